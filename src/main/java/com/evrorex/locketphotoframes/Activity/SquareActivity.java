package com.evrorex.locketphotoframes.Activity;

/** The editor for square frames, shaped 1:1. */
public class SquareActivity extends FrameEditorActivity {
    public SquareActivity() {
        super(1, 1);
    }
}
