/*
 * Runs the app's data flow. onCreate wires the six buttons, then a background thread reads the
 * feed text and posts back to the UI thread, where fillLists refills the five static lists and
 * showTab commits the current tab. Adapters and swipe screens hold these lists by reference, so
 * they are refilled in place and never replaced. Four buttons swap the tab fragment, and the
 * Second and Saved buttons start activities instead.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cynetec.hot.videoplayer.R;
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.FeedVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.FirstVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.HotVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.PopularVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.SecondVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.MyAPP;
import com.cynetec.hot.videoplayer.freetotokvideo.fragment.CSI_FirstFragment;
import com.cynetec.hot.videoplayer.freetotokvideo.fragment.CSI_HotFragment;
import com.cynetec.hot.videoplayer.freetotokvideo.fragment.CSI_PopularFragment;
import com.cynetec.hot.videoplayer.freetotokvideo.fragment.CSI_RecentFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The launcher: reads the video feed into the five lists that the tabs and swipe screens show,
 * then shows the current tab.
 */
public class CSI_MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Static, so every screen reads the same lists; they outlive this activity for as long as the
     * process lives.
     */
    public static ArrayList<FeedVideoModal> all_videos = new ArrayList<>();
    public static ArrayList<FirstVideoModal> all_videosfirst = new ArrayList<>();
    public static ArrayList<HotVideoModal> all_videoshot = new ArrayList<>();
    public static ArrayList<PopularVideoModal> all_videospopular = new ArrayList<>();
    public static ArrayList<SecondVideoModal> all_videossecond = new ArrayList<>();

    /**
     * Read when the feed callback runs, so a tab chosen before the feed arrives is the one shown
     * again afterwards.
     */
    Fragment currentTab = new CSI_FirstFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Any view id not matched in onClick falls to its last branch, which opens the album;
        // btn_saved relies on that.
        for (int id : new int[]{R.id.btn_first, R.id.btn_hot, R.id.btn_popular, R.id.btn_recent, R.id.btn_second, R.id.btn_saved}) {
            findViewById(id).setOnClickListener(this);
        }
        final String feedUrl = getString(R.string.feed_url);
        // Network reads aren't allowed on the main thread, so the read runs on a plain thread, and
        // the lists are changed only afterwards, on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String feed = readFeed(feedUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Filling before showing means a new tab binds to filled lists; when the
                        // read fails the lists keep their old items and the tab still shows.
                        fillLists(feed);
                        showTab(currentTab);
                    }
                });
            }
        }).start();
    }

    /**
     * The feed's text, or null when it can't be read; the lists then stay as they are.
     */
    static String readFeed(String feedUrl) {
        // A malformed url also lands in the catch, since MalformedURLException is an IOException.
        try (InputStream in = new URL(feedUrl).openConnection().getInputStream()) {
            // The \\A delimiter matches only the start of input, so the single token is the whole
            // body, decoded as UTF-8.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            Log.e("feed", "can't read " + feedUrl, e);
            return null;
        }
    }

    /**
     * Keys are filled in order and a JSONException stops the sequence: earlier lists keep their
     * new items, later ones keep their old ones, and a list with a bad item keeps the items read
     * before it.
     */
    static void fillLists(String feed) {
        if (feed == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(feed);
            fill(json, "all_videos", all_videos, FeedVideoModal::new);
            fill(json, "all_videosfirst", all_videosfirst, FirstVideoModal::new);
            fill(json, "all_videoshot", all_videoshot, HotVideoModal::new);
            fill(json, "all_videospopular", all_videospopular, PopularVideoModal::new);
            fill(json, "all_videossecond", all_videossecond, SecondVideoModal::new);
        } catch (JSONException e) {
            Log.e("feed", "bad feed", e);
        }
    }

    /**
     * Turns one url into a list's modal type; the five modal constructors fit it, so one fill
     * method serves every list.
     */
    interface VideoOf<T> {
        T make(String video_url);
    }

    /**
     * Fills the list in place from the feed's key of the same name: the fragments hold the list.
     */
    static <T> void fill(JSONObject feed, String key, ArrayList<T> list, VideoOf<T> videoOf) throws JSONException {
        // getJSONArray throws before clear when the key is absent or isn't an array, so that list
        // keeps its old items.
        JSONArray videos = feed.getJSONArray(key);
        list.clear();
        for (int i = 0; i < videos.length(); i++) {
            // Each item must be an object with a string video_url; for example
            // [{"video_url":"a.mp4"}] adds one item whose getVideo_url returns "a.mp4".
            list.add(videoOf.make(videos.getJSONObject(i).getString("video_url")));
        }
    }

    /**
     * The tab is recorded before the commit so the feed callback reshows the latest choice;
     * replace drops whatever fragment R.id.container held.
     */
    void showTab(Fragment tab) {
        currentTab = tab;
        // commit is carried out later on the main looper, which is why the tests idle the looper
        // before looking for the grid.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, tab).commit();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_first) {
            showTab(new CSI_FirstFragment());
        } else if (id == R.id.btn_hot) {
            showTab(new CSI_HotFragment());
        } else if (id == R.id.btn_popular) {
            showTab(new CSI_PopularFragment());
        } else if (id == R.id.btn_recent) {
            showTab(new CSI_RecentFragment());
        } else if (id == R.id.btn_second) {
            // Second has no grid: its swipe screen opens at the first video.
            MyAPP.CPOSITION = 0;
            startActivity(new Intent(this, CSI_SecondVideoActivity.class));
        } else {
            startActivity(new Intent(this, CSI_AlbumActivity.class));
        }
    }
}
