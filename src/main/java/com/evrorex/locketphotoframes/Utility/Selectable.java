package com.evrorex.locketphotoframes.Utility;

import android.content.Context;
import android.graphics.Canvas;

/** An object on the PhotoSortrView canvas that can be placed, drawn, hit, moved and reset. */
public interface Selectable {
    void load(Context context, float centerX, float centerY, int width, int height);

    void draw(Canvas canvas);

    boolean contains(float x, float y);

    float getCenterX();

    float getCenterY();

    float getScaleX();

    float getScaleY();

    float getAngle();

    int getWidth();

    int getHeight();

    void handleDoubleTap(float x, float y, float scaleX, float scaleY, float angle, int width, int height);
}
