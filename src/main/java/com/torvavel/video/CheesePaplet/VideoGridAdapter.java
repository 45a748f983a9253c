/*
 * Shows videos as cards half the screen wide. A tap on a card tries an interstitial ad before
 * opening CideoiActivity. getItemViewType marks null entries as progress rows and all others as
 * cards. Only cards are bound, with a thumbnail, a title taken from the file name and a click
 * listener. The click raises the shared vigoa.FBADMOBINTERSTITIAL counter: an even count picks
 * Facebook and an odd count AdMob. In either case the video opens from the ad callbacks, once the
 * ad closes or fails. The interstitialAd field holds the latest AdMob ad for loadInterstitial and
 * showInterstitial.
 */
package com.torvavel.video.CheesePaplet;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavel.video.Burager.vigoa;
import com.torvavel.video.Katthiyavadi.ModelVideo;
import com.torvavel.video.R;
import com.torvavel.video.Varacha.KProgressHUD;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter whose cards are half the screen wide. Clicking a card shows an interstitial ad and then
 * opens CideoiActivity for that video.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.MainViewHolder> {
    /**
     * Used to inflate rows, build the dialog and the ads, and start CideoiActivity.
     */
    private Context mContext;
    /**
     * Held by reference. A null entry marks a progress row.
     */
    private ArrayList<ModelVideo> modelVideoLists;
    /**
     * Null until the first AdMob click. After that it is the ad from the most recent AdMob click,
     * because each such click overwrites it.
     */
    private InterstitialAd interstitialAd;


    public VideoGridAdapter(Context context, ArrayList<ModelVideo> modelVideoLists) {
        this.mContext = context;
        this.modelVideoLists = modelVideoLists;
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, final int position) {

        // Type 1 is a card. Progress rows need no data, so nothing is bound for type 0.
        if (holder.getItemViewType() == 1) {
            // Final so the anonymous listeners below can capture the video they must open.
            final ModelVideo modelVideoList = modelVideoLists.get(position);
            ItemViewHeader mholder = (ItemViewHeader) holder;

            Picasso.with(mContext)
                    .load(modelVideoList.getThumbImage())
                    .into(mholder.imgThumbVideo);
            try {
                // The title is the file name after the last '/', with underscores shown as spaces,
                // for example "/x/my_clip.mp4" gives "my clip.mp4".
                String videoName = modelVideoList.getVideoPath().substring(modelVideoList.getVideoPath().lastIndexOf('/') + 1);

                mholder.tvTitle.setText(videoName.replace("_", " "));

                mholder.tvTitle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            } catch (Exception e) {
                // If the path can't be read, for example when it is null, the title is hidden
                // instead of failing the bind.
                mholder.tvTitle.setVisibility(View.GONE);


            }
            // The listener is set again on every bind, so a recycled card always opens the video
            // it now shows.
            mholder.layoutItemClicked.setOnClickListener(new View.OnClickListener() {
                // Each card's listener holds its own dialog reference, and every click replaces it
                // with a new dialog.
                private KProgressHUD pDialog;

                @Override
                public void onClick(View v) {
                    // Dims the screen behind the spinner by half while the ad request is started.
                    pDialog = KProgressHUD.create(mContext)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)

                            .setDimAmount(0.5f);
                    // Cancellable, so a back press can close the spinner before the code below
                    // dismisses it.
                    pDialog.setCancellable(true);
                    pDialog.show();

                    try {
                        Toast.makeText(mContext, "Showing Ads....", Toast.LENGTH_SHORT).show();
                        // This is the same static counter Khodal increments, so the Facebook/AdMob
                        // alternation is shared between both lists.
                        vigoa.FBADMOBINTERSTITIAL=vigoa.FBADMOBINTERSTITIAL + 1;

                        // Alternate between Facebook and AdMob interstitials
                        if (vigoa.FBADMOBINTERSTITIAL % 2 == 0) {


                            // Local and final so that its own listener can check it and show it
                            // once it loads.
                            final com.facebook.ads.InterstitialAd interstitialAdFB = new com.facebook.ads.InterstitialAd(mContext, "YOUR_PLACEMENT_ID");


                            // A new listener per click captures this card's video.
                            interstitialAdFB.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Every ad outcome and any setup exception start
                                    // CideoiActivity with the video under "video_id", so the video
                                    // opens whether or not an ad shows. This putExtra call
                                    // compiles only because ModelVideo is Serializable or
                                    // Parcelable. Starting an activity from mContext expects an
                                    // Activity context; any other context needs
                                    // FLAG_ACTIVITY_NEW_TASK.
                                    Intent i = new Intent(mContext, CideoiActivity.class);
                                    i.putExtra("video_id", modelVideoList);
                                    mContext.startActivity(i);

                                }

                                // Reached when the ad fails, so the video opens without any ad.
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    Intent i = new Intent(mContext, CideoiActivity.class);
                                    i.putExtra("video_id", modelVideoList);
                                    mContext.startActivity(i);

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // The ad shows only once it reports itself loaded and still
                                    // valid. Closing it then reaches onInterstitialDismissed.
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
                            // Loading is asynchronous. The result arrives in onAdLoaded or onError
                            // after this click handler has returned.
                            interstitialAdFB.loadAd();


                        } else {
                            // A new AdMob object replaces the field on every click. loadInterstitial
                            // and showInterstitial use it afterwards, so it must be set before
                            // they run.
                            interstitialAd = new InterstitialAd(mContext);
                            // The unit id must be set before loadInterstitial calls loadAd.
                            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                            // A new listener per click captures this card's video, so the activity
                            // opened after the ad is the one that was tapped.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    // Shows the ad as soon as it has loaded. Closing it reaches
                                    // onAdClosed.
                                    showInterstitial();
                                }

                                @Override
                                public void onAdClosed() {
                                    Intent i = new Intent(mContext, CideoiActivity.class);
                                    i.putExtra("video_id", modelVideoList);
                                    mContext.startActivity(i);
                                }

                                @Override
                                public void onAdFailedToLoad(int x) {
                                    // The int is AdMob's error code. Any failure opens the video
                                    // with no ad.
                                    Intent i = new Intent(mContext, CideoiActivity.class);
                                    i.putExtra("video_id", modelVideoList);
                                    mContext.startActivity(i);
                                }
                            });
                            // A newly created InterstitialAd is neither loading nor loaded, so
                            // this call always sends a request.
                            loadInterstitial();
                        }
                        // The dialog closes as soon as loading has started. The activity launch
                        // happens later, from the ad callbacks.
                        pDialog.dismiss();
                    } catch (Exception e) {
                        // Any exception while creating or requesting either ad still opens the
                        // video. The handler then closes the dialog and prints the error to
                        // standard output.
                        Intent i = new Intent(mContext, CideoiActivity.class);
                        i.putExtra("video_id", modelVideoList);
                        mContext.startActivity(i);
                        pDialog.dismiss();
                        System.out.println(e.toString());

                    }


                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // Progress placeholders count as rows too.
        return modelVideoLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the placeholder for the progress row.
        return (modelVideoLists.get(position) != null ? 1 : 0);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // yaxu holds the ProgressBar. ajay is the card layout with the thumbnail, the
                // title and the clickable container.
                return new ProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.yaxu, parent, false));
            case 1:
                return new ItemViewHeader(LayoutInflater.from(mContext).inflate(R.layout.ajay, parent, false));
        }
        // getItemViewType only returns 0 or 1, so this line is never reached.
        return null;
    }

    /**
     * The row for a null entry. onBindViewHolder leaves it as inflated.
     */
    public class ProgressViewHolder extends MainViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    /**
     * A common base type, so that onCreateViewHolder can return either kind of row under one
     * adapter type.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The card row. Its constructor sizes the clickable container from the screen, once per
     * holder.
     */
    public class ItemViewHeader extends MainViewHolder {
        ImageView imgThumbVideo;
        TextView tvTitle;
        LinearLayout layoutItemClicked;
        private final int mWidth;
        private final int mHeight;

        public ItemViewHeader(View itemView) {
            super(itemView);
            imgThumbVideo = (ImageView) itemView.findViewById(R.id.imgThumbVideo);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            layoutItemClicked = (LinearLayout) itemView.findViewById(R.id.layoutItemClicked);
            // Uses the whole display size rather than the RecyclerView's, so the card size is the
            // same wherever the list is placed.
            int widthScreen = itemView.getResources().getDisplayMetrics().widthPixels;
            int heightScreen = itemView.getResources().getDisplayMetrics().heightPixels;
            int padding = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 2;

            // Both dimensions take half the screen after subtracting twice inline_padding, and the
            // height is then reduced by a third of the height-minus-width difference. For a
            // 1080x1920 screen and a 16px inline_padding: mWidth = (1080 - 32) / 2 = 524, mHeight
            // = (1920 - 32) / 2 = 944, diff = 420, subVal = 140, so the height is 804.
            mWidth = (widthScreen - padding) / 2;
            mHeight = (heightScreen - padding) / 2;
            System.out.println("mHeight..................................." + mHeight + ":....." + mWidth);
            int heightWidthDiff = mHeight - mWidth;
            int subVal = heightWidthDiff / 3;
            ViewGroup.LayoutParams layoutParams = layoutItemClicked.getLayoutParams();
            // In landscape the height is less than the width, so the difference is negative and
            // subVal adds height back. For a 1920x1080 screen with 32px padding: mWidth = 944,
            // mHeight = 524, diff = -420, subVal = -140, so the height is 664.
            layoutParams.height = mHeight - subVal;
            layoutParams.width = mWidth;
            // Setting the params again makes the view request a new layout at the changed size.
            layoutItemClicked.setLayoutParams(layoutParams);

        }
    }

    /**
     * Requests an AdMob ad only when none is loading or already loaded, so repeated calls never
     * stack requests.
     */
    private void loadInterstitial() {

        // For example, if showInterstitial finds the ad not yet loaded while a request is still
        // pending, this call does nothing, and the pending request's callback decides what happens
        // next.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // The result arrives in the AdListener set in the click handler, as onAdLoaded or
            // onAdFailedToLoad.
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Runs from onAdLoaded. If the ad is not ready after all, it requests another one instead of
     * showing.
     */
    private void showInterstitial() {
        // The null check covers a call made before any AdMob click has set the field.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Closing the shown ad fires onAdClosed, which opens the video.
            interstitialAd.show();
        } else {
            loadInterstitial();
        }
    }


}
