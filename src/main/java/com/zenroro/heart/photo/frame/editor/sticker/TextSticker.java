/*
 * A text sticker whose box is textRect, not the measured size of the text. The paint, rect,
 * spacing and size limits are public for the caller to set. getTextHeightPixels measures candidate
 * sizes without touching textPaint, and drawContent centres whatever staticLayout holds vertically
 * in the box.
 */
package com.zenroro.heart.photo.frame.editor.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * A sticker of the size of {@link #textRect} that draws {@link #staticLayout} vertically centred in
 * it. The caller sets the text and builds the layout; while staticLayout is null nothing is drawn.
 */
public class TextSticker extends Sticker {
    public String text;
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Rect textRect;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public float maxTextSizePixels;
    public float minTextSizePixels;
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra = 0f;
    public StaticLayout staticLayout;

    public TextSticker(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sizes convert from sp to pixels with the display's scaled density, so they follow the
        // user's font scale.
        maxTextSizePixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, dm);
        minTextSizePixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, dm);
        textPaint.setTextSize(maxTextSizePixels);
        // The default box is 300 x 150 dp, which is 900 x 450 pixels at density 3.
        textRect = new Rect(0, 0, Math.round(300 * dm.density), Math.round(150 * dm.density));
    }

    /** Height of a StaticLayout of source at the given size and width, measured with a copy of textPaint. */
    public int getTextHeightPixels(CharSequence source, int availableWidthPixels, float textSizePixels) {
        // Measured on a copy so that trying sizes never changes textPaint's size.
        TextPaint paint = new TextPaint(textPaint);
        paint.setTextSize(textSizePixels);
        // A negative width is clamped to 0, and alignment does not affect the height.
        StaticLayout layout = new StaticLayout(source, paint, Math.max(0, availableWidthPixels),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        return layout.getHeight();
    }

    @Override
    public int getWidth() {
        return textRect.width();
    }

    @Override
    public int getHeight() {
        return textRect.height();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (staticLayout == null) {
            return;
        }
        canvas.save();
        // A 150 pixel box and a 90 pixel layout shift the text down 30; a layout taller than the
        // box shifts it up, past the top.
        canvas.translate(0, (getHeight() - staticLayout.getHeight()) / 2f);
        staticLayout.draw(canvas);
        canvas.restore();
    }
}
