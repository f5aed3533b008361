/*
 * One pager serves two grids: the boolean extra decides, on every call, which static list backs
 * both the pages and the played url.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.cynetec.hot.videoplayer.freetotokvideo.Adapter.CSI_FeedVideoAdapter;
import com.cynetec.hot.videoplayer.freetotokvideo.Adapter.CSI_VideoAdapter;

/**
 * Pages all_videospopular (from the Recent tab), or all_videos when started with EXTRA_FEED (from
 * the Popular tab).
 */
public class CSI_SwipeVideoActivity extends CSI_PagerVideoActivity {

    public static final String EXTRA_FEED = "feed";

    /**
     * Read from the intent on each call rather than cached; when the extra is missing the result
     * is false, which selects all_videospopular.
     */
    boolean feed() {
        return getIntent().getBooleanExtra(EXTRA_FEED, false);
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        if (feed()) {
            return new CSI_FeedVideoAdapter(this, CSI_MainActivity.all_videos);
        }
        return new CSI_VideoAdapter(this, CSI_MainActivity.all_videospopular);
    }

    @Override
    String videoUrl(int position) {
        if (feed()) {
            return CSI_MainActivity.all_videos.get(position).getVideo_url();
        }
        return CSI_MainActivity.all_videospopular.get(position).getVideo_url();
    }
}
