/*
 * Adapts a list of ModelVideo entries for a RecyclerView, drawing a thumbnail row for each
 * non-null entry and a progress row for each null one. Tapping a row's main area first loads an
 * interstitial ad, picking Facebook or AdMob from a shared counter, and reports the tap to the
 * registered OnClickListenerItem only from the ad callbacks or the catch block. Delete and share
 * taps skip the ad step: delete goes to the listener, and share finds the video file by name and
 * passes it to Utility.shareVideo. ItemViewHeader sizes each row from the screen metrics when the
 * holder is created.
 */
package com.torvavel.video.CheesePaplet;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torvavel.video.Burager.vigoa;
import com.torvavel.video.Katthiyavadi.ModelVideo;
import com.torvavel.video.Katthiyavadi.Utility;
import com.torvavel.video.R;
import com.torvavel.video.Varacha.KProgressHUD;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class Khodal extends RecyclerView.Adapter<Khodal.MainViewHolder> {
    private Context mContext;
    /**
     * Null elements are allowed and become progress rows through getItemViewType.
     */
    private ArrayList<ModelVideo> modelVideoLists;
    private OnClickListenerItem onClickListenerItem;
    /**
     * Replaced on every AdMob click; loadInterstitial and showInterstitial act on whichever
     * instance was assigned last.
     */
    private InterstitialAd interstitialAd;
    private KProgressHUD pDialog;




    public Khodal(Context context, ArrayList<ModelVideo> modelVideoListsNew) {
        mContext = context;
        // The caller's list is stored as given, not copied, so later changes to it must be
        // followed by the usual adapter notify calls.
        modelVideoLists = modelVideoListsNew;

    }

    /**
     * Row and delete taps are dropped when no listener is set, because every callback checks for
     * null first.
     */
    public void setOnClickListenerItem(OnClickListenerItem listenerItem) {
        onClickListenerItem = listenerItem;
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, int position) {
        // Only type 1 rows, which hold non-null entries, get data and handlers; progress rows need
        // no binding.
        if (holder.getItemViewType() == 1) {
            // The handlers below capture this bind-time position rather than asking the holder
            // later, so they report the index the row had when it was last bound.
            final ModelVideo modelVideoList = modelVideoLists.get(position);
            final ItemViewHeader mholder = (ItemViewHeader) holder;

            Picasso.with(mContext)
                    .load(modelVideoList.getThumbImage())
                    .into(mholder.imgThumbVideo);

            mholder.layoutItemClicked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(mContext, "Showing Ads...", Toast.LENGTH_SHORT).show();
                    pDialog = KProgressHUD.create(mContext)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)

                            .setDimAmount(0.5f);
                    pDialog.setCancellable(true);
                    pDialog.show();

                    // Any exception while building or loading either ad goes to the catch, which
                    // still reports the tap so it is not lost.
                    try {
                        // The counter is a static field of vigoa, and VideoGridAdapter increments it
                        // too, so the alternation runs across both lists. An even count loads a
                        // Facebook ad and an odd count loads an AdMob ad.
                        vigoa.FBADMOBINTERSTITIAL=vigoa.FBADMOBINTERSTITIAL + 1;

                        // Alternate between Facebook and AdMob interstitials
                        if (vigoa.FBADMOBINTERSTITIAL % 2 == 0) {



                            // If the counter starts at 0, the first click raises it to 1 and takes
                            // the AdMob branch, and the second raises it to 2 and lands here.
                            final com.facebook.ads.InterstitialAd interstitialAdFB = new com.facebook.ads.InterstitialAd(mContext, "YOUR_PLACEMENT_ID");


                            // The tap reaches the listener only from onInterstitialDismissed or
                            // onError, so the next step starts after the ad closes or fails.
                            interstitialAdFB.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    if (onClickListenerItem != null)
                                        onClickListenerItem.onClickedItem(position);

                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    if (onClickListenerItem != null)
                                        onClickListenerItem.onClickedItem(position);

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // The ad is shown straight from its own load callback; there
                                    // is no separate show step for Facebook.
                                    if (interstitialAdFB == null || !interstitialAdFB.isAdLoaded()) {
                                        return;
                                    }
                                    // Do not show an ad that is expired or invalidated
                                    if (interstitialAdFB.isAdInvalidated()) {
                                        return;
                                    }
                                    // Show the ad
                                    interstitialAdFB.show();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            });
                            // loadAd returns at once; showing the ad and reporting the tap happen
                            // later in the listener callbacks.
                            interstitialAdFB.loadAd();


                        } else {
                            // A new AdMob object is created on every click and replaces the field.
                            // loadInterstitial and showInterstitial read this field without their
                            // own setup, so it must be assigned before they run.
                            interstitialAd = new InterstitialAd(mContext);
                            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                            // As with Facebook, the tap is reported only on close or load failure;
                            // onAdLoaded just shows the ad.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    showInterstitial();
                                }

                                @Override
                                public void onAdClosed() {
                                    if (onClickListenerItem != null)
                                        onClickListenerItem.onClickedItem(position);
                                }

                                @Override
                                public void onAdFailedToLoad(int x) {
                                    if (onClickListenerItem != null)
                                        onClickListenerItem.onClickedItem(position);
                                }
                            });
                            // A freshly created InterstitialAd is neither loading nor loaded, so
                            // this call always sends a request.
                            loadInterstitial();
                        }
                        // The spinner is dismissed right after the load request is issued, before
                        // either ad appears, because both loads finish asynchronously.
                        pDialog.dismiss();
                    } catch (Exception e) {

                        if (onClickListenerItem != null)
                            onClickListenerItem.onClickedItem(position);
                        pDialog.dismiss();
                        // The exception is only printed to standard output after the tap has been
                        // reported.
                        System.out.println(e.toString());

                    }

                }
            });


            mholder.imgDeleteVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the bind-time position together with the delete icon view itself.
                    if (onClickListenerItem != null)
                        onClickListenerItem.onDeleteButtonClicked(position, mholder.imgDeleteVideo);
                }
            });

            mholder.imgShareWhatsappListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The name is the text after the last slash, so /sdcard/x/clip.mp4 gives
                    // clip.mp4; a path with no slash is used whole, since lastIndexOf returns -1
                    // and the substring starts at 0.
                    String videoName = modelVideoList.getVideoPath().substring(modelVideoList.getVideoPath().lastIndexOf('/') + 1);
                    // Sharing goes ahead only if the File returned for that name is non-null and
                    // exists; otherwise the tap does nothing.
                    File myFile = Utility.createFile(videoName);
                    // The cast requires the adapter's context to be an Activity, or it throws
                    // ClassCastException.
                    if (myFile != null && myFile.exists())
                        Utility.shareVideo((Activity) mContext, 6, videoName);
                }
            });
        }

    }

    /**
     * Sends a request only when the current AdMob object is neither loading nor loaded, so
     * repeated calls do not stack requests; interstitialAd must already be assigned, as there is
     * no null check.
     */
    private void loadInterstitial() {

        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows a loaded ad, otherwise falls back to requesting one, whose onAdLoaded callback comes
     * back here.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitial();
        }
    }

    @Override
    public int getItemCount() {
        // Null placeholder entries count as items, so progress rows are included in the size.
        return modelVideoLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gives type 0, a progress row; anything else gives type 1, a video row.
        return (modelVideoLists.get(position) != null ? 1 : 0);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new ProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.yaxu, parent, false));
            case 1:
                return new ItemViewHeader(LayoutInflater.from(mContext).inflate(R.layout.ruta, parent, false));
        }
        // getItemViewType returns only 0 or 1, so this null is reached for no position in the
        // list.
        return null;
    }

    /**
     * Receives row taps after the ad step and delete taps directly, both with bind-time positions.
     */
    public interface OnClickListenerItem {
        void onClickedItem(int position);

        void onDeleteButtonClicked(int position, ImageView btnDelete);

    }

    public class ProgressViewHolder extends MainViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemViewHeader extends MainViewHolder {
        ImageView imgThumbVideo;
        ImageView imgShareWhatsappListItem;
        ImageView imgDeleteVideo;
        LinearLayout layoutItemClicked;
        /**
         * Full screen width in pixels, also used as the row width.
         */
        private int mWidth;
        private final int mHeight;

        public ItemViewHeader(View itemView) {
            super(itemView);
            imgThumbVideo = (ImageView) itemView.findViewById(R.id.imgThumbVideo);
            imgShareWhatsappListItem = (ImageView) itemView.findViewById(R.id.imgShareWhatsappListItem);
            imgDeleteVideo = (ImageView) itemView.findViewById(R.id.imgDeleteVideo);
            layoutItemClicked = (LinearLayout) itemView.findViewById(R.id.layoutItemClicked);
            mWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            int heightScreen = itemView.getResources().getDisplayMetrics().heightPixels;
            int padding = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 2;

            // For a 1920-pixel screen height and an inline_padding of 16 pixels, padding is 32 and
            // mHeight is (1920 - 32) / 4 = 472.
            mHeight = (heightScreen - padding) / 4;
            System.out.println("mHeight..................................." + mHeight + ":....." + mWidth);
            // With a width of 1080, the difference is 472 - 1080 = -608 and subVal is -202,
            // because integer division truncates toward zero. The row height is then 472 + 202 =
            // 674, so a negative difference makes rows taller than a quarter of the screen.
            int heightWidthDiff = mHeight - mWidth;
            int subVal = heightWidthDiff / 3;
            ViewGroup.LayoutParams layoutParams = layoutItemClicked.getLayoutParams();
            layoutParams.height = mHeight - subVal;
            // The row takes the full screen width, whatever padding its parent has.
            layoutParams.width = mWidth;
            layoutItemClicked.setLayoutParams(layoutParams);

        }
    }
}
