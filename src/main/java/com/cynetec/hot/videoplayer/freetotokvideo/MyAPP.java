/*
 * Application subclass whose only member is the shared static int CPOSITION.
 */
package com.cynetec.hot.videoplayer.freetotokvideo;

import android.app.Application;

public class MyAPP extends Application {

    public static int CPOSITION;
}
