/*
 * Wraps one drawable as a sticker. Its size is the drawable's intrinsic size, or its bounds when
 * no intrinsic size is reported, and zero when there is no drawable.
 */
package com.zenroro.heart.photo.frame.editor.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A sticker showing a drawable at its intrinsic size. */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        if (drawable == null) {
            return 0;
        }
        int w = drawable.getIntrinsicWidth();
        // Drawables such as plain colours report -1 here, so the bounds are used instead.
        return w > 0 ? w : drawable.getBounds().width();
    }

    @Override
    public int getHeight() {
        if (drawable == null) {
            return 0;
        }
        int h = drawable.getIntrinsicHeight();
        return h > 0 ? h : drawable.getBounds().height();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (drawable != null) {
            // The bounds are reset on every draw to the reported size, in sticker coordinates.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
    }
}
