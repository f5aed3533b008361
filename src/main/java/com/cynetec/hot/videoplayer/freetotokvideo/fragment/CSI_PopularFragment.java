/*
 * Presents CSI_MainActivity.all_videos as a two-column grid through a FeedRecentVideoAdapter. The
 * adapter is stored in a public static field replaced on each onCreateView. Pulling down shuffles
 * that static list in place and sets the same adapter again so every item is rebound in the new
 * order. If no network is connected, the empty-state text gets a connection message.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cynetec.hot.videoplayer.R;
import com.cynetec.hot.videoplayer.freetotokvideo.Adapter.FeedRecentVideoAdapter;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_MainActivity;

import java.util.Collections;

public class CSI_PopularFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    RecyclerView rv_popular;

    /**
     * Static field shared across instances; the last created view's adapter wins.
     */
    public static FeedRecentVideoAdapter popularVideoAdapter;

    public CSI_PopularFragment() {
    }

   SwipeRefreshLayout swipe_video_list;
    TextView nodataa;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);
        rv_popular = view.findViewById(R.id.rv_popular);
        nodataa = view.findViewById(R.id.nodataa);
        // Only the offline branch does work; online, the layout's text is left unchanged.
        if (isConnectingToInternet(getContext())){
        }else {
            nodataa.setText("No Internet Connection Please Connect First");
        }
        // The fragment's context is cast to Activity, so the host must be an Activity or this
        // throws.
        popularVideoAdapter = new FeedRecentVideoAdapter((Activity) getContext(), CSI_MainActivity.all_videos);
        rv_popular.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The empty-state view is shown or hidden only if setAdapter throws, depending on whether
        // the list is null.
        try {
            rv_popular.setAdapter(popularVideoAdapter);
        }
        catch (Exception no){
            if (CSI_MainActivity.all_videos==null){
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
                // In-place shuffle of the static list; setting the adapter again forces a full
                // rebind, and the refresh spinner stops immediately as nothing loads.
                Collections.shuffle(CSI_MainActivity.all_videos);
                swipe_video_list.setRefreshing(false);
                rv_popular.setAdapter(popularVideoAdapter);

            }
        });
        return view;
    }
    /**
     * False when there is no active network (null info) or it is not connected; true otherwise.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }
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
