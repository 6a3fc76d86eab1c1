/*
 * An icon action that forwards every move to StickerView.zoomAndRotate and does nothing on down or
 * up.
 */
package com.zenroro.heart.photo.frame.editor.sticker;

import android.view.MotionEvent;

/** Scales and rotates the selected sticker about its centre as the finger moves. */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        // Relies on the snapshot the view took at the touch down.
        view.zoomAndRotate(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
    }
}
