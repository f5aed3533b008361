/*
 * Fills the base grid's hooks for FirstVideoModal items; a tap opens CSI_FirstVideoActivity with
 * no extras, since that screen pages only all_videosfirst, starting at MyAPP.CPOSITION.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.Adapter;

import android.app.Activity;
import android.content.Intent;

import com.cynetec.hot.videoplayer.freetotokvideo.Modal.FirstVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_FirstVideoActivity;

import java.util.List;

/**
 * The First tab's grid; a tap opens CSI_FirstVideoActivity.
 */
public class First1VideoAdapter extends CSI_GridVideoAdapter<FirstVideoModal> {

    public First1VideoAdapter(Activity activity, List<FirstVideoModal> video_list) {
        super(activity, video_list);
    }

    @Override
    String videoUrl(FirstVideoModal video) {
        return video.getVideo_url();
    }

    @Override
    Intent swipeIntent() {
        return new Intent(activity, CSI_FirstVideoActivity.class);
    }
}
