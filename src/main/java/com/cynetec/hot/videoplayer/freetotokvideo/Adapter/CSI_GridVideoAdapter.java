/*
 * Shared base of the four tab grids: a subclass supplies a video's url and the intent to start,
 * and this class binds a Glide thumbnail per cell and wires its tap. A tap writes the position to
 * MyAPP.CPOSITION before starting the screen, and the swipe screens read that field when they
 * open. The list is kept by reference, not copied, so items that CSI_MainActivity.fill puts into
 * the same list show after a rebind.
 */
package com.cynetec.hot.videoplayer.freetotokvideo.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cynetec.hot.videoplayer.R;
import com.cynetec.hot.videoplayer.freetotokvideo.MyAPP;

import java.util.List;

/**
 * A tab's grid: one cell per video, its thumbnail loaded from the video url. A tap keeps the
 * cell's position in MyAPP.CPOSITION and opens the tab's swipe screen, which starts there.
 */
public abstract class CSI_GridVideoAdapter<T> extends RecyclerView.Adapter<CSI_GridVideoAdapter.Holder> {

    Activity activity;
    List<T> video_list;

    CSI_GridVideoAdapter(Activity activity, List<T> video_list) {
        this.activity = activity;
        this.video_list = video_list;
    }

    /**
     * Each subclass reads the url from its own modal type; it is called once per bind.
     */
    abstract String videoUrl(T video);

    /**
     * Called at tap time, after CPOSITION has been set, so the screen it names opens at the tapped
     * cell.
     */
    abstract Intent swipeIntent();

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_grid_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // The placeholder shows until Glide has an image, and centerCrop fills the cell's bounds
        // without leaving bars.
        Glide.with(activity).load(videoUrl(video_list.get(position))).placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder)).centerCrop().into(holder.iv_thumb);
        holder.iv_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the position from bind time, and each rebind replaces the
                // listener with the cell's current position.
                MyAPP.CPOSITION = position;
                activity.startActivity(swipeIntent());
            }
        });
    }

    @Override
    public int getItemCount() {
        return video_list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        ImageView iv_thumb;

        Holder(@NonNull View itemView) {
            super(itemView);
            iv_thumb = itemView.findViewById(R.id.iv_thumb);
        }
    }
}
