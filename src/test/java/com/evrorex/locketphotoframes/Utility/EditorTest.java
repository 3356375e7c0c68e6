/*
 * Robolectric tests with native graphics for the frame editors and their touch canvas. open
 * records the chosen frame and builds an editor, touch builds multi-pointer events in canvas
 * coordinates and dispatches them through the window as real touches arrive, and render draws the
 * canvas into a bitmap so that tests check pixels. The tests cover the frame's shape and drawable,
 * one- and two-finger moves with the minimum size and the double-tap reset, stroke colours and the
 * palette, a canvas with no editor around it, and gallery picks followed by a save.
 */
package com.evrorex.locketphotoframes.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrorex.locketphotoframes.Activity.FrameEditorActivity;
import com.evrorex.locketphotoframes.Activity.PreviewActivity;
import com.evrorex.locketphotoframes.Activity.SquareActivity;
import com.evrorex.locketphotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import util.SharedState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private Activity editor;
    private PhotoSortrView view;
    // Touches go to target, the editor's window when one is open, at the canvas's offset in it.
    private View target;
    /**
     * The canvas's position in the window, added to every pointer so test coordinates are relative
     * to the canvas.
     */
    private int[] offset = new int[2];
    private long time = 1000;

    private void open(Class<? extends Activity> editorClass, int position) {
        SharedState.selectedPosition = position;
        editor = Robolectric.buildActivity(editorClass).setup().get();
        view = editor.findViewById(R.id.photo_view);
        target = editor.getWindow().getDecorView();
        view.getLocationInWindow(offset);
    }

    /** Sends one event with a pointer at each (x, y) pair given; events are 100 ms apart. */
    private void touch(int action, float... xy) {
        // Pointers are taken from consecutive x, y pairs and given ids 0, 1 and so on in order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i] + offset[0];
            coords[i].y = xy[2 * i + 1] + offset[1];
        }
        time += 100;
        // The down time stays 1000 for every event; the trailing arguments are meta state, button
        // state, x and y precision of 1, device id, edge flags, source and flags.
        target.dispatchTouchEvent(MotionEvent.obtain(1000, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * A horizontal stroke from x 20 to 100 through 60, so the pixel at (60, y) lies on its line.
     */
    private void stroke(float y) {
        touch(MotionEvent.ACTION_DOWN, 20, y);
        touch(MotionEvent.ACTION_MOVE, 60, y);
        touch(MotionEvent.ACTION_UP, 100, y);
    }

    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Bitmap solid(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Picks the image at uri through the gallery button, or cancels the pick when uri is null. */
    private void pick(Uri uri) {
        editor.findViewById(R.id.gallery).performClick();
        Intent request = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        shadowOf(editor).receiveResult(request, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                uri == null ? null : new Intent().setData(uri));
    }

    @Test
    public void editorsShowTheSelectedFrameInItsShape() {
        // Each case holds position, expected drawable, area width and area height; on this test
        // screen, 320 px wide, the tall area is 320 * 3 / 4 = 240 wide and the square one 320
        // wide, both 320 high.
        int[][] cases = {{2, R.drawable.frame3, 240, 320}, {25, R.drawable.frame26, 320, 320}};
        for (int[] c : cases) {
            // Positions under 20 are opened in the tall editor here, others in the square one.
            open(c[0] < 20 ? PreviewActivity.class : SquareActivity.class, c[0]);
            ImageView frame = editor.findViewById(R.id.frame_image);
            Bitmap expected = BitmapFactory.decodeResource(editor.getResources(), c[1]);
            assertTrue(expected.sameAs(((BitmapDrawable) frame.getDrawable()).getBitmap()));
            View area = editor.findViewById(R.id.frame_area);
            assertEquals(c[2], area.getWidth());
            assertEquals(c[3], area.getHeight());
        }
    }

    @Test
    public void oneFingerDragsThePhotoWhereItIsDrawn() {
        open(SquareActivity.class, 30);
        view.addPhoto(editor, solid(Color.BLUE, 50, 50), 100, 100, 7);
        // The fitted photo covers the canvas centre and leaves the corner at (20, 20) transparent.
        assertEquals(Color.BLUE, render(view).getPixel(160, 160));
        assertEquals(0, render(view).getPixel(20, 20));

        touch(MotionEvent.ACTION_DOWN, 160, 160);
        touch(MotionEvent.ACTION_MOVE, 200, 190);
        touch(MotionEvent.ACTION_UP, 200, 190);
        Bitmap moved = render(view);
        assertEquals(Color.BLUE, moved.getPixel(245, 235));
        // The drag of 40 right and 30 down moves the blue area by the same amount: (245, 235) is
        // now covered and (115, 115) is not.
        assertEquals(0, moved.getPixel(115, 115));
        // A touch that selects nothing leaves the photo as it is.
        view.selectObject(null, new TouchController.TouchPoint());
        assertEquals(Color.BLUE, render(view).getPixel(245, 235));
    }

    @Test
    public void twoFingersScaleAndTurnAboveTheMinimumAndADoubleTapResets() {
        open(SquareActivity.class, 30);
        view.addPhoto(editor, solid(Color.BLUE, 50, 50), 100, 100, 7);
        PhotoItem photo = (PhotoItem) view.photos.get(7);
        // The index of the second pointer, shifted into the action bits of the pointer down and up
        // events.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_DOWN, 140, 160);
        touch(MotionEvent.ACTION_POINTER_DOWN | second, 140, 160, 180, 160);
        // The first move with two fingers only restarts the gesture, with fingers 40 apart; the
        // next move puts them 80 apart, so the scale becomes 2.
        touch(MotionEvent.ACTION_MOVE, 140, 160, 180, 160);
        touch(MotionEvent.ACTION_MOVE, 120, 160, 200, 160);
        assertEquals(2, photo.getScaleX(), 1e-4);
        // The fingers now lie on a vertical line, still 80 apart: the scale stays 2 and the angle
        // changes from 0 to pi / 2.
        touch(MotionEvent.ACTION_MOVE, 160, 120, 160, 200);
        assertEquals(Math.PI / 2, photo.getAngle(), 1e-4);
        // Down to a twentieth: 10 px across is under the minimum, so nothing changes.
        touch(MotionEvent.ACTION_MOVE, 159, 160, 161, 160);
        // The fingers are horizontal again, so the angle would have gone back to 0; it stays at pi
        // / 2 because the refused step changes nothing.
        assertEquals(2, photo.getScaleX(), 1e-4);
        assertEquals(Math.PI / 2, photo.getAngle(), 1e-4);
        // Lifting the second finger makes the next move restart a one-finger drag; moving from 180
        // to 190 shifts x by 10, so the centre, which stayed at 160 through the two-finger part,
        // ends at 170.
        touch(MotionEvent.ACTION_POINTER_UP | second, 159, 160, 161, 160);
        touch(MotionEvent.ACTION_MOVE, 180, 170);
        touch(MotionEvent.ACTION_MOVE, 190, 170);
        touch(MotionEvent.ACTION_UP, 190, 170);
        assertEquals(170, photo.getCenterX(), 1e-4);

        // Two quick taps on the photo put it upright at scale 1 while keeping its centre at 170.
        for (int tap = 0; tap < 2; tap++) {
            touch(MotionEvent.ACTION_DOWN, 170, 170);
            touch(MotionEvent.ACTION_UP, 170, 170);
        }
        assertEquals(1, photo.getScaleX(), 1e-4);
        assertEquals(0, photo.getAngle(), 1e-4);
        assertEquals(170, photo.getCenterX(), 1e-4);
    }

    @Test
    public void strokesTakeThePaletteColourAndATouchClosesThePalette() {
        open(SquareActivity.class, 30);
        stroke(280);
        // Before any colour is chosen, the stroke leaves no visible pixel on its line.
        assertEquals(0, render(view).getPixel(60, 280));

        View palette = editor.findViewById(R.id.palette);
        editor.findViewById(R.id.colour).performClick();
        assertEquals(View.VISIBLE, palette.getVisibility());
        // The third colour of res/values' palette is #FF0000.
        ((ViewGroup) palette).getChildAt(2).performClick();
        assertEquals(View.GONE, palette.getVisibility());
        stroke(300);
        assertEquals(Color.RED, render(view).getPixel(60, 300));

        editor.findViewById(R.id.colour).performClick();
        // Any canvas touch hides an open palette.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        assertEquals(View.GONE, palette.getVisibility());
    }

    @Test
    public void canvasTouchWithoutAnEditorDoesNotFail() {
        // The canvas is inflated without an activity, so no editor is set up by this test; it
        // passes when the stroke runs without throwing.
        view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_editor, null)
                .findViewById(R.id.photo_view);
        target = view;
        // No window lays out this canvas, so its size is set by hand.
        view.layout(0, 0, 100, 100);
        stroke(50);
    }

    @Test
    public void pickedImagesAreAddedAndSaveWritesTheFramedArea() throws Exception {
        open(SquareActivity.class, 25);
        // A 40 by 30 green PNG in the cache folder, picked twice through its file Uri.
        File png = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            solid(Color.GREEN, 40, 30).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(Uri.fromFile(png));
        assertEquals(1, view.photos.size());
        pick(Uri.fromFile(png));
        assertEquals(2, view.photos.size());
        // A cancelled pick returns no data, and no photo is added.
        pick(null);
        assertEquals(2, view.photos.size());

        editor.findViewById(R.id.save).performClick();
        File[] saved = FrameEditorActivity.albumFolder(editor).listFiles();
        assertEquals(1, saved.length);
        // The toast shows the saved file's absolute path, so it contains the file name.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getName()));
        Bitmap image;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            image = BitmapFactory.decodeStream(in);
        }
        // The square area is 320 by 320 on the test screen, and so is the saved image.
        assertEquals(320, image.getWidth());
        assertEquals(320, image.getHeight());
        assertEquals(Color.GREEN, image.getPixel(160, 160));
        Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), R.drawable.frame26);
        // The centre shows the green photo, while the corner takes its colour from frame26, which
        // is drawn into the file above the photos.
        assertEquals(frame.getPixel(2, 2), image.getPixel(5, 5));
    }
}
