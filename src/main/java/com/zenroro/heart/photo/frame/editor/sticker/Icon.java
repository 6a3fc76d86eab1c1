/*
 * Pairs a drawable with a corner and with the action that touching it starts; StickerView reads
 * these fields to place, draw and hit-test the icon.
 */
package com.zenroro.heart.photo.frame.editor.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * A control drawn at a corner of the selected sticker. Gravity: 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom; any other value hides the icon.
 */
public class Icon {
    final Drawable drawable;
    final int gravity;
    /**
     * When null, the icon is still drawn but touches ignore it.
     */
    public StickerIconEvent iconEvent;

    public Icon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    void draw(Canvas canvas, float x, float y, float radius, Paint background) {
        canvas.drawCircle(x, y, radius, background);
        if (drawable != null) {
            // The drawable fills a square reaching 70% of the radius on each side of the centre: a
            // radius of 14 gives r 10, which is a 20 pixel square.
            int r = Math.round(radius * 0.7f);
            int cx = Math.round(x);
            int cy = Math.round(y);
            drawable.setBounds(cx - r, cy - r, cx + r, cy + r);
            drawable.draw(canvas);
        }
    }
}
