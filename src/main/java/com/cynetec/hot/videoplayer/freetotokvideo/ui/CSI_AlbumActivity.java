package com.cynetec.hot.videoplayer.freetotokvideo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynetec.hot.videoplayer.R;
import com.cynetec.hot.videoplayer.freetotokvideo.Adapter.CSI_SavedVideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The saved videos: the files that the pages download into Downloads/<folder_name>, in a
 * two-column grid.
 */
public class CSI_AlbumActivity extends Activity {

    /**
     * The files shown now; CSI_PlaySavedVideoActivity plays the one at its "pos".
     */
    public static ArrayList<File> video_list = new ArrayList<>();
    RecyclerView rv_album;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rv_album = new RecyclerView(this);
        setContentView(rv_album);
        rv_album.setLayoutManager(new GridLayoutManager(this, 2));
        getVideo();
    }

    /**
     * Reads the folder into a fresh list with a fresh adapter, so a list that an adapter still
     * holds is never changed.
     */
    public void getVideo() {
        File[] files = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS
                + "/" + getString(R.string.folder_name)).listFiles();
        video_list = new ArrayList<>();
        if (files != null) {
            video_list.addAll(Arrays.asList(files));
        }
        rv_album.setAdapter(new CSI_SavedVideoAdapter(this, video_list));
    }
}
