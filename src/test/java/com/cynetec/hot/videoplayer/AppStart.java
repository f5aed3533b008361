/*
 * Runs the app end to end on this machine. FeedServer answers the feed url from local files,
 * MainScreenTest.start waits for the feed thread and the tab, and the First list is printed before
 * the decor view is measured, laid out and drawn into a bitmap. The server is stopped in finally,
 * so its port is freed even when a step throws.
 */
package com.cynetec.hot.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cynetec.hot.videoplayer.freetotokvideo.Modal.FirstVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README: mvn -B test -Dtest=AppStart), not a test: Robolectric hosts the app.
 * Serves stubs/feed, launches the main screen, prints what the First tab lists and saves the
 * screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpServer server = FeedServer.start(RuntimeEnvironment.getApplication());
        try {
            CSI_MainActivity activity = MainScreenTest.start();
            // Lets main-looper work still queued after start finish before the count and the
            // screenshot are taken.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("First tab lists " + MainScreenTest.grid(activity).getAdapter().getItemCount() + " videos:");
            for (FirstVideoModal video : CSI_MainActivity.all_videosfirst) {
                System.out.println("  " + video.getVideo_url());
            }
            View screen = activity.getWindow().getDecorView();
            // A fixed 1080 by 1920 pixel measure and layout gives the picture a set size; draw
            // renders only what layout has placed.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the run fails when its target
            // folder is missing.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved as target/start-screen.png");
        } finally {
            server.stop(0);
        }
    }
}
