package com.cynetec.hot.videoplayer;

import android.app.Application;

/**
 * The app's Application, registered in the manifest.
 */
public class MyApplication extends Application {

    /**
     * Authority of the FileProvider declared in the manifest; the adapters share files through it.
     */
    public static String str66 = "com.cynetec.hot.videoplayer.provider";
}
