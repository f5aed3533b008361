/*
 * Mutable holder pairing a video path with an int position, read and written through unchecked
 * getters and setters.
 */
package com.cynetec.hot.videoplayer.model;

public class position_model {

    private int video_positipn;
    private String video_path;


    /**
     * Leaves video_positipn at 0 and video_path null until set.
     */
    public position_model() {
    }

    public int getVideo_positipn() {
        return video_positipn;
    }

    public void setVideo_positipn(int video_positipn) {
        this.video_positipn = video_positipn;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }
}
