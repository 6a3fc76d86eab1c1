// Stand-in for the colour picker library's picker: a touch picks hue across and saturation down; the sliders set alpha and lightness.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = {0f, 0f, 1f};
    private int alphaValue = 255;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * updateSliders is ignored in this stub, so slider thumbs keep their place; the library's
     * picker moves its alpha and lightness sliders to match the new colour when it is true.
     */
    public void setColor(int color, boolean updateSliders) {
        Color.colorToHSV(color, hsv);
        alphaValue = Color.alpha(color);
        invalidate();
    }

    public int getSelectedColor() {
        return Color.HSVToColor(alphaValue, hsv);
    }

    public void setAlphaValue(float value) {
        alphaValue = Math.round(clamp(value) * 255);
        invalidate();
    }

    public void setLightness(float value) {
        hsv[2] = clamp(value);
        invalidate();
    }

    static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(0, widthSpec);
        setMeasuredDimension(width, resolveSize(width, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), x = hsv[0] / 359f * w, y = (1 - hsv[1]) * h;
        paint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setShader(new LinearGradient(0, 0, 0, h, 0x00FFFFFF, Color.WHITE, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setShader(null);
        paint.setColor(getSelectedColor());
        canvas.drawCircle(x, y, h / 20, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(x, y, h / 20, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hsv[0] = clamp(event.getX() / Math.max(1, getWidth())) * 359f;
        hsv[1] = 1 - clamp(event.getY() / Math.max(1, getHeight()));
        invalidate();
        return true;
    }
}
