package com.cynetec.hot.videoplayer;

import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

/**
 * The app's Application, registered in the manifest.
 */
public class MyApplication extends Application {

    /**
     * Authority of the FileProvider declared in the manifest; the adapters share files through it.
     */
    public static String fileProviderAuthority = "com.cynetec.hot.videoplayer.provider";

    /**
     * Channel of the adapters' download notifications; Android 8 and later drop a notification
     * without one.
     */
    public static final String CHANNEL = "downloads";

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Whether the download with this id finished successfully; a completion broadcast also comes
     * for a failed one.
     */
    public static boolean downloaded(Context context, long id) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id))) {
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        }
    }
}
