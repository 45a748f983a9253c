/*
 * Shows a two-column grid of videos fetched as a JSON array over HTTP with Volley, with a points
 * balance in the toolbar and banner and interstitial ads around it. onCreate picks an ad pairing
 * by the parity of a shared open counter, builds the grid and starts the first fetch. Scrolling
 * near the end runs a paged fetch that bumps the id query value each time. Both fetches append
 * shuffled results to the one list the adapter holds, and switch between the grid and an offline
 * panel whose image retries the fetch. A pull listener is attached only after the first response;
 * it empties the list through onRefresh and refetches when the device is online.
 */
package com.torvavel.video.Burager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cleveroad.pulltorefresh.firework.FireworkyPullToRefreshLayout;
import com.torvavel.video.CheesePaplet.VideoGridAdapter;
import com.torvavel.video.HotDog.EndlessRecyclerOnScrollListenerNewGrid;
import com.torvavel.video.HotDog.NetworkUtility;
import com.torvavel.video.Katthiyavadi.ModelVideo;
import com.torvavel.video.Katthiyavadi.Utility;
import com.torvavel.video.R;
import com.torvavel.video.Varacha.KProgressHUD;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the support SwipeRefreshLayout listener, but here its onRefresh is reached through
 * the firework pull layout's own listener set in initRefreshView.
 */
