/*
 * Gives each full-screen row of a video list a download button and a share button, both backed by
 * the system DownloadManager. Either click turns the row's URL into a file name held in shared
 * fields (mp4VideoUri, fileName), which download() and shareAny() read afterwards, and checks for
 * that file under the public Downloads folder. A share click on a missing file flags a wait (share
 * = 1), enqueues the download and shows a dialog. The onComplete receiver, registered in the
 * constructor and unregistered when the adapter leaves its RecyclerView, reports each finished
 * download and completes a pending share once refid's broadcast arrives.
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
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.HotVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_HotSwipeVideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Hot2VideoAdapter extends RecyclerView.Adapter<Hot2VideoAdapter.CustomViewHolder> {

    CSI_HotSwipeVideoActivity swipeVideoActivity;
    List<HotVideoModal> video_list;
    /**
     * Outstanding download ids; download() clears it first, so it holds at most the latest id.
     */
    ArrayList<Long> list = new ArrayList<>();
    /**
     * 1 while a share click waits for its download, else 0.
     */
    private int share = 0;
    private DownloadManager downloadManager;
    /**
     * Id of the latest enqueue, matched against broadcast ids to finish a share wait.
     */
    private long refid;
    Uri mp4VideoUri;
    File chek_file;
    String fileName;
    ProgressDialog loading;
    /**
     * Handles every ACTION_DOWNLOAD_COMPLETE broadcast delivered while registered, including ones
     * for ids already dropped from list.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // -1 if the broadcast has no id extra.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The same broadcast comes for a failed download.
            boolean done = MyApplication.downloaded(swipeVideoActivity, referenceId);
            Toast.makeText(swipeVideoActivity, done ? "Download Completed" : "Download Failed", Toast.LENGTH_SHORT).show();
            // Handle Notification

            Log.e("IN", "" + referenceId);
            // Boxing to Long selects remove(Object), so the id is removed by value; an id not in
            // list leaves it unchanged.
            list.remove(referenceId);
            // Example: enqueue A then B gives list [B]; A's broadcast posts nothing, B's success
            // empties list and posts the notice.
            if (done && list.isEmpty()) {
                Log.e("INSIDE", "" + referenceId);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(swipeVideoActivity, MyApplication.CHANNEL)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(swipeVideoActivity.getString(R.string.app_name))
                                .setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager) swipeVideoActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                // Reusing one id replaces the earlier notice instead of adding another.
                notificationManager.notify(455, mBuilder.build());
            }
            // Only the download that the waiting share click enqueued ends the wait, and only once.
            if (share == 1 && referenceId == refid) {
                share = 0;
                // Closed on failure as well, so the wait ends with its download's broadcast.
                loading.dismiss();
                if (done) {
                    // Reads the fileName field as it stands now, last set by a click handler.
                    shareAny();
                }
            }
        }
    };

    /**
     * The receiver is registered from construction on, paired with the unregister in
     * onDetachedFromRecyclerView.
     */
    public Hot2VideoAdapter(CSI_HotSwipeVideoActivity swipeVideoActivity, List<HotVideoModal> video_list) {
        this.swipeVideoActivity = swipeVideoActivity;
        this.video_list = video_list;
        this.downloadManager = (DownloadManager) swipeVideoActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        swipeVideoActivity.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Shown then dismissed at once, keeping a dialog with a transparent window background for
        // the share click to show again.
        loading = ProgressDialog.show(this.swipeVideoActivity, "", "Please wait. Downloading... ", true);
        loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loading.dismiss();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the root's layout params are lost, so MATCH_PARENT params are set,
        // making each item fill the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_layout, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

        return new CustomViewHolder(v);
    }


    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // Holders are not recycled, so each keeps the listeners bound for its position.
        holder.setIsRecyclable(false);
        try {
            // Both listeners capture this URL, so a click acts on its own row.
            final String video_url = video_list.get(position).getVideo_url();
            holder.download_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels a share wait, so this download's completion only toasts and
                    // notifies.
                    share = 0;
                    mp4VideoUri = Uri.parse(video_url);
                    // Keeps what follows the last '/', or the whole URL if it has none, removes
                    // non-word characters and adds .mp4; clip-01.mp4 becomes clip01mp4.mp4.
                    fileName = video_url.substring(video_url.lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll("\\W+", "") + ".mp4";
                    // The same path that download() writes to, so the existence check looks where
                    // a download of this URL is saved.
                    final String path = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS+"/"+swipeVideoActivity.getString(R.string.folder_name)+"/"+fileName;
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
                    // Same name derivation as the download click; an existing file is shared at
                    // once, otherwise the wait is flagged and the download starts.
                    mp4VideoUri = Uri.parse(video_url);
                    fileName = video_url.substring(video_url.lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll("\\W+", "") + ".mp4";
                    final String path = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS+"/"+swipeVideoActivity.getString(R.string.folder_name)+"/"+fileName;
                    chek_file = new File(path);
                    if (chek_file.exists()) {
                        shareAny();
                    } else {
                        // Set before the enqueue, so the receiver sees the wait when this
                        // download's broadcast arrives.
                        share = 1;
                        download();
                        // The receiver dismisses it on refid's broadcast.
                        loading.show();
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // One page per list entry.
        return video_list.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The screen hands its adapter back when it closes: stop listening for its downloads.
        swipeVideoActivity.unregisterReceiver(onComplete);
    }

    /**
     * Holds the row's two ImageView buttons, found by id in item_home_layout.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView download_layout, shared_layout;

        public CustomViewHolder(View itemView) {
            super(itemView);
            shared_layout = itemView.findViewById(R.id.shared_layout);
            download_layout = itemView.findViewById(R.id.download_layout);
        }
    }

    /**
     * Requires a click handler to have set mp4VideoUri and fileName first.
     */
    private void download() {
        // Forgets older ids, so the all-complete notice follows only this download.
        list.clear();
        DownloadManager.Request request = new DownloadManager.Request(mp4VideoUri);
        // Mobile data and Wi-Fi are allowed, but roaming is not.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setTitle("Video");
        request.setDescription("Downloading Video");
        request.setVisibleInDownloadsUi(true);
        // Relative to the public Downloads directory, matching the path the click handlers and
        // shareAny build.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + swipeVideoActivity.getString(R.string.folder_name) + "/" + fileName);
        // The returned id is what the completion broadcast carries; it is kept in refid and added
        // to list.
        refid = downloadManager.enqueue(request);
        Log.e("OUT", "" + refid);
        list.add(refid);

    }

    /**
     * Shares the downloaded file along with a text line ending in the app's package name.
     */
    private void shareAny() {
        String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + Environment.DIRECTORY_DOWNLOADS + "/" + swipeVideoActivity.getString(R.string.folder_name)+"/"+ fileName;
        File newFile = new File(filename);
        // Throws IllegalArgumentException if the file is outside the roots configured for this
        // authority.
        Uri contentUri = FileProvider.getUriForFile(swipeVideoActivity, MyApplication.fileProviderAuthority, newFile);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // Grants the receiving app read access to the content Uri.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A wildcard type lets the chooser list every app that accepts a send.
        shareIntent.setType("*/*");
        String shareBody = "Hey guys!, Explore this amazing " + swipeVideoActivity.getString(R.string.app_name) + " App \nLink is given below:\nhttp://play.google.com/store/apps/details?id=";

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody + swipeVideoActivity.getPackageName());
        // Opens a chooser titled "Share With".
        swipeVideoActivity.startActivity(Intent.createChooser(shareIntent, "Share With"));
    }
}
