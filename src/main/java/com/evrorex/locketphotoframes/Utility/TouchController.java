/*
 * Generic over the kind of object moved, with the SelectionListener supplying hit-testing and the
 * reading and writing of that object's state. onTouchEvent picks the object under the first finger
 * at ACTION_DOWN; each later move builds the next state from the start snapshot plus the change
 * since the gesture began, and hands it to the listener, while up or cancel drop the selection.
 * The start snapshot and the start middle, distance and angle are shared by begin and the move
 * handling, and begin must run before any move is computed. Only the first two pointers count;
 * further fingers are ignored.
 */
package com.evrorex.locketphotoframes.Utility;

import android.view.MotionEvent;

/**
 * Turns touches into moves of the object under the first finger: one finger drags it, a second
 * finger scales it by the change of the fingers' distance and turns it by the change of their
 * angle. A change in the number of fingers restarts the gesture from the object's current state.
 */
public class TouchController<T> {
    /**
     * getPositionAndScale fills a state from the object and setPositionAndScale receives the
     * proposed state. Its boolean result is not checked here; a refused change leaves start as it
     * was, so the next move is again measured from the gesture's start.
     */
    public interface SelectionListener<T> {
        T getObjectAtPoint(TouchPoint point);

        void getPositionAndScale(T object, TransformState state);

        void selectObject(T object, TouchPoint point);

        boolean isPointInObject(TouchPoint point, T object);

        boolean setPositionAndScale(T object, TransformState state, TouchPoint point);
    }

    /**
     * The controller reuses one instance for every event, so a listener that keeps a point must
     * copy it with set rather than hold the reference.
     */
    public static class TouchPoint {
        private float x;
        private float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void set(TouchPoint other) {
            x = other.x;
            y = other.y;
        }
    }

    /**
     * The flags say which values apply: useScale for one uniform scale, useScaleXY for separate x
     * and y scales, useAngle for the angle. PhotoItem prefers the x and y pair when both flags are
     * set.
     */
    public static class TransformState {
        float centerX;
        float centerY;
        boolean useScale;
        float scale;
        boolean useScaleXY;
        float scaleX;
        float scaleY;
        boolean useAngle;
        float angle;

        public void set(float centerX, float centerY, boolean useScale, float scale, boolean useScaleXY,
                        float scaleX, float scaleY, boolean useAngle, float angle) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.useScale = useScale;
            this.scale = scale;
            this.useScaleXY = useScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.useAngle = useAngle;
            this.angle = angle;
        }
    }

    private final SelectionListener<T> listener;
    private final TouchPoint point = new TouchPoint();
    /**
     * start is the object's state when the gesture began or restarted, and next is rebuilt from it
     * on every move, so each move is an absolute offset from the start rather than a sum of small
     * steps.
     */
    private final TransformState start = new TransformState();
    private final TransformState next = new TransformState();
    private T selected;
    /**
     * The pointer count capped at two, as begin last recorded it: 1 or 2.
     */
    private int fingers;
    // Where the gesture (re)started: the fingers' middle, distance and angle.
    private float startX;
    private float startY;
    private float startDistance;
    private float startAngle;

    public TouchController(SelectionListener<T> listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The first pointer's position on every event, moves included, is what the listener
        // receives as the point.
        point.x = event.getX(0);
        point.y = event.getY(0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Null when nothing is under the finger; the moves of that gesture are then
                // ignored until the next down.
                selected = listener.getObjectAtPoint(point);
                if (selected != null) {
                    listener.selectObject(selected, point);
                    begin(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    break;
                }
                // A second finger landing or lifting changes the capped count, so begin takes a
                // new snapshot from the object and the new middle; this move itself is not
                // applied.
                if (Math.min(event.getPointerCount(), 2) != fingers) {
                    begin(event);
                    break;
                }
                // With fingers 40 px apart at the start and 80 px now, factor is 2; turn is the
                // change in radians of the line from finger one to finger two.
                float factor = fingers == 2 ? distance(event) / startDistance : 1;
                float turn = fingers == 2 ? angle(event) - startAngle : 0;
                // The centre follows the fingers' middle: a start centre of 150 with the middle
                // moved from 160 to 200 gives 190.
                next.set(start.centerX + middleX(event) - startX, start.centerY + middleY(event) - startY,
                        start.useScale, start.scale * factor, start.useScaleXY, start.scaleX * factor,
                        start.scaleY * factor, start.useAngle, start.angle + turn);
                listener.setPositionAndScale(selected, next, point);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The second finger lifting is not handled here; the next move sees one finger and
                // restarts the gesture from the object's current state.
                selected = null;
                break;
        }
        return true;
    }

    private void begin(MotionEvent event) {
        fingers = Math.min(event.getPointerCount(), 2);
        listener.getPositionAndScale(selected, start);
        startX = middleX(event);
        startY = middleY(event);
        if (fingers == 2) {
            // The floor of 1 px keeps the scale factor finite when both fingers land on the same
            // spot.
            startDistance = Math.max(distance(event), 1);
            startAngle = angle(event);
        }
    }

    private float middleX(MotionEvent event) {
        // With one finger the middle is just that finger's position.
        return fingers == 2 ? (event.getX(0) + event.getX(1)) / 2 : event.getX(0);
    }

    private float middleY(MotionEvent event) {
        return fingers == 2 ? (event.getY(0) + event.getY(1)) / 2 : event.getY(0);
    }

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private float angle(MotionEvent event) {
        // In screen coordinates y grows downward, so a positive change turns clockwise on screen;
        // fingers moving from horizontal to vertical give pi / 2.
        return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }
}
