/*
 * Lets the user type text and pick a font and colour for a text sticker, then returns all three to
 * the caller as a result. initialize builds a horizontal font list from fontNames, each name
 * matching the asset "<name>.ttf", and applies the chosen typeface to the edit field as a preview.
 * The colour row opens a colour-picker dialog and the fonts row shows the font list again; the
 * done button returns "txt", "fontPosition" and "textColor" with RESULT_OK. The caller gets the
 * font as an index into fontNames, so this array's order must match what the receiver uses.
 */
package com.zenroro.heart.photo.frame.editor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;
import com.zenroro.heart.photo.frame.editor.R;

import app.model.Name;
import app.sticker.adapter.FontAdapter;
import com.zenroro.heart.photo.frame.editor.listeners.BaseActivity;
import com.zenroro.heart.photo.frame.editor.listeners.DismissDialogListener;
import com.zenroro.heart.photo.frame.editor.listeners.TextColorPickListener;

import java.util.ArrayList;

public class TextStickerActivity extends BaseActivity {

    public TextStickerActivity self;

    public EditText editText;
    public ImageView backButton, doneButton;
    public ConstraintLayout fontsLayout, colorLayout;
    public RecyclerView fontsList;

    public FontAdapter fontAdapter;
    public Typeface typeface;
    public ArrayList<Name> fontItems = new ArrayList<>();

    /**
     * Each entry is lowercased and given ".ttf" to form an asset file name, so "ardina_script"
     * loads "ardina_script.ttf"; a missing asset makes Typeface.createFromAsset throw.
     */
    public String fontNames[] = {"1", "6", "a", "ardina_script", "beyondwonderland",
            "coventry_garden_nf", "e", "fancy_signature", "font3",
            "font6", "font7", "font11","font12","font13","font15","font16",
            "font20","font21","font24","g","h","h1",
            "h2","h3","h5","h6","h7","h8","h9","h10","h11","h12",
            "h13","h14","h15","h17","h18","h20","h21","i","m","o",
            "risthi2","roselina_script","saman","shinthia_script","variane"};

    /**
     * -1 is the unset marker, but as an ARGB int it is also opaque white (Color.WHITE), so a
     * chosen white looks unset to the check before setColor.
     */
    public int textColor = -1;

    /**
     * Index into fontNames and fontItems, 0 until the user picks a font, and returned as is to the
     * caller.
     */
    public int fontPosition = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_done:
                // Leading and trailing spaces are trimmed, so text of only spaces comes back as an
                // empty string.
                String txt = editText.getText().toString().trim();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("fontPosition", fontPosition);
                returnIntent.putExtra("txt", txt);
                returnIntent.putExtra("textColor", textColor);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.cl_fonts:
                // Picking the fonts row only shows the list again; the colour row is what hides
                // it.
                fontsList.setVisibility(View.VISIBLE);
                break;
            case R.id.cl_color:
                fontsList.setVisibility(View.GONE);
                final Dialog dialog = new Dialog(self);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_verified_email);

                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                // Full screen width in pixels, taken from the default display metrics.
                int width = displaymetrics.widthPixels;

                // The dialog is 100 px narrower than the screen, for example 980 px on a 1080 px
                // wide screen, and as tall as its content.
                dialog.getWindow().setLayout(width - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A transparent window background lets the dialog layout's own shape show instead
                // of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                AlphaSlider alphaSlider = dialog.findViewById(R.id.v_alpha_slider);
                LightnessSlider lightnessSlider = dialog.findViewById(R.id.v_lightness_slider);
                ColorPickerView colorPickerView = dialog.findViewById(R.id.color_picker_view);
                // A colour picked earlier is preloaded so the picker opens on it; otherwise the
                // picker keeps its own default.
                if (textColor != -1) {
                    colorPickerView.setColor(textColor, true);
                }
                CardView cardCancel = dialog.findViewById(R.id.cv_cancel);
                CardView cardDone = dialog.findViewById(R.id.cv_done);

                // Both dialog buttons get listeners that hold this activity and the dialog; the
                // done listener also gets the picker so it can read the chosen colour.
                cardCancel.setOnClickListener(new DismissDialogListener(this, dialog));
                cardDone.setOnClickListener(new TextColorPickListener(this, dialog, colorPickerView));

                dialog.show();
                break;
        }
    }

    /**
     * Static accessor that hands the edit field to code outside this class and is null before
     * findViews runs.
     */
    public static EditText getEditText(TextStickerActivity activity) {
        return activity.editText;
    }

    @Override
    public void bindActivity() {
        self = this;
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(self);
        doneButton.setOnClickListener(self);
        fontsLayout.setOnClickListener(self);
        colorLayout.setOnClickListener(self);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_sticker);
    }

    @Override
    public void findViews() {
        backButton = findViewById(R.id.iv_back);
        doneButton = findViewById(R.id.iv_done);
        fontsList = findViewById(R.id.rcv_fonts);
        fontsLayout = findViewById(R.id.cl_fonts);
        colorLayout = findViewById(R.id.cl_color);
        editText = findViewById(R.id.et_text);
    }

    @Override
    public void initialize() {
        // The preview starts with the first font so the edit field matches fontPosition's initial
        // 0.
        typeface = Typeface.createFromAsset(self.getAssets(), fontNames[0].toLowerCase() + ".ttf");
        editText.setTypeface(typeface);
        // fontItems is filled in the same order as fontNames, so an adapter position is a valid
        // index into fontNames.
        for (int i = 0; i < fontNames.length; i++) {
            Name f = new Name();
            f.name = fontNames[i];
            fontItems.add(f);
        }

        fontsList.setLayoutManager(new LinearLayoutManager(TextStickerActivity.this, LinearLayoutManager.HORIZONTAL, false));
        fontAdapter = new FontAdapter(TextStickerActivity.this, fontItems);
        fontsList.setAdapter(fontAdapter);
        // The listener is set after setAdapter, so a selection can only arrive after this
        // assignment has been made.
        fontAdapter.listener = new FontAdapter.FontSelectionListener() {
            @Override
            public void onFontSelected(int position) {
                fontPosition = position;
                // The typeface is loaded from assets again on each selection; nothing is cached
                // between picks.
                typeface = Typeface.createFromAsset(self.getAssets(), fontNames[position].toLowerCase() + ".ttf");
                editText.setTypeface(typeface);
            }
        };
    }

}
