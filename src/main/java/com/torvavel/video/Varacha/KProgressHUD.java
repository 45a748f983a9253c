/*
 * Wraps a plain Dialog as a title-less, transparent overlay that dims the window behind it.
 * Callers build it with create, chain setStyle and setDimAmount, then call show and later dismiss.
 * The Dialog is the only state. setStyle replaces the dialog's content with a fresh ProgressBar,
 * so without it the dialog shows nothing but the dimming.
 */
package com.torvavel.video.Varacha;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

/**
 * The loading spinner: a dialog with an indeterminate spinner over the dimmed screen.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog mDialog;

    private KProgressHUD(Context context) {
        mDialog = new Dialog(context);
        // Android requires window features to be requested before content is set, and content is
        // only set later in setStyle.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background hides the default dialog frame, so only the spinner is drawn.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This flag is what lets setDimAmount darken the window behind.
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        ProgressBar spinner = new ProgressBar(mDialog.getContext());
        // Style has only one value, so any non-null style gives an indeterminate spinner; null
        // gives a determinate one.
        spinner.setIndeterminate(style == Style.SPIN_INDETERMINATE);
        mDialog.setContentView(spinner);
        return this;
    }

    /**
     * How much the window behind is dimmed, from 0 (not at all) to 1 (black).
     */
    public KProgressHUD setDimAmount(float dimAmount) {
        mDialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    /**
     * Whether back closes the spinner.
     */
    public void setCancellable(boolean cancellable) {
        mDialog.setCancelable(cancellable);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
