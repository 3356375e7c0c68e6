package com.evrorex.locketphotoframes.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evrorex.locketphotoframes.R;
import com.evrorex.locketphotoframes.Utility.PhotoSortrView;

import util.SharedState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The editor that PreviewActivity (3:4 frames) and SquareActivity (1:1 frames) share: the frame
 * chosen on the start screen above a PhotoSortrView, with buttons for the gallery, the colour
 * palette and saving into the album folder.
 */
public abstract class FrameEditorActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int PICK_IMAGE = 1;
    // The palette of the editor on screen. It is null while no editor is alive.
    static View palette;
    private final int widthParts;
    private final int heightParts;
    private int nextKey;
    View frameArea;
    PhotoSortrView photoView;

    FrameEditorActivity(int widthParts, int heightParts) {
        this.widthParts = widthParts;
        this.heightParts = heightParts;
    }

    /**
     * Called by PhotoSortrView on every touch of the canvas: closes the palette. It throws while
     * no editor is alive, which PhotoSortrView catches.
     */
    public static void onCanvasTouch() {
        palette.setVisibility(View.GONE);
    }

    /** The album: the app's folder under the shared Pictures folder. */
    public static File albumFolder(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_editor);
        // The area is as tall as the screen is wide and as wide as the frame's shape gives.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        frameArea = findViewById(R.id.frame_area);
        frameArea.getLayoutParams().width = screenWidth * widthParts / heightParts;
        frameArea.getLayoutParams().height = screenWidth;
        ((ImageView) findViewById(R.id.frame_image)).setImageResource(getResources().getIdentifier(
                "frame" + (SharedState.selectedPosition + 1), "drawable", getPackageName()));
        photoView = findViewById(R.id.photo_view);
        findViewById(R.id.gallery).setOnClickListener(this);
        findViewById(R.id.colour).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        palette = findViewById(R.id.palette);
        for (final String code : getResources().getStringArray(R.array.palette)) {
            View swatch = new View(this);
            swatch.setBackgroundColor(Color.parseColor(code));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    photoView.setColor(code);
                    palette.setVisibility(View.GONE);
                }
            });
            ((LinearLayout) palette).addView(swatch, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.gallery) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        } else if (id == R.id.colour) {
            palette.setVisibility(View.VISIBLE);
        } else if (id == R.id.save) {
            save();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            photoView.addPhoto(this, bitmap, frameArea.getWidth(), frameArea.getHeight(), nextKey++);
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /** Draws the area (photos, strokes and the frame above them) into a PNG file in the album. */
    void save() {
        Bitmap bitmap = Bitmap.createBitmap(frameArea.getWidth(), frameArea.getHeight(), Bitmap.Config.ARGB_8888);
        frameArea.draw(new Canvas(bitmap));
        File folder = albumFolder(this);
        folder.mkdirs();
        File file = new File(folder, "frame_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, getString(R.string.saved_as, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        palette = null;
    }
}
