/*
 * Lists saved video files as cards, each with a thumbnail, a delete button and a share button.
 * Delete asks for confirmation in a dialog that also holds a native ad view. It then removes the
 * file, calls the album screen's getVideo() and points the media scanner at the path. Share sends
 * the file through a FileProvider content URI. Tapping a card passes displayInterstitial a
 * callback that starts the player screen with the item's position.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.Adapter;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cynetec.hot.videoplayer.MoreApp.loadintertialads;
import com.cynetec.hot.videoplayer.MyApplication;
import com.cynetec.hot.videoplayer.R;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_AlbumActivity;
import com.cynetec.hot.videoplayer.freetotokvideo.ui.CSI_PlaySavedVideoActivity;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.util.ArrayList;

public class CSI_SavedVideoAdapter extends RecyclerView.Adapter<CSI_SavedVideoAdapter.Holder> {
    /**
     * Files shown as cards; an index into this list is the adapter position.
     */
    ArrayList<File> file_list;
    CSI_AlbumActivity albumActivity;
    LayoutInflater inflater;
    /**
     * Recreated on each delete click. The confirm and cancel handlers dismiss whichever dialog is
     * stored here.
     */
    Dialog deleteDialog;

    public CSI_SavedVideoAdapter(CSI_AlbumActivity albumActivity, ArrayList<File> file_list) {
        this.albumActivity = albumActivity;
        this.file_list = file_list;
        inflater = LayoutInflater.from(albumActivity);
        loadintertialads.getInstance().loadintertialads(albumActivity);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.mycreation_items, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        // Glide loads the File directly and center-crops it into the card's image view.
        Glide.with(albumActivity).load(file_list.get(position)).centerCrop().into(holder.iv_creationimage);
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time, so the confirm button deletes the
                // file_list entry at that index.
                deleteDialog = new Dialog(albumActivity);
                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                deleteDialog.setContentView(R.layout.dialog_close_app);
                // Touching outside the dialog does not close it; the two buttons do.
                deleteDialog.setCanceledOnTouchOutside(false);
                FrameLayout fl_adplaceholderdd = deleteDialog.findViewById(R.id.fl_adplaceholderdd);
                NativeAdLayout native_ad_containerdd = deleteDialog.findViewById(R.id.native_ad_containerdd);
                // Fills the dialog's placeholder and native ad container before it is shown.
                loadintertialads.getInstance().refreshAd(albumActivity, fl_adplaceholderdd, native_ad_containerdd);
                deleteDialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteVideo(position);
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();

            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file must lie under a path the FileProvider authority covers, or
                // getUriForFile throws. The read grant flag lets the chosen app open the content
                // URI.
                Uri contentUri = FileProvider.getUriForFile(albumActivity, MyApplication.fileProviderAuthority, file_list.get(position));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("*/*");
                albumActivity.startActivity(Intent.createChooser(shareIntent, "Share With"));

            }
        });
        holder.card_view1 .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player screen is started only from inside the callback passed here.
                loadintertialads.getInstance().displayInterstitial(albumActivity, new loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        Intent intent=new Intent(albumActivity, CSI_PlaySavedVideoActivity.class);
                        // Passes the adapter index under the key "pos".
                        intent.putExtra("pos",position);
                        albumActivity.startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return file_list.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView iv_creationimage, imgDelete, imgShare;
        CardView card_view1;

        public Holder(@NonNull View itemView) {
            super(itemView);
            card_view1 = itemView.findViewById(R.id.card_view1);
            iv_creationimage = itemView.findViewById(R.id.iv_creationimage);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            imgShare = itemView.findViewById(R.id.imgShare);
        }
    }

    /**
     * Does nothing for a file that no longer exists; otherwise it reports success or failure with
     * a toast.
     */
    private void deleteVideo(int index) {

        if (file_list.get(index).exists()) {
            if (file_list.get(index).delete()) {
                Toast.makeText(albumActivity, "Video Deleted", Toast.LENGTH_SHORT).show();
                // Runs before the rescan below, which still reads the File at index from this
                // adapter's file_list reference.
                albumActivity.getVideo();
                // The scan broadcast and scanFile both point the media scanner at the deleted path
                // so it can update its index. The scan callback does nothing.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file_list.get(index));
                intent.setData(uri);
                albumActivity.sendBroadcast(intent);
                MediaScannerConnection.scanFile(albumActivity,
                        new String[]{file_list.get(index).getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            } else {
                Toast.makeText(albumActivity, "Video Not Deleted", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
