/*
 * Lists the files of the album folder that the editors save into, sorts them by last-modified time
 * with the newest first, and shows them in a two-column grid of square cells, each half the screen
 * width. The list is filled once in onCreate before the adapter is attached, and the adapter reads
 * it by position, with Glide loading each file into its cell's image view. Files added later
 * appear only when the screen is created again.
 */
package com.evrorex.locketphotoframes.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrorex.locketphotoframes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The saved album: the images of the album folder, newest first, two to a row. */
public class SavedActivity extends AppCompatActivity {
    /**
     * Filled and sorted once in onCreate; the adapter reads it by position, and the album test
     * reads it to check the order.
     */
    List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The start screen's layout is a plain full-screen RecyclerView, as this screen needs.
        setContentView(R.layout.activity_start);
        // listFiles gives null when the folder does not exist or cannot be read, as before
        // anything has been saved, so the list then stays empty and the grid shows no cells.
        File[] files = FrameEditorActivity.albumFolder(this).listFiles();
        if (files != null) {
            images.addAll(Arrays.asList(files));
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped, b before a, so the larger timestamp comes first:
                // files modified at 2000000 and 1000000 ms sort with the 2000000 one at position
                // 0.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // Half the screen width, so two cells fill one row of the two-column grid; a 720 px wide
        // screen gives 360 by 360 px cells.
        final int side = getResources().getDisplayMetrics().widthPixels / 2;
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frames_activity_frames_view, parent, false);
                // The size is forced on the cell's inner layout when the holder is created;
                // recycled holders keep it, so binding only swaps the image.
                ViewGroup.LayoutParams params = view.findViewById(R.id.inner_lay).getLayoutParams();
                params.width = side;
                params.height = side;
                // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the
                // inflated cell.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ImageView photo = holder.itemView.findViewById(R.id.country_photo);
                Glide.with(SavedActivity.this).load(images.get(position)).into(photo);
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
    }
}
