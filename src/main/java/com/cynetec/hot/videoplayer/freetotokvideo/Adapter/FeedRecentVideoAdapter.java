/*
 * Fills the base grid's hooks for FeedVideoModal items; its tap intent sets EXTRA_FEED to true,
 * which switches CSI_SwipeVideoActivity from all_videospopular to all_videos.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.Adapter;

import android.app.Activity;
import android.content.Intent;

import com.cynetec.hot.videoplayer.freetotokvideo.Modal.FeedVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_SwipeVideoActivity;

import java.util.List;

/**
 * The Popular tab's grid of all_videos; a tap opens CSI_SwipeVideoActivity paging all_videos.
 */
public class FeedRecentVideoAdapter extends CSI_GridVideoAdapter<FeedVideoModal> {

    public FeedRecentVideoAdapter(Activity activity, List<FeedVideoModal> video_list) {
        super(activity, video_list);
    }

    @Override
    String videoUrl(FeedVideoModal video) {
        return video.getVideo_url();
    }

    @Override
    Intent swipeIntent() {
        // The swipe screen reads this flag in both createAdapter and videoUrl, so its pages and
        // the urls it plays come from the same list.
        return new Intent(activity, CSI_SwipeVideoActivity.class).putExtra(CSI_SwipeVideoActivity.EXTRA_FEED, true);
    }
}
