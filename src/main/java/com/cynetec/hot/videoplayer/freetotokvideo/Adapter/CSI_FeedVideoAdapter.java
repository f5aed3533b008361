/*
 * Drives a paged video feed in which each page has a download button and a share button for its
 * video URL. Both click handlers turn the URL into a file name and check whether that file already
 * exists under the public Downloads folder. If it does not, they hand the URL to the system
 * DownloadManager. The fields mp4VideoUri, fileName, refid, list and share are shared by every
 * page and hold only what the most recent click set, so download() and shareAny() act on that
 * click. A share of a file not yet on disk waits behind the progress dialog until the completion
 * receiver sees that download's id, then opens the share sheet.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.Adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cynetec.hot.videoplayer.MyApplication;
import com.cynetec.hot.videoplayer.R;
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.FeedVideoModal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CSI_FeedVideoAdapter extends RecyclerView.Adapter<CSI_FeedVideoAdapter.CustomViewHolder> {

    /**
     * The host screen. It is the context for system services, toasts, resources, the receiver
     * registration and the share chooser.
     */
    Activity swipeVideoActivity;
    List<FeedVideoModal> video_list;
    Uri mp4VideoUri;
    /**
     * Path last checked by a click handler; every click sets it, and only the click handlers read
     * it.
     */
    File chek_file;
    /**
     * Built once in the constructor, then shown by the share handler and dismissed by the
     * completion receiver.
     */
    ProgressDialog loading;
    /**
     * Download ids awaited for the "all done" notification. download() clears it before adding, so
     * it never holds more than one id.
     */
    ArrayList<Long> list = new ArrayList<Long>();

    String fileName;
    /**
     * Id returned by the latest enqueue. The receiver compares it with the finished id to end a
     * share wait.
     */
    private long refid;
    /**
     * 1 means a share is waiting for the download it enqueued to finish; that completion or the
     * download button sets it back to 0.
     */
    private int share = 0;
    private DownloadManager downloadManager;

    public CSI_FeedVideoAdapter(Activity swipeVideoActivity, List<FeedVideoModal> video_list) {
        this.swipeVideoActivity = swipeVideoActivity;
        this.video_list = video_list;

        downloadManager = (DownloadManager) this.swipeVideoActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        this.swipeVideoActivity.registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Calling show() and then dismiss() at once builds the dialog up front, so a share click
        // only needs show(). Its window gets a transparent background.
        loading = ProgressDialog.show(this.swipeVideoActivity, "", "Please wait. Downloading... ", true);
        loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loading.dismiss();
    }

    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // Reads -1 when the intent carries no id.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The same broadcast comes for a failed download.
            boolean done = MyApplication.downloaded(swipeVideoActivity, id);
            Toast.makeText(swipeVideoActivity, done ? "Download Completed" : "Download Failed", Toast.LENGTH_SHORT).show();

            // id is a primitive long, so Java boxes it and picks remove(Object), which removes by
            // value. An id not in the list leaves the list unchanged, and isEmpty() then stays
            // false unless it was already empty.
            list.remove(id);

            if (done && list.isEmpty()) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(swipeVideoActivity, MyApplication.CHANNEL)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(swipeVideoActivity.getString(R.string.app_name))
                        .setContentText("All Download completed");
                NotificationManager manager = (NotificationManager)
                        swipeVideoActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                // Uses a fixed id, so a later "all done" notice replaces the earlier one instead
                // of stacking.
                manager.notify(455, builder.build());

            }
            // Only the download that the waiting share click enqueued ends the wait, and only once.
            if (share == 1 && id == refid) {
                share = 0;
                loading.dismiss();
                if (done) {
                    shareAny();
                }
            }
        }
    };

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_layout, null);
        // MATCH_PARENT both ways, so every page fills the whole RecyclerView.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        // Holders are never recycled, so each bound view keeps the listeners made for its own
        // position and video_url.
        holder.setIsRecyclable(false);
        try {

            final String video_url = video_list.get(position).getVideo_url();

            holder.download_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears any pending share wait. A later completion of the awaited download
                    // then neither dismisses the dialog nor shares.
                    share = 0;
                    mp4VideoUri = Uri.parse(video_url);
                    // Keeps the last URL segment, strips every run of non-word characters and
                    // appends the extension. For example, a segment clip-7.mp4 becomes clip7mp4
                    // and is saved as clip7mp4.mp4. The exists() check only finds earlier
                    // downloads because download() saves under this same name.
                    fileName = video_url.substring(video_url.lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll("\\W+", "") + ".mp4";

                    // Same folder that download() writes to, so exists() finds files this adapter
                    // saved before.
                    String fileSavePath = Environment.getExternalStorageDirectory().toString()
                            + "/" + Environment.DIRECTORY_DOWNLOADS
                            + "/" + swipeVideoActivity.getString(R.string.folder_name) + "/" + fileName;
                    chek_file = new File(fileSavePath);

                    if (chek_file.exists()) {
                        Toast.makeText(swipeVideoActivity, "Already Downloaded", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(swipeVideoActivity, "Start Downloading", Toast.LENGTH_SHORT).show();
                        download();
                    }
                }
            });

            holder.shared_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mp4VideoUri = Uri.parse(video_url);
                    fileName = video_url.substring(video_url.lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll("\\W+", "") + ".mp4";

                    String fileSavePath = Environment.getExternalStorageDirectory().toString()
                            + "/" + Environment.DIRECTORY_DOWNLOADS
                            + "/" + swipeVideoActivity.getString(R.string.folder_name) + "/" + fileName;
                    chek_file = new File(fileSavePath);
                    if (chek_file.exists()) {
                        shareAny();
                    } else {
                        // share is set and refid is replaced inside download() before the dialog
                        // shows. This lets the receiver match this download's id.
                        share = 1;
                        download();
                        loading.show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return video_list.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The screen hands its adapter back when it closes: stop listening for its downloads.
        swipeVideoActivity.unregisterReceiver(onComplete);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {


        /**
         * Image views that act as the share and download buttons.
         */
        ImageView shared_layout, download_layout;

        public CustomViewHolder(View view) {
            super(view);

            shared_layout = view.findViewById(R.id.shared_layout);
            download_layout = view.findViewById(R.id.download_layout);

        }
    }

    private void download() {
        // Clearing first keeps at most one id in the list, the newest.
        list.clear();
        DownloadManager.Request request = new DownloadManager.Request(mp4VideoUri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // Wi-Fi and mobile data are allowed, but roaming is not.
        request.setAllowedOverRoaming(false);
        request.setTitle("Video");
        request.setDescription("Downloading Video");
        request.setVisibleInDownloadsUi(true);
        // Saves to Downloads/<folder_name>/<fileName> in public external storage, the place both
        // click handlers and shareAny() look.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + swipeVideoActivity.getString(R.string.folder_name) + "/" + fileName);
        refid = downloadManager.enqueue(request);
        Log.e("OUT", refid + "");
        list.add(refid);
    }

    /**
     * Rebuilds the saved path from the current fileName and wraps it in a FileProvider content
     * URI. It then opens a chooser that sends the video, plus a text line that links to the app's
     * store page by package name.
     */
    private void shareAny() {

        String fileSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS
                + "/" + swipeVideoActivity.getString(R.string.folder_name) + "/" + fileName;
        File mFile = new File(fileSavePath);
        Uri contentUri = FileProvider.getUriForFile(swipeVideoActivity, MyApplication.fileProviderAuthority, mFile);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // The read grant lets the chosen app open the content URI.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The wildcard type lets any app that accepts ACTION_SEND appear in the chooser.
        shareIntent.setType("*/*");
        String shareBody ="Hey guys!, Explore this amazing " + swipeVideoActivity.getString(R.string.app_name) + " App \nLink is given below:\n" +
                "http://play.google.com/store/apps/details?id=";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody + swipeVideoActivity.getPackageName());
        swipeVideoActivity.startActivity(Intent.createChooser(shareIntent, "Share With"));
    }


}
