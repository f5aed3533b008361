package com.cynetec.hot.videoplayer.freetotokvideo.Modal;

/**
 * One video of the feed's list all_videospopular.
 */
public class PopularVideoModal {

    private String video_url;

    public PopularVideoModal(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_url() {
        return video_url;
    }
}
