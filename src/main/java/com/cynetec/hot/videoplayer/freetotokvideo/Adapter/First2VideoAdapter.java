/*
 * Lets each full-screen row of a video list download its video through the system DownloadManager,
 * or share it, downloading it first when it is not on disk yet. A click on either button derives a
 * file name from the row's URL and stores it in shared fields (mp4VideoUri, fileName), which
 * download() and shareAny() then read. The click then checks for the file under the public
 * Downloads folder. The onComplete receiver is registered in the constructor and unregistered when
 * the adapter leaves its RecyclerView. It reports each finished download and, when a share click
 * is waiting (share == 1 and a matching refid), it closes the loading dialog and shares the file.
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
import com.cynetec.hot.videoplayer.freetotokvideo.Modal.FirstVideoModal;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_FirstVideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class First2VideoAdapter extends RecyclerView.Adapter<First2VideoAdapter.CustomViewHolder> {

    CSI_FirstVideoActivity swipeVideoActivity;
    List<FirstVideoModal> video_list;
    /**
     * Ids of outstanding downloads; download() clears it before adding, so it holds at most the
     * most recent id.
     */
    ArrayList<Long> list = new ArrayList<>();
    /**
     * 1 while a share click waits for its download, else 0; the download click and the receiver
     * both reset it.
     */
    private int share = 0;
    private DownloadManager downloadManager;
    /**
     * Id from the most recent enqueue, compared with each broadcast's id to find the download a
     * share click waits for.
     */
    private long refid;
    Uri mp4VideoUri;
    File chek_file;
    String fileName;
    ProgressDialog loading;
    /**
     * Handles every ACTION_DOWNLOAD_COMPLETE broadcast delivered while registered, including ones
     * for ids no longer in list.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // -1 when the broadcast carries no id extra.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The same broadcast comes for a failed download.
            boolean done = MyApplication.downloaded(swipeVideoActivity, referenceId);
            Toast.makeText(swipeVideoActivity, done ? "Download Completed" : "Download Failed", Toast.LENGTH_SHORT).show();
            // Handle Notification

            Log.e("IN", "" + referenceId);
            // The long boxes to Long, so this removes by value, not by index; an id already
            // dropped by download()'s clear leaves list unchanged.
            list.remove(referenceId);
            // Example: enqueue A then B leaves list [B]; A's broadcast posts nothing, B's
            // successful one empties list and posts the notice.
            if (done && list.isEmpty()) {
                Log.e("INSIDE", "" + referenceId);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(swipeVideoActivity, MyApplication.CHANNEL)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(swipeVideoActivity.getString(R.string.app_name))
                                .setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager) swipeVideoActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                // A fixed id makes each later notice replace the previous one instead of stacking.
                notificationManager.notify(455, mBuilder.build());
            }
            // Only the download that the waiting share click enqueued ends the wait, and only once.
            if (share == 1 && referenceId == refid) {
                share = 0;
                // The dialog closes on failure too, so the wait ends once its download's broadcast
                // arrives.
                loading.dismiss();
                if (done) {
                    // shareAny builds its path from the current fileName field, set by the share
                    // click.
                    shareAny();
                }
            }
        }
    };

    /**
     * The receiver is live from construction; onDetachedFromRecyclerView must run for the matching
     * unregister.
     */
    public First2VideoAdapter(CSI_FirstVideoActivity swipeVideoActivity, List<FirstVideoModal> video_list) {
        this.swipeVideoActivity = swipeVideoActivity;
        this.video_list = video_list;
        this.downloadManager = (DownloadManager) swipeVideoActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        swipeVideoActivity.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Shows and at once dismisses the dialog, leaving a configured instance with a transparent
        // window background for the share click to show again.
        loading = ProgressDialog.show(this.swipeVideoActivity, "", "Please wait. Downloading... ", true);
        loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loading.dismiss();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout params, so full-size params are set
        // next and each item fills the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_layout, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

        return new CustomViewHolder(v);
    }


    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // Holders are not recycled, so each keeps the listeners bound for its own position.
        holder.setIsRecyclable(false);
        try {
            // Captured by both listeners, so a click acts on the URL of the row it was bound to.
            final String video_url = video_list.get(position).getVideo_url();
            holder.download_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears any share wait, so this download's completion only toasts and
                    // notifies.
                    share = 0;
                    mp4VideoUri = Uri.parse(video_url);
                    // Takes the text after the last '/', or the whole URL if there is none, strips
                    // every non-word character and appends .mp4; a last segment clip-01.mp4
                    // becomes clip01mp4.mp4.
                    fileName = video_url.substring(video_url.lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll("\\W+", "") + ".mp4";
                    // The same folder and name that download() gives
                    // setDestinationInExternalPublicDir, so this check looks where a download of
                    // this URL is written.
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
                        // Set before enqueueing so the receiver sees the wait when this download's
                        // broadcast comes.
                        share = 1;
                        download();
                        // Dismissed by the receiver when the broadcast for refid arrives.
                        loading.show();
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // One full-screen page per list entry.
        return video_list.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The screen hands its adapter back when it closes: stop listening for its downloads.
        swipeVideoActivity.unregisterReceiver(onComplete);
    }

    /**
     * Holds the row's two ImageView buttons, looked up by id in item_home_layout.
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
     * Needs mp4VideoUri and fileName set by a click handler beforehand.
     */
    private void download() {
        // Drops older ids, so the all-complete notice tracks only this download.
        list.clear();
        DownloadManager.Request request = new DownloadManager.Request(mp4VideoUri);
        // Mobile data and Wi-Fi are allowed; roaming is not.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setTitle("Video");
        request.setDescription("Downloading Video");
        request.setVisibleInDownloadsUi(true);
        // Relative to the public Downloads directory, giving the path that the click handlers and
        // shareAny build.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + swipeVideoActivity.getString(R.string.folder_name) + "/" + fileName);
        // enqueue returns the id that the completion broadcast carries; it is kept in refid for
        // the share wait and added to list.
        refid = downloadManager.enqueue(request);
        list.add(refid);
    }

    /**
     * Shares the file at Downloads/folder_name/fileName, with a text line ending in the app's
     * package name.
     */
    private void shareAny() {
        String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + Environment.DIRECTORY_DOWNLOADS + "/" + swipeVideoActivity.getString(R.string.folder_name)+"/"+ fileName;
        File newFile = new File(filename);
        Log.e("pathfile", "path1 " + filename);
        // getUriForFile throws IllegalArgumentException if the file lies outside the roots
        // configured for this authority.
        Uri contentUri = FileProvider.getUriForFile(swipeVideoActivity, MyApplication.fileProviderAuthority, newFile);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // Lets the receiving app read the content Uri.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A wildcard type so that the chooser offers every app that accepts a send.
        shareIntent.setType("*/*");
        String shareBody = "Hey guys!, Explore this amazing " + swipeVideoActivity.getString(R.string.app_name) + " App \nLink is given below:\nhttp://play.google.com/store/apps/details?id=";

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody + swipeVideoActivity.getPackageName());
        swipeVideoActivity.startActivity(Intent.createChooser(shareIntent, "Share With"));
    }
}
