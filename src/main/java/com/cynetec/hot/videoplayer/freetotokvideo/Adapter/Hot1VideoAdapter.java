/*
 * Fills the base grid's hooks for HotVideoModal items; a tap opens CSI_HotSwipeVideoActivity with
 * no extras, since that screen pages only all_videoshot, starting at MyAPP.CPOSITION.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.Adapter;

import android.app.Activity;
import android.content.Intent;

import com.cynetec.hot.videoplayer.freetotokvideo.Modal.HotVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_HotSwipeVideoActivity;

import java.util.List;

/**
 * The Hot tab's grid; a tap opens CSI_HotSwipeVideoActivity.
 */
public class Hot1VideoAdapter extends CSI_GridVideoAdapter<HotVideoModal> {

    public Hot1VideoAdapter(Activity activity, List<HotVideoModal> video_list) {
        super(activity, video_list);
    }

    @Override
    String videoUrl(HotVideoModal video) {
        return video.getVideo_url();
    }

    @Override
    Intent swipeIntent() {
        return new Intent(activity, CSI_HotSwipeVideoActivity.class);
    }
}
