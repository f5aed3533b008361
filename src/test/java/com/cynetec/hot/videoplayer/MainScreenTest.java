/*
 * Drives CSI_MainActivity under Robolectric. start builds the activity and polls, idling the main
 * looper, until a tab grid exists, because the feed arrives on a background thread. The five
 * static lists survive between tests in one process, so each test begins by emptying them. Tests
 * either serve the stub feed through FeedServer or prefill the lists with distinct sizes; with no
 * server the feed read fails and leaves the lists as they are. Tests then check which adapter each
 * grid uses, its item count, and what a cell tap starts.
 */
package com.cynetec.hot.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cynetec.hot.videoplayer.freetotokvideo.Adapter.CSI_RecentVideoAdapter;
import com.cynetec.hot.videoplayer.freetotokvideo.Adapter.FeedRecentVideoAdapter;
import com.cynetec.hot.videoplayer.freetotokvideo.Adapter.First1VideoAdapter;
import com.cynetec.hot.videoplayer.freetotokvideo.Adapter.Hot1VideoAdapter;
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.FeedVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.FirstVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.HotVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.PopularVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.MyAPP;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_AlbumActivity;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_FirstVideoActivity;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_HotSwipeVideoActivity;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_MainActivity;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_SecondVideoActivity;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_SwipeVideoActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void emptyLists() {
        CSI_MainActivity.all_videos.clear();
        CSI_MainActivity.all_videosfirst.clear();
        CSI_MainActivity.all_videoshot.clear();
        CSI_MainActivity.all_videospopular.clear();
        CSI_MainActivity.all_videossecond.clear();
    }

    /** Starts the launcher and waits, idling the main looper, until the feed thread has shown the tab. */
    static CSI_MainActivity start() throws InterruptedException {
        CSI_MainActivity activity = Robolectric.buildActivity(CSI_MainActivity.class).setup().get();
        // At most 500 rounds of 10 ms, about five seconds; after that the activity is returned
        // anyway, and grid gives null.
        for (int i = 0; i < 500 && grid(activity) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static RecyclerView grid(CSI_MainActivity activity) {
        // The tab layouts use different grid ids, so both are tried; null means no tab is shown
        // yet.
        RecyclerView grid = activity.findViewById(R.id.rv_recent);
        return grid != null ? grid : activity.findViewById(R.id.rv_popular);
    }

    @Test
    public void feedFromThisMachineFillsTheListsAndTheFirstGridShowsThem() throws Exception {
        HttpServer server = FeedServer.start(RuntimeEnvironment.getApplication());
        try {
            RecyclerView grid = grid(start());
            assertEquals(3, CSI_MainActivity.all_videos.size());
            assertEquals(3, CSI_MainActivity.all_videoshot.size());
            assertEquals(3, CSI_MainActivity.all_videospopular.size());
            assertEquals(3, CSI_MainActivity.all_videossecond.size());
            // Checks order as well: index 1 of the First list is the feed's second item.
            assertEquals("http://localhost:8765/videos/first-2.mp4", CSI_MainActivity.all_videosfirst.get(1).getVideo_url());
            assertTrue(grid.getAdapter() instanceof First1VideoAdapter);
            // All three cells are laid out, so the grid bound every item.
            assertEquals(3, grid.getChildCount());
        } finally {
            server.stop(0);
        }
    }

    /** Each list gets its own size, so a grid's count tells which list it shows. */
    static void fillDistinctLists() {
        CSI_MainActivity.all_videosfirst.add(new FirstVideoModal("http://localhost/first.mp4"));
        for (int i = 0; i < 2; i++) CSI_MainActivity.all_videoshot.add(new HotVideoModal("http://localhost/hot" + i + ".mp4"));
        for (int i = 0; i < 3; i++) CSI_MainActivity.all_videos.add(new FeedVideoModal("http://localhost/feed" + i + ".mp4"));
        for (int i = 0; i < 4; i++) CSI_MainActivity.all_videospopular.add(new PopularVideoModal("http://localhost/popular" + i + ".mp4"));
    }

    @Test
    public void eachTabButtonShowsItsGridAndACellOpensItsSwipeScreenAtThatPosition() throws Exception {
        fillDistinctLists();
        CSI_MainActivity activity = start();
        // Each row: button id, grid adapter class, item count from fillDistinctLists, swipe screen
        // class, and the expected EXTRA_FEED value.
        Object[][] tabs = {
                {R.id.btn_first, First1VideoAdapter.class, 1, CSI_FirstVideoActivity.class, false},
                {R.id.btn_hot, Hot1VideoAdapter.class, 2, CSI_HotSwipeVideoActivity.class, false},
                {R.id.btn_popular, FeedRecentVideoAdapter.class, 3, CSI_SwipeVideoActivity.class, true},
                {R.id.btn_recent, CSI_RecentVideoAdapter.class, 4, CSI_SwipeVideoActivity.class, false},
        };
        for (Object[] tab : tabs) {
            activity.findViewById((Integer) tab[0]).performClick();
            // Tab changes commit on the looper, hence the idle before the grid is read.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView grid = grid(activity);
            assertEquals(tab[1], grid.getAdapter().getClass());
            assertEquals(tab[2], grid.getAdapter().getItemCount());

            // The last cell is tapped, for example index 3 of the 4-item Recent grid, so the
            // stored position can't be just the default 0.
            int last = (Integer) tab[2] - 1;
            grid.findViewHolderForAdapterPosition(last).itemView.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) tab[3]).getName(), started.getComponent().getClassName());
            // Only the Popular grid sets the flag, which tells the swipe screen to page
            // all_videos.
            assertEquals(tab[4], started.getBooleanExtra(CSI_SwipeVideoActivity.EXTRA_FEED, false));
            assertEquals(last, MyAPP.CPOSITION);
        }
    }

    @Test
    public void secondOpensItsSwipeScreenAtTheFirstVideoAndSavedOpensTheAlbum() throws Exception {
        CSI_MainActivity activity = start();
        // Preset to a nonzero value, so the check below proves that the button reset it.
        MyAPP.CPOSITION = 5;
        activity.findViewById(R.id.btn_second).performClick();
        assertEquals(CSI_SecondVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, MyAPP.CPOSITION);
        activity.findViewById(R.id.btn_saved).performClick();
        assertEquals(CSI_AlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheTabStillShowsWithTheOfflineText() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tab must still appear, with an empty grid and the offline
        // text.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CSI_MainActivity activity = start();
        // The lists were emptied before the test, so the grid has no items.
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        assertEquals("No Internet Connection Please Connect First", ((TextView) activity.findViewById(R.id.nodataa)).getText().toString());
    }

    @Test
    public void pullToRefreshKeepsTheSameVideosAndStopsRefreshing() throws Exception {
        fillDistinctLists();
        CSI_MainActivity activity = start();
        activity.findViewById(R.id.btn_recent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The urls are taken before the refresh; their order may change, so both lists are sorted
        // before the comparison.
        List<String> before = urls(CSI_MainActivity.all_videospopular);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_video_list);
        swipe.setRefreshing(true);
        // The listener is read by reflection from the private mListener field, so onRefresh can be
        // called directly, the step a pull gesture would reach.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();

        // The refresh must end by turning the spinner off.
        assertFalse(swipe.isRefreshing());
        List<String> after = urls(CSI_MainActivity.all_videospopular);
        before.sort(null);
        after.sort(null);
        assertEquals(before, after);
        // Still four cells, so the refresh neither duplicated nor dropped items.
        assertEquals(4, grid(activity).getAdapter().getItemCount());
    }

    /**
     * Maps the modals to url strings so the lists compare by content; PopularVideoModal defines no
     * equals.
     */
    static List<String> urls(List<PopularVideoModal> videos) {
        List<String> urls = new ArrayList<>();
        for (PopularVideoModal video : videos) urls.add(video.getVideo_url());
        return urls;
    }
}
