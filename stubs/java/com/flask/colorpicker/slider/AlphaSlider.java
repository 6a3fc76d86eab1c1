// Stand-in for the colour picker library's alpha slider: a touch sets the picker's alpha (left clear, right opaque).
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.flask.colorpicker.ColorPickerView;

public class AlphaSlider extends Slider {
    public AlphaSlider(Context context) {
        this(context, null);
    }

    public AlphaSlider(Context context, AttributeSet attrs) {
        super(context, attrs, Color.TRANSPARENT, Color.BLACK);
    }

    @Override
    void apply(ColorPickerView picker, float value) {
        picker.setAlphaValue(value);
    }
}