public class parthupatel extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    GridLayoutManager gridLayoutManager;
    /**
     * Milliseconds the pull spinner stays on after a pull (4500 = 4.5 s), whether or not the
     * refetch has finished by then.
     */
    private static final int REFRESH_DELAY = 4500;
    private static final int ITEMS_COUNT = 25;
    private Toolbar toolbar;
    private TextView tvTitle;
    private Button btnPoint;
    /**
     * Private preferences file named "88"; its "point" string is the balance shown on btnPoint,
     * with "0" when no value is stored.
     */
    private SharedPreferences preference88;
    private RecyclerView mRecyclerView;
    private KProgressHUD pDialog;
    /**
     * Backing list for the grid: the adapter is built with this reference, the fetches append to
     * it and onRefresh clears it, each time followed by notifyDataSetChanged.
     */
    private ArrayList<ModelVideo> mArrayListModelVideo = new ArrayList<>();
    private VideoGridAdapter mVideoAdapter;
    private ImageView imgInternetNetwork;
    private LinearLayout llInternetNetwork;
    /**
     * True from a pull until the delayed reset REFRESH_DELAY later; getVideoOnline posts this
     * value to the pull layout so the spinner matches it.
     */
    private boolean mIsRefreshing;
    FireworkyPullToRefreshLayout mPullToRefresh;
    /*FaceBook Native Banner*/
    private NativeBannerAd nativeBannerAd;
    private RelativeLayout nativeBannerAdContainer;
    private LinearLayout adView;

    /*Ad Mob */
    private InterstitialAd interstitialAd;
    /**
     * Created by whichever fetch runs first and then shared by both fetches; stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Hooks the firework pull gesture to this activity's onRefresh and keeps the spinner running
     * for a fixed REFRESH_DELAY rather than until the fetch returns.
     */
    private void initRefreshView() {
        mPullToRefresh.setOnRefreshListener(new FireworkyPullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Collections.shuffle(mArrayListModelVideo, new Random(System.nanoTime()));
                parthupatel.this.onRefresh();
                mIsRefreshing = true;
                mPullToRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The assignment resets the flag and passes its new value, false, so the
                        // spinner stops 4.5 s after the pull.
                        mPullToRefresh.setRefreshing(mIsRefreshing = false);
                    }
                }, REFRESH_DELAY);
            }
        });
    }


    /**
     * Query value for paged fetches; getVideoOnlineADD increments it before use, so the first
     * load-more asks for 34242436 and the next for 34242437, while the first-page URL holds the
     * starting value as a literal.
     */
    int id = 34242435;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ravi);
        // Counter shared across activities; its parity after this increment picks which ad pairing
        // below is shown.
        vigoa.ALLACTIVITYFBADMOBFIRST++;
        preference88 = getSharedPreferences("88", MODE_PRIVATE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        btnPoint = (Button) toolbar.findViewById(R.id.btnPoint);
        btnPoint.setText(preference88.getString("point", "0"));
        tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("Watch Video & Earn More");
        // Any exception from ad setup is printed and swallowed, so the grid set up afterwards is
        // still built and loaded.
        try {
            // Even count, e.g. 4: Facebook banner plus an AdMob interstitial; odd, e.g. 5: AdMob
            // banner plus a Facebook interstitial. Either interstitial is shown as soon as it
            // loads.
            if (vigoa.ALLACTIVITYFBADMOBFIRST % 2 == 0) {
                setFacebookBanner();
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.Google_Interstitial));

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Shows the interstitial right when it finishes loading instead of waiting
                        // for a later user action.
                        showInterstitial();
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                loadInterstitial();
            } else {
                AdmobBanner();
                setFacebookAds();
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }


        imgInternetNetwork = (ImageView) findViewById(R.id.imgInternetNetwork);
        // Tapping the offline image reruns the first-page fetch, which appends to whatever the
        // list already holds.
        imgInternetNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVideoOnline();
            }
        });


        llInternetNetwork = (LinearLayout) findViewById(R.id.llInternetNetwork);
        mPullToRefresh = (FireworkyPullToRefreshLayout) findViewById(R.id.mPullToRefresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mVideoAdapter = new VideoGridAdapter(parthupatel.this, mArrayListModelVideo);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two columns; the same manager is handed to the scroll listener so it can measure how
        // close the user is to the end.
        gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The page number passed in is not used; the next page comes from incrementing the id
        // field instead.
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListenerNewGrid(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                getVideoOnlineADD();
            }
        });
        mRecyclerView.setAdapter(mVideoAdapter);
        // Runs last because its callbacks touch the recycler, adapter and offline views found
        // above.
        getVideoOnline();
    }


    /**
     * Adds a 50dp-high Facebook banner to banner_container; only the even branch of onCreate calls
     * this.
     */
    private void setFacebookBanner() {
        AdView adView = new AdView(this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    private void loadInterstitial() {
        // Skips the request while one is in flight or an ad is already waiting, so the reload call
        // in showInterstitial cannot stack requests.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest =
                    new AdRequest.Builder()
                            .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Called from onAdLoaded, so the ad is normally ready; if not, another load is started
     * instead.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitial();
        }

    }

    /**
     * Creates a Facebook interstitial whose listener shows it the moment it loads; load errors and
     * dismissals are ignored.
     */
    private void setFacebookAds() {
        final com.facebook.ads.InterstitialAd interstitialAdFB = new com.facebook.ads.InterstitialAd(this, getString(R.string.FB_Interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Called when the interstitial is displayed
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Called when the interstitial is dismissed

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Called when the ad failed to load

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only an ad that reports loaded, and below that not invalidated, gets shown;
                // otherwise the load result is dropped.
                if (interstitialAdFB == null || !interstitialAdFB.isAdLoaded()) {
                    return;
                }
                // Do not show the ad if it has been invalidated
                if (interstitialAdFB.isAdInvalidated()) {
                    return;
                }
                // Show the ad
                interstitialAdFB.show();

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Called when a user clicked the ad
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Called when the impression of the ad is logged
            }
        });

        interstitialAdFB.loadAd();

    }

    /**
     * Adds an AdMob smart banner to native_banner_ad_container, the same container inflateAd fills
     * with a native banner.
     */
    private void AdmobBanner() {
        com.google.android.gms.ads.AdView adViewAd = new com.google.android.gms.ads.AdView(this);
        adViewAd.setAdUnitId(getString(R.string.Google_Banner));
        adViewAd.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.native_banner_ad_container);
        adContainer.addView(adViewAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewAd.loadAd(adRequest);
    }


    /**
     * Requests a Facebook native banner; inflateAd runs only for the loaded ad that is still the
     * current nativeBannerAd instance.
     */
    private void setFacebookNativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.FB_NativedBanner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore ads that are not the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression

            }
        });

        // Request an ad

        nativeBannerAd.loadAd();
    }

    /**
     * Builds the native banner layout inside native_banner_ad_container, fills it from the ad's
     * metadata and registers it so the SDK tracks clicks and impressions.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeBannerAdContainer = (RelativeLayout) findViewById(R.id.native_banner_ad_container);
        // The layout is inflated with attachToRoot false so the container's layout params apply,
        // then added by hand on the next line.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.pina, nativeBannerAdContainer, false);
        nativeBannerAdContainer.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        // Inserted at index 0 so the AdChoices icon sits first in its container.
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the banner layout does not shift
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // The title and call-to-action button are the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and button start a click; the icon view is passed separately for the SDK
        // to fill with the ad icon.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * Re-reads the balance on every start so a value changed on another screen shows when the user
     * returns; failures are printed and ignored.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            preference88 = getSharedPreferences("88", MODE_PRIVATE);
            btnPoint = (Button) toolbar.findViewById(R.id.btnPoint);
            btnPoint.setText(preference88.getString("point", "0"));
        } catch (Exception e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Loads the first page: shows a cancellable spinner HUD, sends a GET, and on success appends
     * the shuffled videos and shows the grid, otherwise shows the offline panel.
     */
    public void getVideoOnline() {
        pDialog = KProgressHUD.create(parthupatel.this).
                setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setDimAmount(0.5f);
        pDialog.setCancellable(true);
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://videos.example/api/v1/home.php?vrinda_id=34242435",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            try {
                                JSONArray responseArray = new JSONArray(response);
                                // Shuffled with a nanoTime seed so each load comes out in a
                                // different order, then appended after any items already in the
                                // list.
                                ArrayList<ModelVideo> arrayListVideo = Utility.parseVideosLetest(responseArray);
                                Collections.shuffle(arrayListVideo, new Random(System.nanoTime()));
                                mArrayListModelVideo.addAll(arrayListVideo);
                                mVideoAdapter.notifyDataSetChanged();
                                mRecyclerView.setVisibility(View.VISIBLE);
                                llInternetNetwork.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                imgInternetNetwork.setVisibility(View.VISIBLE);
                                llInternetNetwork.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                            pDialog.dismiss();
                            // The pull listener is only set once a first response arrives, so
                            // before that this class has no handler on the pull gesture.
                            initRefreshView();
                            // Posted so the spinner follows mIsRefreshing: false after the first
                            // load, true if a pull is still within its 4.5 s window.
                            mPullToRefresh.post(new Runnable() {
                                @Override
                                public void run() {
                                    mPullToRefresh.setRefreshing(mIsRefreshing);
                                }
                            });
                        } catch (Exception e) {
                            pDialog.dismiss();
                            mRecyclerView.setVisibility(View.GONE);
                            imgInternetNetwork.setVisibility(View.VISIBLE);
                            llInternetNetwork.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors end the spinner and swap the grid for the offline
                        // panel; the list contents are left as they were.
                        pDialog.dismiss();
                        llInternetNetwork.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        imgInternetNetwork.setVisibility(View.VISIBLE);
                    }
                }) {
        };
        // Timeout of 6*10*1000 = 60000 ms per attempt, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6 * 10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(parthupatel.this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the next page for endless scrolling with the same parse, shuffle and append steps as
     * getVideoOnline, under its own HUD.
     */
    public void getVideoOnlineADD() {
        // Incremented before the URL is built, so every call, including failed ones, moves on to a
        // new id.
        id++;
        String url = "http://videos.example/api/v1/home.php?vrinda_id=" + id;
        pDialog = KProgressHUD.create(parthupatel.this).
                setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setDimAmount(0.5f);
        pDialog.setCancellable(true);
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            try {
                                JSONArray responseArray = new JSONArray(response);
                                ArrayList<ModelVideo> arrayListVideo = Utility.parseVideosLetest(responseArray);
                                Collections.shuffle(arrayListVideo, new Random(System.nanoTime()));
                                mArrayListModelVideo.addAll(arrayListVideo);
                                mVideoAdapter.notifyDataSetChanged();
                                mRecyclerView.setVisibility(View.VISIBLE);
                                llInternetNetwork.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                imgInternetNetwork.setVisibility(View.VISIBLE);
                                llInternetNetwork.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                            // Unlike getVideoOnline, this path leaves the pull listener and
                            // spinner state untouched.
                            pDialog.dismiss();
                        } catch (Exception e) {
                            pDialog.dismiss();
                            mRecyclerView.setVisibility(View.GONE);
                            imgInternetNetwork.setVisibility(View.VISIBLE);
                            llInternetNetwork.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed page hides the whole grid, including items loaded earlier,
                        // until a later fetch succeeds.
                        pDialog.dismiss();
                        llInternetNetwork.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        imgInternetNetwork.setVisibility(View.VISIBLE);
                    }
                }) {
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6 * 10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(parthupatel.this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Empties the grid in both branches; only when online does it refetch the first page, which
     * then appends onto the empty list.
     */
    @Override
    public void onRefresh() {
        if (NetworkUtility.getConnectivityStatus(parthupatel.this)) {
            mArrayListModelVideo.clear();
            mVideoAdapter.notifyDataSetChanged();
            getVideoOnline();
        } else {
            // Offline: the list is emptied, the offline panel and toast are shown, and the
            // recycler's visibility is left as it was.
            mArrayListModelVideo.clear();
            mVideoAdapter.notifyDataSetChanged();
            llInternetNetwork.setVisibility(View.VISIBLE);
            imgInternetNetwork.setVisibility(View.VISIBLE);
            Toast.makeText(this, "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue's dispatchers so no more responses are delivered to this
        // activity's views after it is destroyed.
        requestQueue.stop();
    }

}
