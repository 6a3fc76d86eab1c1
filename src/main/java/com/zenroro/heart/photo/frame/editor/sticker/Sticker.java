/*
 * Base of everything StickerView draws. Subclasses supply a size and draw in their own
 * coordinates, while this class owns the matrix that places them in the view and the mirror flag.
 * Drawing, hit tests and corner positions all go through that one matrix.
 */
package com.zenroro.heart.photo.frame.editor.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/** An item of a {@link StickerView}: content of getWidth() x getHeight() placed in the view by a matrix. */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    /**
     * Kept outside the matrix: a mirror about the centre leaves the box unchanged, so contains and
     * the corners ignore it.
     */
    private boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content in the sticker's own coordinates (0, 0, getWidth(), getHeight()). */
    protected abstract void drawContent(Canvas canvas);

    /** The live matrix mapping sticker coordinates to view coordinates. */
    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isFlipped() {
        return flipped;
    }

    /** Toggles the horizontal mirror about the sticker's own centre. */
    public void flip() {
        flipped = !flipped;
    }

    public void draw(Canvas canvas) {
        // save and restore keep this sticker's transform from reaching the next sticker drawn.
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            // With a width of 100 the mirror is about x 50, so content at x 10 lands at x 90.
            canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        }
        drawContent(canvas);
        canvas.restore();
    }

    /** Whether the view point (x, y) lies on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, as after a zero scale, contains no point.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }

    /** Corners in view coordinates as x, y pairs: left-top, right-top, left-bottom, right-bottom. */
    public float[] getMappedCorners() {
        float w = getWidth();
        float h = getHeight();
        // This order puts corner g at indices 2g and 2g+1, which matches Icon gravity.
        float[] pts = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(pts);
        return pts;
    }

    /** Centre in view coordinates. */
    public PointF getMappedCenter() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }
}
