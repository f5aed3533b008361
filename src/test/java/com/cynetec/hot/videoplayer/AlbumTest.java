/*
 * Checks the saved-video album under Robolectric. Setup creates two empty mp4 files in the album
 * folder, opens CSI_AlbumActivity and idles the main looper so the grid lays out its cards. Each
 * test then drives a card's delete, share or play control and checks the file, the grid and the
 * static video_list together.
 */
package com.cynetec.hot.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_AlbumActivity;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_PlaySavedVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    File folder;
    CSI_AlbumActivity album;

    @Before
    public void openAlbumOfTwoSavedVideos() throws Exception {
        SwipeScreenTest.forgetFileProviderRoots();
        // The tests rely on this being the folder the album lists; the share test's expected uri
        // uses the same path.
        folder = new File(Environment.getExternalStorageDirectory(), "Download/HotVideoPlayer");
        folder.mkdirs();
        // Empty files are enough, because the album lists whatever the folder holds without
        // reading it.
        new File(folder, "a.mp4").createNewFile();
        new File(folder, "b.mp4").createNewFile();
        album = Robolectric.buildActivity(CSI_AlbumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    RecyclerView grid() {
        // CSI_AlbumActivity makes its RecyclerView the whole content view, so it is the content
        // frame's first child.
        return (RecyclerView) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
    }

    View card(int position) {
        // findViewHolderForAdapterPosition gives null for a card that isn't laid out, so this
        // suits only small grids like this one.
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    Dialog askToDeleteFirst() {
        card(0).findViewById(R.id.imgDelete).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsTheSavedVideos() {
        assertEquals(2, grid().getAdapter().getItemCount());
        // Compared as sets because listFiles has no fixed order, and the tests that take index 0
        // or 1 don't assume which file that is.
        assertEquals(new HashSet<>(Arrays.asList(folder.listFiles())), new HashSet<>(CSI_AlbumActivity.video_list));
    }

    @Test
    public void deleteConfirmedRemovesTheFileAndShowsTheListWithoutIt() {
        File first = CSI_AlbumActivity.video_list.get(0);
        Dialog dialog = askToDeleteFirst();
        // bt_close confirms the delete here, and the looper idle lets work that the click posted
        // run before the checks.
        dialog.findViewById(R.id.bt_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(first.exists());
        assertFalse(dialog.isShowing());
        assertEquals("Video Deleted", ShadowToast.getTextOfLatestToast());
        // The grid count and the static list are checked together, so the adapter and
        // CSI_AlbumActivity.video_list must drop the file in step.
        assertEquals(1, grid().getAdapter().getItemCount());
        assertFalse(CSI_AlbumActivity.video_list.contains(first));
    }

    @Test
    public void deleteCancelledKeepsTheFile() {
        File first = CSI_AlbumActivity.video_list.get(0);
        Dialog dialog = askToDeleteFirst();
        dialog.findViewById(R.id.bt_cancel).performClick();

        assertTrue(first.exists());
        assertFalse(dialog.isShowing());
        // Cancelling leaves both files listed.
        assertEquals(2, grid().getAdapter().getItemCount());
    }

    @Test
    public void shareOpensTheChooserWithTheFilesContentUri() {
        card(1).findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Expected uri: content, the authority from MyApplication, then external, then the file's
        // path under external storage; the share must go through that provider.
        assertEquals(Uri.parse("content://" + MyApplication.fileProviderAuthority + "/external/Download/HotVideoPlayer/" + CSI_AlbumActivity.video_list.get(1).getName()),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aTapOnACardPlaysThatVideo() {
        // card_view1 takes the tap, and getNextStartedActivity pops the intent the album started.
        card(1).findViewById(R.id.card_view1).performClick();
        Intent play = shadowOf(album).getNextStartedActivity();
        assertEquals(CSI_PlaySavedVideoActivity.class.getName(), play.getComponent().getClassName());
        // The card's adapter position travels as "pos", the index the player looks up in the same
        // static list.
        assertEquals(1, play.getIntExtra("pos", -1));

        // Starting the player from the captured intent checks the whole path: it must play the
        // file at that index.
        CSI_PlaySavedVideoActivity player = Robolectric.buildActivity(CSI_PlaySavedVideoActivity.class, play).setup().get();
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(CSI_AlbumActivity.video_list.get(1).getAbsolutePath(), shadowOf(video).getVideoPath());
    }
}
