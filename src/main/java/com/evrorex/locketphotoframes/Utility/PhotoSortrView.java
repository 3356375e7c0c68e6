/*
 * Shows photos that can be dragged, scaled and rotated, over an offscreen bitmap that records
 * freehand strokes. Each touch event first extends a path, which is committed to that bitmap on
 * release. The event then goes to a gesture detector for double taps and finally to the
 * TouchController, which calls back into getObjectAtPoint, getPositionAndScale, selectObject and
 * setPositionAndScale. These callbacks, addPhoto and the double-tap handler all share the photos
 * map and selectedKey.
 */
package com.evrorex.locketphotoframes.Utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evrorex.locketphotoframes.Activity.PreviewActivity;
import com.evrorex.locketphotoframes.Activity.SquareActivity;

import java.util.HashMap;

public class PhotoSortrView extends View implements TouchController.SelectionListener<Selectable> {
    /**
     * Color 0 is fully transparent, so strokes leave no visible mark until setColor is called.
     */
    private int color = 0;
    private Paint paint;
    private Path path;

    private Canvas canvas;
    private Bitmap bitmap;
    private Paint bitmapPaint;

    /**
     * Keyed by the caller's photo key. A selectedKey of -1 matches no entry, so photos.get returns
     * null until a photo is added or touched.
     */
    HashMap<Integer, Selectable> photos = new HashMap<>();
    int selectedKey = -1;

    private TouchController<Selectable> touchController = new TouchController<>(this);
    private TouchController.TouchPoint touchPoint = new TouchController.TouchPoint();
    // bit 1: rotation enabled, bit 2: separate x/y scaling
    private int scaleMode = 1;

    /**
     * Builds through the three-argument constructor, then creates the stroke path and paint that
     * onTouchEvent and onTouchEnd rely on.
     */
    public PhotoSortrView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints();
    }

    /**
     * Field initializers run after super(), so getContext() is already set here. This listener
     * handles nothing itself; the detector exists to route double taps to doubleTapListener once
     * initView attaches it.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener()  {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    });

    GestureDetector.SimpleOnGestureListener doubleTapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Selectable photoItem = photos.get(selectedKey);
            // With no selection or an unknown key, photos.get returns null. The resulting
            // NullPointerException is caught and the tap is reported as unhandled.
            try {
                photos.get(selectedKey).handleDoubleTap(e.getX(), e.getY(), photoItem.getScaleX(), photoItem.getScaleY(), photoItem.getAngle(), photoItem.getWidth(), photoItem.getHeight() );
            } catch (NullPointerException e1) {
                return false;
            }
            return true;
        }
    };

    private void initView(final Context context) {
        setBackgroundColor(Color.TRANSPARENT);

        gestureDetector.setOnDoubleTapListener(doubleTapListener);
    }


    private void initPaints() {
        path = new Path();
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    public void addPhoto(Context context, Bitmap bitmap, int width, int height, int key) {
        Resources r = context.getResources();

        // A repeated key replaces the earlier photo under that key.
        photos.put(key, (new PhotoItem(bitmap, r, key)));
        // The integer division happens before widening to float, so a width of 1081 gives a center
        // of 540, not 540.5. Before layout both sizes are 0, so the photo is centered on the
        // origin.
        float cx = getWidth() / 2;
        float cy = getHeight() / 2;
        photos.get(key).load(context, cx, cy, width, height);
        selectedKey = key;
        invalidate();
    }

    @Override
    public Selectable getObjectAtPoint(TouchController.TouchPoint point) {
        Log.e("TAG", "getSelectableObeject");
        float x = point.getX();
        float y = point.getY();
        // Returns the last photo containing the point in HashMap key order, which onDraw also
        // follows, so the photo drawn on top is the one grabbed.
        Selectable found = null;
        for (Integer key : photos.keySet()) {
            Selectable photo = photos.get(key);
            if (photo.contains(x, y)) {
                found = photo;
            }
        }
        return found;
    }

    @Override
    public void getPositionAndScale(Selectable selectable, TouchController.TransformState st) {
        Log.e("TAG", "getPosAndScale");

        // With bit 2 off, scaling is uniform and uses the mean of both axes: scaleX 1.2 and scaleY
        // 0.8 give 1.0. The default scaleMode of 1 gives uniform scaling with rotation on.
        st.set(selectable.getCenterX(), selectable.getCenterY(),
                (scaleMode & 2) == 0, (selectable.getScaleX() + selectable.getScaleY()) / 2.0F,
                (scaleMode & 2) != 0, selectable.getScaleX(), selectable.getScaleY(),
                (scaleMode & 1) != 0, selectable.getAngle());
    }

    @Override
    public void selectObject(Selectable selected, TouchController.TouchPoint selectionPoint) {
        Log.e("TAG", "SelectObeject");

        touchPoint.set(selectionPoint);
        // A null selection keeps the previous selectedKey, so a later double tap still targets the
        // last photo.
        if (selected != null) {
            selectedKey = ((PhotoItem) selected).key;
            // Strokes drawn after a selection are invisible until setColor runs again.
            paint.setColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    @Override
    public boolean isPointInObject(TouchController.TouchPoint point, Selectable selectable) {
        return false;
    }

    @Override
    public boolean setPositionAndScale(Selectable touched, TouchController.TransformState st, TouchController.TouchPoint point) {
        touchPoint.set(point);
        // The cast requires every photo to be a PhotoItem, which addPhoto ensures. selectedKey
        // follows the touched photo even when the transform is rejected; only accepted transforms
        // trigger a redraw.
        PhotoItem photo = (PhotoItem) touched;
        boolean modValid = photo.applyTransform(st);
        selectedKey = photo.key;

        if (modValid) {
            invalidate();
        }
        return modValid;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are drawn first, so photos cover them. The path in progress is never drawn, so a
        // stroke appears only once onTouchEnd commits it. bitmap stays null until onSizeChanged
        // receives a positive size.
        canvas.drawBitmap( bitmap, 0, 0, bitmapPaint);

        for (Integer key : photos.keySet()) {
            photos.get(key).draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        // Zero sizes keep the previous bitmap. A real resize starts a fresh blank bitmap, which
        // drops all earlier strokes.
        if (width > 0 && height > 0) {
            super.onSizeChanged(width, height, oldw, oldh);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }

        private void onTouchStart(float x, float y) {

            // Any exception from either static hook is ignored, so the stroke still begins.
            try {
                PreviewActivity.onCanvasTouch();
            } catch (Exception e) {
            }

            try {
                SquareActivity.onCanvasTouch();
            } catch (Exception e) {
            }
            path.moveTo(x, y);
        }

        private void onTouchEnd(float x, float y) {
            path.lineTo(x, y);
            // Draws with the current paint, which is transparent after a selection, then clears
            // the path for the next stroke.
            canvas.drawPath(path, paint);
            path.reset();
        }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Any other action, such as an extra finger going down or up, returns false here and never
        // reaches the gesture detector or the TouchController.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchStart(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x,y);
                break;
            case MotionEvent.ACTION_UP:
                onTouchEnd(x, y);
                break;
            default:
                return false;
        }
        invalidate();
        gestureDetector.onTouchEvent(event);
        return touchController.onTouchEvent(event);
    }

    public void setColor(String code)
    {
        invalidate();
        // Color.parseColor throws IllegalArgumentException for an unrecognised code, which leaves
        // the old color in place. The new color applies only to strokes committed afterwards.
        color = Color.parseColor(code);
        paint.setColor(color);
    }

    public PhotoSortrView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
