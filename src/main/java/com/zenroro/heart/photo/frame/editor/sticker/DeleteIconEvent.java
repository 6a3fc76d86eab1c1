/*
 * An icon action that ignores down and move and acts only when the finger lifts.
 */
package com.zenroro.heart.photo.frame.editor.sticker;

import android.view.MotionEvent;

/** Removes the selected sticker when the finger lifts. */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        // With nothing selected this passes null, which removes nothing.
        view.remove(view.getSelectedSticker());
    }
}
