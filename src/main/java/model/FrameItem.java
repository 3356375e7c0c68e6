package model;

/** A frame of the start screen's gallery: its drawable and its type (1 square, 2 tall). */
public class FrameItem {
    private int resId;
    private int type;

    public FrameItem(int resId, int type) {
        this.resId = resId;
        this.type = type;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }
}
