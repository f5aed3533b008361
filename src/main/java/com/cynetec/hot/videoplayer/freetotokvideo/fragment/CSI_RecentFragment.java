/*
 * Fills a two-column grid with the videos in CSI_MainActivity.all_videospopular through a
 * CSI_RecentVideoAdapter. The adapter is stored in a public static field that the latest view
 * replaces. Pull-to-refresh shuffles that static list in place and sets the same adapter again,
 * redrawing the grid in the new order. When no network is connected, the empty-state text is
 * swapped for a connection message.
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
import com.cynetec.hot.videoplayer.freetotokvideo.Adapter.CSI_RecentVideoAdapter;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_MainActivity;

import java.util.Collections;

public class CSI_RecentFragment extends Fragment {


    private OnFragmentInteractionListener mListener;
    RecyclerView rv_recent;

    /**
     * Static, so it persists beyond this fragment and is overwritten by each new view.
     */
    public static CSI_RecentVideoAdapter videoAdapter;

    public CSI_RecentFragment() {
    }

   SwipeRefreshLayout swipe_video_list;
    TextView nodataa;
    ProgressBar progress;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent, container, false);
        progress = view.findViewById(R.id.progress);
        rv_recent = view.findViewById(R.id.rv_recent);
        nodataa = view.findViewById(R.id.nodataa);
        // The connected branch is empty; only the offline case sets the message.
        if (isConnectingToInternet(getContext())){
        }else {
            nodataa.setText("No Internet Connection Please Connect First");
        }
        videoAdapter = new CSI_RecentVideoAdapter(getActivity(), CSI_MainActivity.all_videospopular);
        rv_recent.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The empty-state view's visibility is touched only when setAdapter throws: visible for a
        // null list, gone otherwise.
        try {
            rv_recent.setAdapter(videoAdapter);
        }catch (Exception no){
            if (CSI_MainActivity.all_videospopular==null){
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
                // Shuffles the shared static list in place; setting the adapter again rebinds
                // every item, and the spinner ends at once because nothing is fetched.
                Collections.shuffle(CSI_MainActivity.all_videospopular);
                swipe_video_list.setRefreshing(false);
                rv_recent.setAdapter(videoAdapter);

            }
        });
        return view;
    }

    /**
     * Passes the URI on only when a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * No active network gives null info and so false; otherwise the result is whether that network
     * is connected.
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
