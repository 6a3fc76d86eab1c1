/*
 * Forwards a tap on a font cell to the adapter's FontSelectionListener with the position fixed at
 * bind time, and does nothing while no listener is set.
 */
package app.sticker.adapter;

import android.view.View;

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
        if (listener != null) {
            listener.onFontSelected(position);
        }
    }
}
