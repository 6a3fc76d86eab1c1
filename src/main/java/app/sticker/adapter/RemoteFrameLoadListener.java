package app.sticker.adapter;

import android.graphics.drawable.BitmapDrawable;

import d.b.a.o.a;
import d.b.a.o.n.r;

/**
 * Used for frames loaded from the server; it keeps a copy of each loaded image in the cache.
 */
public class RemoteFrameLoadListener implements d.b.a.s.e_2 {
    public final FrameSelectionAdapter adapter;
    public final String fileName;
    public final FrameSelectionAdapter.FrameViewHolder holder;

    public RemoteFrameLoadListener(FrameSelectionAdapter frameSelectionAdapter, FrameSelectionAdapter.FrameViewHolder frameViewHolder, String fileName) {
        this.adapter = frameSelectionAdapter;
        this.holder = frameViewHolder;
        this.fileName = fileName;
    }

    @Override
    public boolean a(r rVar, Object obj, d.b.a.s.j.h_2 target, boolean z) {
        this.holder.progressBar.setVisibility(0);
        return false;
    }

    @Override
    public boolean a(Object obj, Object obj2, d.b.a.s.j.h_2 target, a dataSource, boolean z) {
        this.holder.image.invalidate();
        // The loaded object must be a BitmapDrawable, or this throws ClassCastException. It is
        // written to the FRAMES cache under fileName.
        this.adapter.saveBitmapToCache(((BitmapDrawable) obj).getBitmap(), this.fileName);
        this.holder.progressBar.setVisibility(8);
        return false;
    }
}
