/*
 * Backs the pager with CSI_MainActivity.all_videosfirst in both hooks, so the adapter's pages and
 * the url played for a position index the same list.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.cynetec.hot.videoplayer.freetotokvideo.Adapter.First2VideoAdapter;

/**
 * Pages the First tab's videos.
 */
public class CSI_FirstVideoActivity extends CSI_PagerVideoActivity {

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        return new First2VideoAdapter(this, CSI_MainActivity.all_videosfirst);
    }

    @Override
    String videoUrl(int position) {
        return CSI_MainActivity.all_videosfirst.get(position).getVideo_url();
    }
}
