// Stand-in for the colour picker library's lightness slider: a touch sets the picker's lightness (left dark, right bright).
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.flask.colorpicker.ColorPickerView;

public class LightnessSlider extends Slider {
    public LightnessSlider(Context context) {
        this(context, null);
    }

    public LightnessSlider(Context context, AttributeSet attrs) {
        super(context, attrs, Color.BLACK, Color.WHITE);
    }

    @Override
    void apply(ColorPickerView picker, float value) {
        picker.setLightness(value);
    }
}
