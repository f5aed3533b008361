package com.cynetec.hot.videoplayer.MoreApp;

import android.app.Activity;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdLayout;

/**
 * Stand-in for the ad service's helper (ads are not rebuilt here): it loads and shows no ad, and
 * an interstitial that is asked for hands on to its callback at once.
 */
public class loadintertialads {

    private static final loadintertialads instance = new loadintertialads();

    public static loadintertialads getInstance() {
        return instance;
    }

    public void loadintertialads(Activity activity) {
    }

    public void refreshAd(Activity activity, FrameLayout placeholder, NativeAdLayout nativeAdLayout) {
    }

    public void displayInterstitial(Activity activity, MyCallback callback) {
        callback.callbackCall();
    }

    public interface MyCallback {
        void callbackCall();
    }
}
