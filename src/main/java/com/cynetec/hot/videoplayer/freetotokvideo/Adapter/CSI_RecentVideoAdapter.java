/*
 * Fills the base grid's hooks for PopularVideoModal: the thumbnail comes from getVideo_url, and
 * the tap intent carries no EXTRA_FEED, which is what makes CSI_SwipeVideoActivity pick
 * all_videospopular.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.Adapter;

import android.app.Activity;
import android.content.Intent;

import com.cynetec.hot.videoplayer.freetotokvideo.Modal.PopularVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_SwipeVideoActivity;

import java.util.List;

/**
 * The Recent tab's grid of all_videospopular; a tap opens CSI_SwipeVideoActivity on the same list.
 */
public class CSI_RecentVideoAdapter extends CSI_GridVideoAdapter<PopularVideoModal> {

    public CSI_RecentVideoAdapter(Activity activity, List<PopularVideoModal> video_list) {
        super(activity, video_list);
    }

    @Override
    String videoUrl(PopularVideoModal video) {
        return video.getVideo_url();
    }

    @Override
    Intent swipeIntent() {
        // With the extra absent, the swipe screen's feed() reads false on every call.
        return new Intent(activity, CSI_SwipeVideoActivity.class);
    }
}
