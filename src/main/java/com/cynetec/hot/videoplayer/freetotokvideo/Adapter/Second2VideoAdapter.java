/*
 * Binds a list of video entries to full-screen item views, each with a download button and a share
 * button. A click turns the entry's URL into a file name under an app subfolder of the public
 * Downloads folder. It then reports a file already on disk, or enqueues a DownloadManager request.
 * A share click on a missing file downloads it first, shows a progress dialog, and shares from the
 * completion receiver. The last click's URI, file name, download id and share flag sit in fields
 * that download(), shareAny() and the receiver read later, so a click must set them before those
 * calls. The receiver is registered in the constructor and unregistered in
 * onDetachedFromRecyclerView.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.Adapter;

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
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.SecondVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_SecondVideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Second2VideoAdapter extends RecyclerView.Adapter<Second2VideoAdapter.CustomViewHolder> {

    List<SecondVideoModal> video_list;
    CSI_SecondVideoActivity swipeVideoActivity;
    ProgressDialog loading;
    private DownloadManager downloadManager;
    /**
     * Id returned by the latest enqueue; the receiver compares incoming ids against it to find the
     * download a share click is waiting for.
     */
    private long refid;
    Uri mp4VideoUri;
    /**
     * Ids of pending downloads; download() clears it before adding, so it holds at most one id.
     */
    ArrayList<Long> list = new ArrayList<>();
    String fileName;
    File chek_file;
    /**
     * 1 while a share click waits on its download; set back to 0 by a download click or once the
     * awaited download ends.
     */
    private int share = 0;

    public Second2VideoAdapter(CSI_SecondVideoActivity swipeVideoActivity, List<SecondVideoModal> video_list) {
        this.swipeVideoActivity = swipeVideoActivity;
        this.video_list = video_list;

        downloadManager = (DownloadManager) swipeVideoActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Registered before any click can start a download, so no completion broadcast from this
        // adapter's downloads arrives unheard.
        swipeVideoActivity.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // The dialog is built once and dismissed at once so the share path can later call show()
        // on a ready instance; the transparent window background leaves only the dialog content
        // visible.
        loading = ProgressDialog.show(swipeVideoActivity, "", "Please wait. Downloading... ", true);
        loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loading.dismiss();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's own params are dropped; the next line sets
        // MATCH_PARENT both ways so each item fills the list's viewport.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // Holders are never recycled, so each bind gets a fresh holder and its listeners always
        // belong to this position.
        holder.setIsRecyclable(false);
        try {

            String video_url = video_list.get(position).getVideo_url();
            holder.download_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A plain download click drops any waiting share, so the receiver will not
                    // open the share sheet when a download ends.
                    share = 0;
                    mp4VideoUri = Uri.parse(video_url);
                    // The name is the URL's last path segment with every non-word character
                    // stripped, plus ".mp4": a URL ending in /my-clip.mp4 gives my-clip.mp4, then
                    // myclipmp4, then myclipmp4.mp4.
                    fileName = video_url.substring(video_url.lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll("\\W+", "") + ".mp4";
                    // This path must match the destination download() gives DownloadManager, or
                    // files saved earlier would not be found and would be fetched again.
                    String path = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + swipeVideoActivity.getString(R.string.folder_name) + "/" + fileName;
                    chek_file = new File(path);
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
                public void onClick(View v) {
                    // Same name and path derivation as the download click; the fields stay set for
                    // shareAny() or download() to read.
                    mp4VideoUri = Uri.parse(video_url);

                    fileName = video_url.substring(video_url.lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll("\\W+", "") + ".mp4";
                    String path = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + swipeVideoActivity.getString(R.string.folder_name) + "/" + fileName;
                    chek_file = new File(path);
                    if (chek_file.exists()) {
                        // The file is already on disk, so it is shared at once with no dialog.
                        shareAny();
                    } else {
                        // The flag goes up before enqueueing so the receiver treats this
                        // download's end as the one to share; the dialog stays up until then.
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
        ImageView shared_layout, download_layout;

        public CustomViewHolder(View itemView) {
            super(itemView);
            shared_layout = itemView.findViewById(R.id.shared_layout);
            download_layout = itemView.findViewById(R.id.download_layout);
        }
    }

    BroadcastReceiver onComplete = new BroadcastReceiver() {

        public void onReceive(Context ctxt, Intent intent) {

            // A missing extra yields -1, which matches no enqueued id.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The same broadcast comes for a failed download.
            boolean done = MyApplication.downloaded(swipeVideoActivity, referenceId);
            Toast.makeText(swipeVideoActivity, done ? "Download Completed" : "Download Failed", Toast.LENGTH_SHORT).show();
            // referenceId is a primitive long, which cannot become an int index, so it is boxed
            // and remove(Object) drops the matching id if it is listed.
            list.remove(referenceId);
            // Notifies only on success and only when no listed id remains; since download() clears
            // the list first, only the latest enqueued id is ever tracked.
            if (done && list.isEmpty()) {
                Log.e("INSIDE", "" + referenceId);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(swipeVideoActivity, MyApplication.CHANNEL)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(swipeVideoActivity.getString(R.string.app_name))
                                .setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager) swipeVideoActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                // A fixed notification id makes each new notification replace the previous one
                // rather than stack.
                notificationManager.notify(455, mBuilder.build());

            }
            // Only the download that the waiting share click enqueued ends the wait, and only once.
            if (share == 1 && referenceId == refid) {
                share = 0;
                loading.dismiss();
                if (done) {
                    shareAny();
                }
            }
        }
    };

    /**
     * Enqueues mp4VideoUri to be saved as fileName; a click handler must set both fields first.
     */
    private void download() {
        list.clear();
        DownloadManager.Request request = new DownloadManager.Request(mp4VideoUri);
        // Wi-Fi or mobile data, but never while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Video");
        request.setDescription("Downloading Video");
        request.setVisibleInDownloadsUi(true);
        // Relative to the public Downloads directory, giving the same path the click handlers test
        // with exists().
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" +
                swipeVideoActivity.getString(R.string.folder_name) + "/" + fileName);

        // enqueue returns at once; the file appears later, and its end reaches onComplete carrying
        // this id.
        refid = downloadManager.enqueue(request);
        list.add(refid);
    }

    /**
     * Shares the file named by fileName from the download subfolder; it is called only after an
     * exists() check or a successful download.
     */
    private void shareAny() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + swipeVideoActivity.getString(R.string.folder_name) + "/" + fileName;
        File shareFile = new File(path);
        // FileProvider turns the file into a content URI under the app's authority; with the read
        // grant set below, the receiving app can open it without file-path access.
        Uri uri = FileProvider.getUriForFile(swipeVideoActivity, MyApplication.fileProviderAuthority, shareFile);
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The wildcard type keeps every app that accepts a stream as a choice in the chooser.
        sharingIntent.setType("*/*");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey guys!, Explore this amazing " + swipeVideoActivity.getString(R.string.app_name) + " App \nLink is given below:\nhttp://play.google.com/store/apps/details?id=" + swipeVideoActivity.getPackageName());
        swipeVideoActivity.startActivity(Intent.createChooser(sharingIntent, "Share With"));
    }
}
