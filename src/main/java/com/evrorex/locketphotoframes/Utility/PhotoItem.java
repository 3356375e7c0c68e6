package com.evrorex.locketphotoframes.Utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/** A photo on the canvas: its size as loaded, its centre, scale and angle (radians). */
public class PhotoItem implements Selectable {
    // A photo may not be made smaller than this on either side, in dp.
    private static final float MIN_SIZE_DP = 24;

    public int key;
    private Bitmap bitmap;
    private float minSize;
    private int width;
    private int height;
    private float centerX;
    private float centerY;
    private float scaleX = 1;
    private float scaleY = 1;
    private float angle;

    public PhotoItem(Bitmap bitmap, Resources resources, int key) {
        this.bitmap = bitmap;
        this.key = key;
        minSize = MIN_SIZE_DP * resources.getDisplayMetrics().density;
    }

    /** Centres the photo at (centerX, centerY), fitted into width x height, upright at scale 1. */
    @Override
    public void load(Context context, float centerX, float centerY, int width, int height) {
        float fit = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        this.width = Math.round(bitmap.getWidth() * fit);
        this.height = Math.round(bitmap.getHeight() * fit);
        this.centerX = centerX;
        this.centerY = centerY;
        scaleX = 1;
        scaleY = 1;
        angle = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate((float) Math.toDegrees(angle));
        canvas.scale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, null, new RectF(-width / 2f, -height / 2f, width / 2f, height / 2f), null);
        canvas.restore();
    }

    @Override
    public boolean contains(float x, float y) {
        // The point is turned back by the photo's angle around its centre, then tested against
        // the upright, scaled rectangle.
        double dx = x - centerX;
        double dy = y - centerY;
        double cos = Math.cos(-angle);
        double sin = Math.sin(-angle);
        double ux = dx * cos - dy * sin;
        double uy = dx * sin + dy * cos;
        return Math.abs(ux) <= width * scaleX / 2 && Math.abs(uy) <= height * scaleY / 2;
    }

    /** Takes the state's centre, scale and angle; refuses (false) a size under the minimum. */
    public boolean applyTransform(TouchController.TransformState state) {
        float newScaleX = scaleX;
        float newScaleY = scaleY;
        if (state.useScaleXY) {
            newScaleX = state.scaleX;
            newScaleY = state.scaleY;
        } else if (state.useScale) {
            newScaleX = state.scale;
            newScaleY = state.scale;
        }
        if (width * newScaleX < minSize || height * newScaleY < minSize) {
            return false;
        }
        centerX = state.centerX;
        centerY = state.centerY;
        scaleX = newScaleX;
        scaleY = newScaleY;
        if (state.useAngle) {
            angle = state.angle;
        }
        return true;
    }

    /** A double tap inside the photo puts it back upright at its loaded size, on the same centre. */
    @Override
    public void handleDoubleTap(float x, float y, float scaleX, float scaleY, float angle, int width, int height) {
        if (contains(x, y)) {
            this.scaleX = 1;
            this.scaleY = 1;
            this.angle = 0;
        }
    }

    @Override
    public float getCenterX() {
        return centerX;
    }

    @Override
    public float getCenterY() {
        return centerY;
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    @Override
    public float getAngle() {
        return angle;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
