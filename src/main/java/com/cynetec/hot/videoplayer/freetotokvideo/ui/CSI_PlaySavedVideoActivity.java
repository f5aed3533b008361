/*
 * Plays one file of CSI_AlbumActivity.video_list full screen, with MediaController play and seek
 * controls anchored to the video. The index comes from the "pos" extra (default 0), so the static
 * list must still be the one the tapped grid showed.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the album's saved video at the index given as "pos".
 */
public class CSI_PlaySavedVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // An index outside the list throws here; for example, pos 0 throws on an empty album.
        videoView.setVideoPath(CSI_AlbumActivity.video_list.get(getIntent().getIntExtra("pos", 0)).getAbsolutePath());
        videoView.start();
    }
}
