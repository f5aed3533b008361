/*
 * Backs the pager with CSI_MainActivity.all_videossecond in both hooks; no grid opens this screen,
 * and the main screen sets position 0 before starting it.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.cynetec.hot.videoplayer.freetotokvideo.Adapter.Second2VideoAdapter;

/**
 * Pages the Second list's videos.
 */
public class CSI_SecondVideoActivity extends CSI_PagerVideoActivity {

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        return new Second2VideoAdapter(this, CSI_MainActivity.all_videossecond);
    }

    @Override
    String videoUrl(int position) {
        return CSI_MainActivity.all_videossecond.get(position).getVideo_url();
    }
}
