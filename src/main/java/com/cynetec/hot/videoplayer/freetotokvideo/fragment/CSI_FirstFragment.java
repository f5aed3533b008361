/*
 * Shows the videos in CSI_MainActivity.all_videosfirst as a two-column grid through a
 * First1VideoAdapter. The adapter is kept in a public static field, so other code reaches the
 * adapter of the most recently created view. Pull-to-refresh shuffles that shared static list in
 * place and sets the same adapter again, which rebinds the grid in the new order. With no network
 * up, the empty-state text is replaced by a connection message.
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
import com.cynetec.hot.videoplayer.freetotokvideo.Adapter.First1VideoAdapter;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_MainActivity;

import java.util.Collections;

public class CSI_FirstFragment extends Fragment {


    private OnFragmentInteractionListener mListener;
    RecyclerView rv_recent;

    /**
     * Static, so it outlives this fragment and is replaced by each onCreateView.
     */
    public static First1VideoAdapter videoAdapterfirst;

    public CSI_FirstFragment() {
    }

   SwipeRefreshLayout swipe_video_list;
   TextView nodataa;
    ProgressBar progress;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        progress = view.findViewById(R.id.progress);
        rv_recent = view.findViewById(R.id.rv_recent);
        nodataa = view.findViewById(R.id.nodataa);
        // Only the no-network case acts; with a connection the layout's own text stays.
        if (isConnectingToInternet(getContext())){
        }else {
            nodataa.setText("No Internet Connection Please Connect First");
        }
        videoAdapterfirst = new First1VideoAdapter(getActivity(), CSI_MainActivity.all_videosfirst);
        rv_recent.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The empty-state view's visibility changes only if setAdapter throws: shown for a null
        // list, hidden otherwise.
        try {
            rv_recent.setAdapter(videoAdapterfirst);
        }catch (Exception no){
            if (CSI_MainActivity.all_videosfirst==null){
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
                // Shuffles the static list in place; setting the adapter again rebinds every item,
                // and the spinner stops at once because nothing is fetched.
                Collections.shuffle(CSI_MainActivity.all_videosfirst);
                swipe_video_list.setRefreshing(false);
                rv_recent.setAdapter(videoAdapterfirst);

            }
        });

        return view;
    }

    /**
     * True only for an active network that reports itself connected; with no active network the
     * info is null, so the result is false.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * Forwards the URI to the listener when one is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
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
