package app.sticker.adapter;

import android.graphics.Typeface;
import android.view.View;

import com.zenroro.heart.photo.frame.editor.activity.TextStickerActivity;

/**
 * Applies the tapped font to the text sticker's edit text.
 */
public class FontItemClickListener implements View.OnClickListener {
    public final FontAdapter adapter;
    public final int position;

    public FontItemClickListener(FontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        FontAdapter.FontSelectionListener listener = adapter.listener;
        // With no listener set, a tap does nothing.
        if (listener != null) {
            // The listener must be a TextStickerActivity.FontSelectionHandler, or this cast throws
            // ClassCastException.
            TextStickerActivity.FontSelectionHandler handler = (TextStickerActivity.FontSelectionHandler) listener;
            TextStickerActivity activity = handler.activity;
            activity.fontIndex = position;
            // The asset name is the lowercased font name plus ".ttf". For example, "Roboto" loads
            // "roboto.ttf".
            activity.typeface = Typeface.createFromAsset(activity.context.getAssets(), handler.activity.fontNames[position].toLowerCase() + ".ttf");
            TextStickerActivity.getEditText(handler.activity).setTypeface(handler.activity.typeface);
        }
    }
}
