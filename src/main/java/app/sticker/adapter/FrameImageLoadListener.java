package app.sticker.adapter;

import d.b.a.o.a;
import d.b.a.o.n.r;

/**
 * Toggles the spinner of a frame cell whose image loads from a local file.
 */
public class FrameImageLoadListener implements d.b.a.s.e_2 {
    public final FrameSelectionAdapter.FrameViewHolder holder;

    public FrameImageLoadListener(FrameSelectionAdapter frameSelectionAdapter, FrameSelectionAdapter.FrameViewHolder frameViewHolder) {
        this.holder = frameViewHolder;
    }

    @Override
    public boolean a(r rVar, Object obj, d.b.a.s.j.h_2 target, boolean z) {
        // 0 is View.VISIBLE and 8 is View.GONE. This callback shows the spinner and the other one
        // hides it.
        this.holder.progressBar.setVisibility(0);
        return false;
    }

    @Override
    public boolean a(Object obj, Object obj2, d.b.a.s.j.h_2 target, a dataSource, boolean z) {
        this.holder.progressBar.setVisibility(8);
        return false;
    }
}
