// Stand-in for the rating bar library's bar: five drawn stars filled up to the rating; a touch sets whole stars when enabled.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScaleRatingBar extends View {
    public interface OnRatingChangeListener {
        void onRatingChange(ScaleRatingBar bar, float rating);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rating;
    private OnRatingChangeListener listener;

    public ScaleRatingBar(Context context) {
        this(context, null);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(float rating) {
        this.rating = Math.max(0f, Math.min(5f, rating));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = resolveSize((int) (16 * getResources().getDisplayMetrics().density), heightSpec);
        setMeasuredDimension(resolveSize(height * 5, widthSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() / 5f, getHeight());
        for (int i = 0; i < 5; i++) {
            Path star = new Path();
            for (int k = 0; k < 10; k++) {
                double angle = Math.PI / 2 + k * Math.PI / 5, r = size / 2 * (k % 2 == 0 ? 0.95 : 0.4);
                float x = (i + 0.5f) * size + (float) (r * Math.cos(angle)), y = size / 2 - (float) (r * Math.sin(angle));
                if (k == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(star, paint);
            canvas.save();
            canvas.clipRect(i * size, 0, (i + Math.max(0f, Math.min(1f, rating - i))) * size, size);
            paint.setColor(0xFFFFB300);
            canvas.drawPath(star, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // A touch sets a whole number of stars and calls the listener; the star count and step
        // size are fixed here at 5 and 1, where the library lets both be configured.
        setRating((float) Math.ceil(event.getX() / Math.max(1f, getWidth() / 5f)));
        if (listener != null) {
            listener.onRatingChange(this, rating);
        }
        return true;
    }
}
