/*
 * Keeps an ordered list of stickers, draws them and handles single-finger touch. A touch down
 * picks either an icon of the selected sticker or the topmost sticker under the finger, and
 * snapshots that sticker's matrix and centre. Later moves rebuild the matrix from that snapshot,
 * either by dragging or through the icon's event, which may call zoomAndRotate. Stickers added
 * before layout wait in unplaced until onSizeChanged gives them a position.
 */
package com.zenroro.heart.photo.frame.editor.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws stickers in the order they were added. Unlocked, a touch selects the topmost sticker under
 * it and drags it; the selected sticker shows a border and its icons, and a touch down on an icon
 * hands the gesture to the icon's event. Locked, nothing is selected and touches are not consumed.
 */
public class StickerView extends View {
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Stickers added before the view had a size; each one is also in stickers.
     */
    private final List<Sticker> unplaced = new ArrayList<>();
    private final List<Icon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The selected sticker's matrix and centre at the last touch down, which every move is applied
     * to.
     */
    private final Matrix downMatrix = new Matrix();
    private final PointF downCenter = new PointF();
    private final float iconRadius;
    private Sticker selected;
    private StickerIconEvent activeEvent;
    private boolean locked;
    /**
     * True only while a touch that began on a sticker body, not on an icon, is in progress.
     */
    private boolean dragging;
    private float downX;
    private float downY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 14 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.5f * density);
        borderPaint.setColor(Color.WHITE);
        iconPaint.setColor(0x99000000);
    }

    /**
     * Adds a sticker on top, centred and scaled to fit half the view's width and height. Before the
     * view has a size the sticker keeps its own size and is placed once the view is laid out.
     */
    public void addSticker(Sticker sticker) {
        // Appended last, so it is drawn on top and hit first.
        stickers.add(sticker);
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        } else {
            unplaced.add(sticker);
        }
        invalidate();
    }

    private void place(Sticker sticker) {
        Matrix m = sticker.getMatrix();
        m.reset();
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        // A zero-sized sticker is not scaled; its origin is put at the view centre.
        if (w > 0 && h > 0) {
            // In a 1000 x 800 view, a 300 x 150 sticker gets min(3.33, 5.33) / 2 = 1.67, becomes
            // 500 x 250 and is moved to 250, 275.
            float scale = Math.min(getWidth() / w, getHeight() / h) / 2f;
            m.postScale(scale, scale);
            w *= scale;
            h *= scale;
        }
        m.postTranslate((getWidth() - w) / 2f, (getHeight() - h) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first real size places pending stickers; later size changes move nothing.
        if (w > 0 && h > 0) {
            for (Sticker sticker : unplaced) {
                place(sticker);
            }
            unplaced.clear();
        }
    }

    /** Removes the sticker; returns whether it was shown. */
    public boolean remove(Sticker sticker) {
        unplaced.remove(sticker);
        // The selection is dropped first, so a removed sticker never stays selected.
        if (sticker == selected) {
            selected = null;
        }
        boolean removed = stickers.remove(sticker);
        invalidate();
        return removed;
    }

    public List<Sticker> getStickers() {
        return Collections.unmodifiableList(stickers);
    }

    public Sticker getSelectedSticker() {
        return selected;
    }

    public void clearSelection() {
        selected = null;
        activeEvent = null;
        dragging = false;
        invalidate();
    }

    public void setIcons(List<Icon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /** Locked, stickers stay put, nothing is selected and touches are not consumed. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        if (locked) {
            clearSelection();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || selected == null) {
            return;
        }
        float[] c = selected.getMappedCorners();
        // Four segments built from the corner pairs: left-top to right-top, then to right-bottom,
        // then to left-bottom, and back to the start.
        canvas.drawLines(new float[] {c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
        for (Icon icon : icons) {
            int g = icon.gravity;
            if (g >= 0 && g <= 3) {
                icon.draw(canvas, c[2 * g], c[2 * g + 1], iconRadius, iconPaint);
            }
        }
    }

    private Icon findIcon(float x, float y) {
        if (selected == null) {
            return null;
        }
        float[] c = selected.getMappedCorners();
        for (Icon icon : icons) {
            int g = icon.gravity;
            // A touch within 1.2 radii of a corner hits its icon, which is 16.8 dp for the 14 dp
            // radius; the first such icon in list order wins, and icons without an event are
            // skipped.
            if (icon.iconEvent != null && g >= 0 && g <= 3
                    && Math.hypot(x - c[2 * g], y - c[2 * g + 1]) <= iconRadius * 1.2f) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        // Walks from the end, so where several stickers overlap the one drawn last wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Not consuming the down lets views underneath receive the gesture.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                Icon icon = findIcon(x, y);
                activeEvent = icon == null ? null : icon.iconEvent;
                // An icon hit keeps the current selection; otherwise the touch reselects, and a
                // touch on empty space clears the selection.
                if (activeEvent == null) {
                    selected = findSticker(x, y);
                }
                dragging = activeEvent == null && selected != null;
                if (selected != null) {
                    // The snapshot is taken on every down that leaves something selected, icon
                    // touches included, so icon events scale from it too.
                    downMatrix.set(selected.getMatrix());
                    downCenter.set(selected.getMappedCenter());
                }
                if (activeEvent != null) {
                    activeEvent.onActionDown(this, event);
                }
                invalidate();
                // Returning false on an empty touch means this view gets none of that gesture's
                // later events.
                return selected != null;
            case MotionEvent.ACTION_MOVE:
                if (activeEvent != null) {
                    activeEvent.onActionMove(this, event);
                } else if (dragging && selected != null) {
                    // Rebuilt from the snapshot plus the total offset since the down, so
                    // successive moves never add up or double count.
                    selected.getMatrix().set(downMatrix);
                    selected.getMatrix().postTranslate(x - downX, y - downY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the gesture without the up callback, so delete and flip do not
                // fire.
                if (activeEvent != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    activeEvent.onActionUp(this, event);
                }
                activeEvent = null;
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Sets the selected sticker's matrix to its matrix at the touch down, scaled and rotated about
     * its centre by the change in distance and angle of the finger from that centre.
     */
    public void zoomAndRotate(MotionEvent event) {
        if (selected == null) {
            return;
        }
        float cx = downCenter.x;
        float cy = downCenter.y;
        // Distances from the centre at the touch down and now; with a zoom icon, the down point is
        // that icon's corner.
        double d0 = Math.hypot(downX - cx, downY - cy);
        double d = Math.hypot(event.getX() - cx, event.getY() - cy);
        // Below one pixel the ratio and the angle are unstable, so the matrix is left as it is.
        if (d0 < 1 || d < 1) {
            return;
        }
        // A down at (cx+100, cy) and a current point at (cx, cy+200) give a scale of 2 and an
        // angle of 90 degrees.
        double angle = Math.atan2(event.getY() - cy, event.getX() - cx) - Math.atan2(downY - cy, downX - cx);
        float scale = (float) (d / d0);
        Matrix m = selected.getMatrix();
        // Starts from the snapshot, so each move sets the total change rather than adding to the
        // last one.
        m.set(downMatrix);
        m.postScale(scale, scale, cx, cy);
        m.postRotate((float) Math.toDegrees(angle), cx, cy);
        invalidate();
    }
}
