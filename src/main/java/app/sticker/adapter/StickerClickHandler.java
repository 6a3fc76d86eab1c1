/*
 * A per-item click listener that holds its adapter and the position it was bound to.
 */
package app.sticker.adapter;

import android.view.View;

/**
 * Passes the tapped position and its sticker to the adapter's listener.
 */
public class StickerClickHandler implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final int position;

    public StickerClickHandler(StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The sticker is read from the adapter's array at click time, not at bind time.
        adapter.listener.onStickerClick(view, position, adapter.stickers[position]);
    }
}
