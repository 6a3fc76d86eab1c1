/*
 * Confirms a colour choice from the picker dialog. It closes the dialog, stores the picker's
 * selected colour in the activity's textColor field, and applies the same colour to the activity's
 * editText.
 */
package com.zenroro.heart.photo.frame.editor.listeners;

import android.app.Dialog;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;
import com.zenroro.heart.photo.frame.editor.activity.TextStickerActivity;

public class TextColorPickListener implements View.OnClickListener {
    public final TextStickerActivity activity;
    public final Dialog dialog;
    public final ColorPickerView colorPicker;

    public TextColorPickListener(TextStickerActivity activity, Dialog dialog, ColorPickerView colorPicker) {
        this.activity = activity;
        this.dialog = dialog;
        this.colorPicker = colorPicker;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.textColor = colorPicker.getSelectedColor();
        activity.editText.setTextColor(colorPicker.getSelectedColor());
    }
}
