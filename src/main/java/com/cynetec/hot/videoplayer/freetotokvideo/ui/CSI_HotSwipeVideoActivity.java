/*
 * Backs the pager with CSI_MainActivity.all_videoshot in both hooks, so the adapter's pages and
 * the url played for a position index the same list.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.cynetec.hot.videoplayer.freetotokvideo.Adapter.Hot2VideoAdapter;

/**
 * Pages the Hot tab's videos.
 */
public class CSI_HotSwipeVideoActivity extends CSI_PagerVideoActivity {

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        return new Hot2VideoAdapter(this, CSI_MainActivity.all_videoshot);
    }

    @Override
    String videoUrl(int position) {
        return CSI_MainActivity.all_videoshot.get(position).getVideo_url();
    }
}
