/*
 * Lists the videos in CSI_MainActivity.all_videoshot in a two-column grid backed by a
 * Hot1VideoAdapter. The adapter is held in a public static field that each onCreateView
 * overwrites. A pull-to-refresh gesture shuffles the shared static list in place and reattaches
 * the same adapter, so the grid redraws in the new order. When the device has no connected
 * network, the empty-state text shows a connection message instead.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cynetec.hot.videoplayer.R;
import com.cynetec.hot.videoplayer.freetotokvideo.Adapter.Hot1VideoAdapter;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_MainActivity;

import java.util.Collections;

public class CSI_HotFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    RecyclerView rv_recent;

    /**
     * Static, so other classes reach the adapter from the latest view and it survives this
     * fragment instance.
     */
    public static Hot1VideoAdapter videoAdapters;

    public CSI_HotFragment() {
    }

    SwipeRefreshLayout swipe_video_list;
    TextView nodataa;
    ProgressBar progress;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot, container, false);
        nodataa = view.findViewById(R.id.nodataa);
        // Does nothing when connected; only the offline case changes the text.
        if (isConnectingToInternet(getContext())){
        }else {
            nodataa.setText("No Internet Connection Please Connect First");
        }
        progress = view.findViewById(R.id.progress);
        rv_recent = view.findViewById(R.id.rv_recent);
        try {
            // If construction throws, the field keeps whatever adapter an earlier view left there,
            // or null.
            videoAdapters = new Hot1VideoAdapter(getActivity(), CSI_MainActivity.all_videoshot);
        }catch (Exception ex){

        }
        rv_recent.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Visibility of the empty-state view is set only on the exception path: visible when the
        // list is null, gone otherwise.
        try {
            rv_recent.setAdapter(videoAdapters);
        }catch (Exception no){
            if (CSI_MainActivity.all_videoshot==null){
                nodataa.setVisibility(View.VISIBLE);
            }else {
                nodataa.setVisibility(View.GONE);
            }
        }
        swipe_video_list = view.findViewById(R.id.swipe_video_list);
        swipe_video_list.setColorSchemeResources(R.color.colorAccent);
        swipe_video_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reorders the shared list itself; reattaching the adapter rebinds all items, and
                // the spinner is stopped right away since no loading follows.
                Collections.shuffle(CSI_MainActivity.all_videoshot);
                swipe_video_list.setRefreshing(false);
                rv_recent.setAdapter(videoAdapters);

            }
        });
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Null active-network info means no connection, so the result is false; otherwise it is the
     * network's own connected state.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
