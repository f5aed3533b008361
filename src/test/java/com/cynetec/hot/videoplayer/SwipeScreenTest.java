/*
 * Runs each swipe screen once per parameter row under Robolectric's download manager, toasts,
 * dialogs and notifications, and checks playback, download and share on the page at position 1.
 * Setup fills the row's static video list with three URLs, sets MyAPP.CPOSITION to 1, starts the
 * activity and takes that page's view. Each test then clicks download or share and drives the
 * outcome through completeDownload, which sets a request's status and broadcasts its completion.
 * State shared across runs sits in the static video lists, MyAPP.CPOSITION and FileProvider's root
 * cache, and setup prepares all three before each run.
 */
package com.cynetec.hot.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cynetec.hot.videoplayer.freetotokvideo.Modal.FeedVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.FirstVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.HotVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.PopularVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.SecondVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.MyAPP;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_FirstVideoActivity;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_HotSwipeVideoActivity;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_MainActivity;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_SecondVideoActivity;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_SwipeVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.function.Consumer;

/** Each swipe screen with its page adapter: play, download and share. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SwipeScreenTest {

    /**
     * Three entries, so the page opened at index 1 has a page on each side, and URLS[1] is the
     * video every test expects to be played, downloaded or shared.
     */
    static final String[] URLS = {"http://localhost/v/clip-00.mp4?x=1", "http://localhost/v/clip-01.mp4?x=1", "http://localhost/v/clip-02.mp4?x=1"};
    /**
     * Name under which the tests expect the screen to save URLS[1]; savedFile, the download
     * destination and the shared content URI all end in it.
     */
    static final String FILE_NAME = "clip01mp4x1.mp4";

    /**
     * The first column only names each run in test reports. The second is the screen to start, the
     * third the EXTRA_FEED value, and the fourth adds one video to that screen's static list. The
     * last two rows start the same activity and differ only in the flag and the list they fill.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {"First2VideoAdapter", CSI_FirstVideoActivity.class, false, (Consumer<String>) url -> CSI_MainActivity.all_videosfirst.add(new FirstVideoModal(url))},
                {"Hot2VideoAdapter", CSI_HotSwipeVideoActivity.class, false, (Consumer<String>) url -> CSI_MainActivity.all_videoshot.add(new HotVideoModal(url))},
                {"Second2VideoAdapter", CSI_SecondVideoActivity.class, false, (Consumer<String>) url -> CSI_MainActivity.all_videossecond.add(new SecondVideoModal(url))},
                {"CSI_VideoAdapter", CSI_SwipeVideoActivity.class, false, (Consumer<String>) url -> CSI_MainActivity.all_videospopular.add(new PopularVideoModal(url))},
                {"CSI_FeedVideoAdapter", CSI_SwipeVideoActivity.class, true, (Consumer<String>) url -> CSI_MainActivity.all_videos.add(new FeedVideoModal(url))},
        });
    }

    final Class<? extends Activity> screen;
    final boolean feed;
    final Consumer<String> addVideo;
    /**
     * Kept so closingTheScreenStopsItsDownloadReceiver can destroy the activity.
     */
    ActivityController<? extends Activity> controller;
    Activity activity;
    /**
     * Item view of the page at adapter position 1; every button the tests click is looked up
     * inside it.
     */
    View page;

    /**
     * adapter is used only by the report name pattern and is not stored.
     */
    public SwipeScreenTest(String adapter, Class<? extends Activity> screen, boolean feed, Consumer<String> addVideo) {
        this.screen = screen;
        this.feed = feed;
        this.addVideo = addVideo;
    }

    @Before
    public void openScreenAtSecondVideo() throws Exception {
        // Cleared first so that share URIs resolve against this test's storage folder.
        forgetFileProviderRoots();
        // Runs before the add loop; the checks rely on URLS[1] being at index 1 of the screen's
        // list.
        new MainScreenTest().emptyLists();
        for (String url : URLS) addVideo.accept(url);
        // Set before the activity is built, so the screen starts at the second video, which
        // opensAtCpositionAndPlaysThatPage checks.
        MyAPP.CPOSITION = 1;
        controller = Robolectric.buildActivity(screen, new Intent().putExtra(CSI_SwipeVideoActivity.EXTRA_FEED, feed)).setup();
        activity = controller.get();
        // Runs queued main-thread work so the RecyclerView has bound its visible holders before
        // one is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first child of the content frame as the pager, which holds only while the
        // screen's root view is that RecyclerView.
        RecyclerView pages = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // findViewHolderForAdapterPosition returns null for an unbound position, so if position 1
        // were not laid out, setup would stop here with a NullPointerException.
        page = pages.findViewHolderForAdapterPosition(1).itemView;
    }

    /** FileProvider keeps its roots across tests, but each test has its own storage folder. */
    static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static map, so get(null) reads it without an instance.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    File savedFile() {
        // Same folder the download test expects under the public Downloads directory; creating
        // this file makes the screen treat the video as already saved.
        return new File(Environment.getExternalStorageDirectory(), "Download/HotVideoPlayer/" + FILE_NAME);
    }

    ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    long lastDownloadId() {
        // Queries every download the screen has queued.
        Cursor cursor = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        // Stays -1 when nothing was queued; otherwise the loop leaves it at the id of the final
        // row the cursor yields.
        long id = -1;
        while (cursor.moveToNext()) id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        return id;
    }

    /**
     * Imitates a finished download: the shadow request takes the given status,
     * ACTION_DOWNLOAD_COMPLETE carries the id, and idling the main looper lets the screen's
     * receiver run before the caller asserts.
     */
    void completeDownload(long id, int status) {
        shadowOf(downloads().getRequest(id)).setStatus(status);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void assertChooserSharesSavedFile() {
        // Consumes the next started activity, so a second call passes only if another chooser was
        // started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Expected URI: the FileProvider authority, the external root name, then the app folder
        // path and FILE_NAME.
        assertEquals(Uri.parse("content://" + MyApplication.fileProviderAuthority + "/external/Download/HotVideoPlayer/" + FILE_NAME),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The share text must end with the app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getPackageName()));
    }

    @Test
    public void opensAtCpositionAndPlaysThatPage() {
        VideoView video = page.findViewById(R.id.videoView);
        assertEquals(URLS[1], shadowOf(video).getVideoURIString());
    }

    @Test
    public void downloadEnqueuesTheVideoIntoTheAppFolderAndCompletionNotifies() {
        page.findViewById(R.id.download_layout).performClick();
        assertEquals("Start Downloading", ShadowToast.getTextOfLatestToast());
        DownloadManager.Request request = downloads().getRequest(lastDownloadId());
        assertEquals(Uri.parse(URLS[1]), shadowOf(request).getUri());
        // The request must target the public Downloads directory plus HotVideoPlayer/FILE_NAME.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "HotVideoPlayer/" + FILE_NAME),
                new File(shadowOf(request).getDestination().getPath()));

        completeDownload(lastDownloadId(), DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The completion notification is found by id 455, and its channel must have been created.
        String channel = shadowOf(notifications).getNotification(455).getChannelId();
        assertNotNull(notifications.getNotificationChannel(channel));
        // A plain download must not open the chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void downloadOfASavedVideoRequestsNothing() throws Exception {
        savedFile().getParentFile().mkdirs();
        savedFile().createNewFile();
        page.findViewById(R.id.download_layout).performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        // An existing file means no request reaches the download manager.
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void shareOfASavedVideoOpensTheChooserWithItsContentUri() throws Exception {
        savedFile().getParentFile().mkdirs();
        savedFile().createNewFile();
        page.findViewById(R.id.shared_layout).performClick();
        assertChooserSharesSavedFile();
        // Sharing a saved file goes straight to the chooser without queuing a download.
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void shareOfAMissingVideoDownloadsItThenOpensTheChooser() {
        page.findViewById(R.id.shared_layout).performClick();
        // A missing file is queued first, and a loading dialog stays up until that download
        // completes.
        assertEquals(1, downloads().getRequestCount());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        completeDownload(lastDownloadId(), DownloadManager.STATUS_SUCCESSFUL);
        // Success must close the dialog before the chooser opens.
        assertFalse(loading.isShowing());
        assertChooserSharesSavedFile();
    }

    @Test
    public void aFailedDownloadEndsTheWaitAndSharesNothing() {
        page.findViewById(R.id.shared_layout).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        completeDownload(lastDownloadId(), DownloadManager.STATUS_FAILED);
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // A failed download posts no completion notification.
        assertNull(shadowOf(notifications).getNotification(455));
    }

    @Test
    public void shareWaitsForItsOwnDownloadAndSharesOnce() {
        page.findViewById(R.id.download_layout).performClick();
        long earlier = lastDownloadId();
        page.findViewById(R.id.shared_layout).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Completing the download from the earlier click must not end the share's wait, because
        // share waits only for the id it queued itself.
        completeDownload(earlier, DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(loading.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        completeDownload(lastDownloadId(), DownloadManager.STATUS_SUCCESSFUL);
        assertChooserSharesSavedFile();
        // A repeated broadcast for the same id must not open a second chooser.
        completeDownload(lastDownloadId(), DownloadManager.STATUS_SUCCESSFUL);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closingTheScreenStopsItsDownloadReceiver() {
        page.findViewById(R.id.download_layout).performClick();
        // After destroy, the screen must no longer react to completion broadcasts; the latest
        // toast staying at the start message shows the receiver did not run.
        controller.destroy();
        completeDownload(lastDownloadId(), DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("Start Downloading", ShadowToast.getTextOfLatestToast());
    }
}
