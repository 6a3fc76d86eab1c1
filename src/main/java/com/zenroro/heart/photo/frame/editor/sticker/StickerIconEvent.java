/*
 * The three callbacks StickerView forwards for one gesture: down on the icon, each move, and up; a
 * cancel gets no up call.
 */
package com.zenroro.heart.photo.frame.editor.sticker;

import android.view.MotionEvent;

/** Receives the gesture that starts with a touch down on an {@link Icon} of the selected sticker. */
public interface StickerIconEvent {
    void onActionDown(StickerView view, MotionEvent event);

    void onActionMove(StickerView view, MotionEvent event);

    void onActionUp(StickerView view, MotionEvent event);
}
