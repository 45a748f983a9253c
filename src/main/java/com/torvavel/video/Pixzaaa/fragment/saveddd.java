/*
 * Builds a home-screen fragment with eight tiles that open other activities and a horizontal strip
 * of payment entries fetched over HTTP. onCreateView wires each tile and a retry image to onClick,
 * binds an adapter to the shared list, then calls getVideoOnline. That method sends a Volley GET
 * request. On success the list is refilled in shuffled order; on failure the strip is hidden and
 * the retry views are shown. The retry image reloads only when connectivity is reported, and
 * onDetach stops and discards the request queue.
 */
package com.torvavel.video.Pixzaaa.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torvavel.video.Burager.MasalalSaha;
import com.torvavel.video.Burager.Parthsnehal;
import com.torvavel.video.Burager.RaviDarshana;
import com.torvavel.video.Burager.chigo;
import com.torvavel.video.Burager.gautam;
import com.torvavel.video.Burager.parthupatel;
import com.torvavel.video.Burager.rudo;
import com.torvavel.video.Burager.sagarDivya;
import com.torvavel.video.CheesePaplet.Adapater.PaymentAdapter;
import com.torvavel.video.HotDog.NetworkUtility;
import com.torvavel.video.Katthiyavadi.Utility;
import com.torvavel.video.R;
import com.torvavel.video.Varacha.KProgressHUD;
import com.torvavel.video.model.Payment;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class saveddd extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys that newInstance writes and onCreate reads back, so the two must stay identical.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    Intent intent;

    private RecyclerView mRecyclerView;
    private PaymentAdapter mPaymentAdapter;
    /**
     * The list the adapter is built from, so it is changed in place and each change is followed by
     * notifyDataSetChanged rather than by swapping in a new list.
     */
    public ArrayList<Payment> mArrayListPayment = new ArrayList<>();
    private int mWidth;
    /**
     * Replaced on every getVideoOnline call; the callbacks dismiss whichever dialog this field
     * holds when they run.
     */
    private KProgressHUD pDialog;
    private ImageView imgInternetNetwork;
    private LinearLayout llInternetNetwork;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SharedPreferences preference88;
    private TextView tvPoint;
    GridLayoutManager gridLayoutManager;
    /**
     * Created lazily and reset to null in onDetach, so after the fragment is reattached a fresh
     * queue is built on the next load.
     */
    private RequestQueue requestQueue;

    public saveddd() {
        // Required empty public constructor
    }


    /**
     * Arguments go through the Bundle rather than fields so they survive the fragment being
     * recreated by the system; onCreate restores them.
     */
    public static saveddd newInstance(String param1, String param2) {
        saveddd fragment = new saveddd();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments created with the empty constructor have no arguments, so both params stay null
        // in that case.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The tile and list ids below must all exist in this layout; findViewById would return
        // null and the setOnClickListener calls would throw otherwise.
        View view = inflater.inflate(R.layout.home, container, false);

        LinearLayout llBestOffer = (LinearLayout) view.findViewById(R.id.llBestOffer);
        LinearLayout llWatchVideo = (LinearLayout) view.findViewById(R.id.llWatchVideo);
        LinearLayout llInviteShare = (LinearLayout) view.findViewById(R.id.llInviteShare);
        LinearLayout llGiveRate = (LinearLayout) view.findViewById(R.id.llGiveRate);
        LinearLayout llFullScreenVideo = (LinearLayout) view.findViewById(R.id.llFullScreenVideo);
        LinearLayout llLetest = (LinearLayout) view.findViewById(R.id.llLetest);
        LinearLayout llDuetVideo = (LinearLayout) view.findViewById(R.id.llDuetVideo);
        LinearLayout llMyDownloAd = (LinearLayout) view.findViewById(R.id.llMyDownloAd);
        // All tiles share this fragment as listener, and onClick tells them apart by view id.
        llBestOffer.setOnClickListener(this);
        llWatchVideo.setOnClickListener(this);
        llInviteShare.setOnClickListener(this);
        llGiveRate.setOnClickListener(this);
        llFullScreenVideo.setOnClickListener(this);
        llLetest.setOnClickListener(this);
        llDuetVideo.setOnClickListener(this);
        llMyDownloAd.setOnClickListener(this);


        imgInternetNetwork = (ImageView) view.findViewById(R.id.imgInternetNetwork);
        // This image doubles as the retry button; onClick routes it to a connectivity check and
        // reload.
        imgInternetNetwork.setOnClickListener(this);
        llInternetNetwork = (LinearLayout) view.findViewById(R.id.llInternetNetwork);


        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);

        // The adapter is built from mArrayListPayment while it is still empty; rows appear once
        // getVideoOnline refills it.
        mPaymentAdapter = new PaymentAdapter(getContext(),mArrayListPayment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the payment entries scroll sideways as a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mPaymentAdapter);


        // Loading starts on every view creation, so returning to this fragment after its view was
        // destroyed triggers another fetch.
        getVideoOnline();


        return view;
    }

    /**
     * Shows a cancellable spinner, then fetches the list with a GET request. Each call creates a
     * new dialog; the request queue is made on the first call and stopped when the fragment detaches.
     */
    public void getVideoOnline(){
        pDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setDimAmount(0.5f);
        pDialog.setCancellable(true);
        pDialog.show();

        StringRequest stringRequestNew = new StringRequest(Request.Method.GET, "http://app-api.example/earnmoney/payment.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Clearing before parsing means old rows disappear even when this response
                        // turns out to be unusable.
                        mArrayListPayment.clear();
                        mPaymentAdapter.notifyDataSetChanged();
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // Failures reading "data" are handled here and still reach the dismiss
                            // below; a body that is not a JSON object at all skips to the outer
                            // catch instead.
                            try{
                                // A response without "data" empties the list, dismisses the spinner
                                // and leaves the retry views as they were.
                                if (jobj.has("data")) {
                                    JSONArray mJSONArray = jobj.getJSONArray("data");
                                    System.out.println("JSONArray......................1......." + mJSONArray);

                                    ArrayList<Payment> listPage = Utility.parseRecentPayment(mJSONArray);
                                    // Seeding with nanoTime gives a different order on each load,
                                    // e.g. three entries A, B, C may show as C, A, B one time and
                                    // B, C, A the next.
                                    Collections.shuffle(listPage, new Random(System.nanoTime()));
                                    System.out.println("listPage........................" + listPage.toString());
                                    // Data is added only on this path.
                                    mArrayListPayment.addAll(listPage);

                                    mPaymentAdapter.notifyDataSetChanged();
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    // Success hides the retry block, reversing what an earlier
                                    // failed load showed.
                                    llInternetNetwork.setVisibility(View.GONE);

                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                                // A malformed "data" value leaves the list empty, so the strip is
                                // hidden and the retry views are shown.
                                imgInternetNetwork.setVisibility(View.VISIBLE);
                                llInternetNetwork.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }


                            pDialog.dismiss();
                        } catch (Exception e) {
                            pDialog.dismiss();
                            mRecyclerView.setVisibility(View.GONE);
                            imgInternetNetwork.setVisibility(View.VISIBLE);
                            llInternetNetwork.setVisibility(View.VISIBLE);
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                llInternetNetwork.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                imgInternetNetwork.setVisibility(View.VISIBLE);
            }
        }) {

        };
        // Each attempt may wait 60 seconds before timing out; retry count and backoff keep
        // Volley's defaults.
        stringRequestNew.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(stringRequestNew);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Stopping the queue halts its dispatchers, and clearing the field makes the next
        // getVideoOnline call build a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed below fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.llBestOffer:
                intent = new Intent(getContext(), chigo.class);
                startActivity(intent);
                break;

            case R.id.llWatchVideo:
                // The video screen opens only from onGranted, which is the only handler overridden
                // here, so it starts only after both storage permissions are granted.
                Permissions.check(getContext()/*context*/, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, "storage permissions are required because...", new Permissions.Options()
                        .setSettingsDialogTitle("Warning!").setRationaleDialogTitle("Info"), new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        startActivity(new Intent(getContext(), Parthsnehal.class));
                        // The custom slide animation is applied right after startActivity so it
                        // replaces the default transition for this launch.
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                });

                break;

            case R.id.llInviteShare:
                intent = new Intent(getContext(), sagarDivya.class);
                startActivity(intent);
                break;

            case R.id.llGiveRate:
                intent = new Intent(getContext(), MasalalSaha.class);
                startActivity(intent);
                break;

            case R.id.llFullScreenVideo:
                // These four tiles use the same pull-in transition, applied through the host
                // activity after each launch.
                startActivity(new Intent(getContext(), parthupatel.class));
                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.hold);
                break;

            case R.id.llLetest:
                startActivity(new Intent(getContext(), RaviDarshana.class));
                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.hold);
                break;

            case R.id.llDuetVideo:
                startActivity(new Intent(getContext(), rudo.class));
                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.hold);

                break;

            case R.id.llMyDownloAd:
                startActivity(new Intent(getContext(), gautam.class));
                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.hold);

                break;

            case R.id.imgInternetNetwork:
                // Reloading only when connected avoids showing the spinner for a request that
                // cannot succeed; otherwise an alert explains there is no connection.
                if (NetworkUtility.getConnectivityStatus(getActivity())) {
                    getVideoOnline();
                } else {
                    NetworkUtility.showAlertDialog(getActivity(), getString(R.string.no_internet), getString(R.string.app_name));
                }
                break;
        }
    }

    /**
     * Callback contract for a host that receives a Uri; mListener holds it and is cleared in
     * onDetach.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
