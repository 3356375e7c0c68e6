package com.evrorex.locketphotoframes.Activity;

/** The editor for tall frames, shaped 3:4. */
public class PreviewActivity extends FrameEditorActivity {
    public PreviewActivity() {
        super(3, 4);
    }
}
