package com.cynetec.hot.videoplayer.freetotokvideo.Modal;

/**
 * One video of the feed's list all_videoshot.
 */
public class HotVideoModal {

    private String video_url;

    public HotVideoModal(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_url() {
        return video_url;
    }
}
