package app.sticker.adapter;

import android.view.View;

import com.zenroro.heart.photo.frame.editor.activity.SelectStickerActivity;

/**
 * Passes the tapped position and its sticker to the adapter's listener. The listener must be a
 * SelectStickerActivity.StickerClickHandler or the cast throws.
 */
public class StickerClickListener implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final int position;

    public StickerClickListener(StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ((SelectStickerActivity.StickerClickHandler) adapter.listener).onStickerClick(view, position, adapter.stickers[position]);
    }
}
