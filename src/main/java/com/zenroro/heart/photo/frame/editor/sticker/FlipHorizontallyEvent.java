/*
 * An icon action that toggles the selected sticker's mirror flag when the finger lifts and asks
 * the view to redraw.
 */
package com.zenroro.heart.photo.frame.editor.sticker;

import android.view.MotionEvent;

/** Mirrors the selected sticker horizontally about its centre when the finger lifts. */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        Sticker sticker = view.getSelectedSticker();
        if (sticker != null) {
            // A second tap toggles the mirror off again.
            sticker.flip();
            view.invalidate();
        }
    }
}
