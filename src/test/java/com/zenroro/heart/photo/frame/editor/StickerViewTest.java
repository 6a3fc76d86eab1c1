/*
 * Tests the sticker layer of MainEditorActivity by building the real editor, adding two bitmap
 * stickers and checking the rendered pixels and touch handling. Pixels are read by drawing the
 * whole view into a bitmap and mapping a point in sticker coordinates through that sticker's
 * matrix, so the checks don't depend on where the view placed each sticker. Touches are single
 * MotionEvents sent through dispatchTouchEvent, and drag sends down, move and up in that order.
 * editor() sets the three fields at the start of every test.
 */
package com.zenroro.heart.photo.frame.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.zenroro.heart.photo.frame.editor.activity.MainEditorActivity;
import com.zenroro.heart.photo.frame.editor.sticker.DrawableSticker;
import com.zenroro.heart.photo.frame.editor.sticker.Sticker;
import com.zenroro.heart.photo.frame.editor.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    /**
     * The static MainEditorActivity.stickerView of the editor built by editor().
     */
    private StickerView view;
    private DrawableSticker red;
    /**
     * 40x20, with the left half blue and the right half green, so a flip shows up as the colours
     * swapping.
     */
    private DrawableSticker blueGreen;

    /** The editor's sticker view draws its stickers in order; locked, as the editor leaves it, touches do nothing. */
    @Test
    public void drawsStickersAndLockedIgnoresTouches() throws Exception {
        editor();
        // With w/2 = 20, point (10,10) lies in blueGreen's blue half and (30,10) in its green
        // half; (20,35) lies near the bottom of red.
        assertEquals(Color.RED, color(red, 20, 35));
        assertEquals(Color.BLUE, color(blueGreen, 10, 10));
        assertEquals(Color.GREEN, color(blueGreen, 30, 10));
        assertTrue(view.isLocked());
        PointF c = blueGreen.getMappedCenter();
        // While locked, ACTION_DOWN returns false, so the view does not take the gesture.
        assertFalse(touch(MotionEvent.ACTION_DOWN, c.x, c.y));
        touch(MotionEvent.ACTION_MOVE, c.x + 30, c.y + 30);
        touch(MotionEvent.ACTION_UP, c.x + 30, c.y + 30);
        assertNull(view.getSelectedSticker());
        // PointF.equals compares exactly, so the centre has not moved at all.
        assertEquals(c, blueGreen.getMappedCenter());
    }

    /** Unlocked, a touch selects the topmost sticker and drags it; the flip, zoom and close icons act on it. */
    @Test
    public void unlockedTouchSelectsDragsAndIconsFlipZoomDelete() throws Exception {
        editor();
        view.setLocked(false);
        PointF c = blueGreen.getMappedCenter();
        // blueGreen was added last and lies on top, so a touch at its centre selects it.
        assertTrue(touch(MotionEvent.ACTION_DOWN, c.x, c.y));
        assertSame(blueGreen, view.getSelectedSticker());
        touch(MotionEvent.ACTION_MOVE, c.x + 20, c.y - 50);
        touch(MotionEvent.ACTION_UP, c.x + 20, c.y - 50);
        // The centre moves by the drag delta (+20, -50), within 0.5 px.
        near(c.x + 20, c.y - 50, blueGreen.getMappedCenter());
        // Red is still visible at (20,20) after blueGreen has moved away.
        assertEquals(Color.RED, color(red, 20, 20));

        // Four x,y corner pairs. The test uses pair 1 as the flip icon, pair 3 as the zoom icon
        // and pair 0 as the close icon.
        float[] k = blueGreen.getMappedCorners();
        drag(k[2], k[3], k[2], k[3]);
        assertTrue(blueGreen.isFlipped());
        // Mapping through getMatrix still lands on green, so the flip mirrors the drawing without
        // being part of that matrix.
        assertEquals(Color.GREEN, color(blueGreen, 10, 10));

        PointF m = blueGreen.getMappedCenter();
        // Turns the centre-to-corner vector by 90 degrees and scales it by 1.5. A corner offset of
        // (20,10) gives a target offset of (-15,30).
        float tx = m.x - 1.5f * (k[7] - m.y);
        float ty = m.y + 1.5f * (k[6] - m.x);
        drag(k[6], k[7], tx, ty);
        k = blueGreen.getMappedCorners();
        // The zoom corner lands on the target while the centre stays put, so the sticker turns and
        // grows about its centre.
        near(tx, ty, new PointF(k[6], k[7]));
        near(m.x, m.y, blueGreen.getMappedCenter());

        // Tapping the close icon removes the selected sticker, leaving only red, and clears the
        // selection.
        drag(k[0], k[1], k[0], k[1]);
        assertEquals(Arrays.asList(red), view.getStickers());
        assertNull(view.getSelectedSticker());
    }

    /** clearSelection leaves no selection, so the cleared sticker's close icon no longer deletes it. */
    @Test
    public void clearSelectionLeavesNoSelection() throws Exception {
        editor();
        view.setLocked(false);
        PointF c = red.getMappedCenter();
        // The test expects a tap 60 px below red's centre to select red rather than blueGreen on
        // top of it.
        drag(c.x, c.y + 60, c.x, c.y + 60);
        assertSame(red, view.getSelectedSticker());
        view.clearSelection();
        assertNull(view.getSelectedSticker());
        float[] k = red.getMappedCorners();
        // A tap where red's close icon was now removes nothing, and both stickers remain.
        drag(k[0], k[1], k[0], k[1]);
        assertEquals(2, view.getStickers().size());
    }

    private void editor() throws Exception {
        TestSupport.reportGles2();
        // The photo the editor opens; it must be set before the activity is built.
        AppConfig.selectedPath = TestSupport.png(new File(TestSupport.app().getCacheDir(), "in"), "photo.png", 60, 80, Color.GRAY).getPath();
        Robolectric.buildActivity(MainEditorActivity.class).setup();
        view = MainEditorActivity.stickerView;
        red = sticker(40, 40, Color.RED, Color.RED);
        blueGreen = sticker(40, 20, Color.BLUE, Color.GREEN);
        view.addSticker(red);
        view.addSticker(blueGreen);
        // color() allocates bitmaps at the view's size, which fails at width 0, so the view must
        // already be laid out.
        assertTrue(view.getWidth() > 0);
    }

    private static DrawableSticker sticker(int w, int h, int left, int right) {
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            // i % w is the column: for w = 40, columns 0 to 19 take left and columns 20 to 39 take
            // right.
            px[i] = i % w < w / 2 ? left : right;
        }
        Bitmap b = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        return new DrawableSticker(new BitmapDrawable(TestSupport.app().getResources(), b));
    }

    private int color(Sticker s, float x, float y) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        float[] p = {x, y};
        // Maps sticker coordinates to view coordinates; the int casts then truncate.
        s.getMatrix().mapPoints(p);
        return b.getPixel((int) p[0], (int) p[1]);
    }

    private boolean touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0, and each event is recycled after
        // dispatch.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(e);
        e.recycle();
        return handled;
    }

    /**
     * A tap is a drag whose two ends are the same point, and only the two ends are sent.
     */
    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    private static void near(float x, float y, PointF p) {
        assertEquals(x, p.x, 0.5f);
        assertEquals(y, p.y, 0.5f);
    }
}
