/*
 * Common base of the swipe screens: a subclass gives the adapter and the url for a position, and
 * this class lays the pages in a vertical list that snaps to one page at a time. Playback switches
 * when scrolling comes to rest and once after the first layout, and only the page the snap helper
 * picks plays. The playing field tracks the VideoView in use, so the old page is stopped before
 * the new one starts, and a page that settles again isn't restarted.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cynetec.hot.videoplayer.R;
import com.cynetec.hot.videoplayer.freetotokvideo.MyAPP;

/**
 * The swipe screens' common part: one full-screen page per video in a vertical list that snaps to
 * a page, opening at MyAPP.CPOSITION. The page in view plays its video.
 */
public abstract class CSI_PagerVideoActivity extends Activity {

    RecyclerView rv_videos;
    LinearLayoutManager layoutManager;
    PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Null until the first page plays.
     */
    VideoView playing;

    abstract RecyclerView.Adapter<?> createAdapter();

    abstract String videoUrl(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rv_videos = new RecyclerView(this);
        setContentView(rv_videos);
        layoutManager = new LinearLayoutManager(this);
        rv_videos.setLayoutManager(layoutManager);
        rv_videos.setAdapter(createAdapter());
        snapHelper.attachToRecyclerView(rv_videos);
        // Opens at the position the opening screen stored; the first layout applies it.
        layoutManager.scrollToPosition(MyAPP.CPOSITION);
        rv_videos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acting only at rest keeps videos from starting on pages that merely pass by
                // during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playPageInView();
                }
            }
        });
        // Runs once the first layout has placed the pages.
        rv_videos.post(new Runnable() {
            @Override
            public void run() {
                playPageInView();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter lets it unregister its download receiver.
        rv_videos.setAdapter(null);
        super.onDestroy();
    }

    void playPageInView() {
        // The page nearest the snap point, or null when nothing is laid out, for example when the
        // list is empty.
        View page = snapHelper.findSnapView(layoutManager);
        if (page == null) {
            return;
        }
        VideoView videoView = page.findViewById(R.id.videoView);
        if (videoView == playing) {
            return;
        }
        if (playing != null) {
            playing.stopPlayback();
        }
        playing = videoView;
        // The url is found by the page's adapter position, so videoUrl must read the same list the
        // adapter shows.
        videoView.setVideoURI(Uri.parse(videoUrl(layoutManager.getPosition(page))));
        videoView.start();
    }
}
