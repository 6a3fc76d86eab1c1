package app.sticker.adapter;

import android.graphics.drawable.Drawable;

import d.b.a.o.a;
import d.b.a.o.n.r;

/**
 * Shows the loaded icon, or shows a placeholder image instead.
 */
public class MoreFramesLoadListener implements d.b.a.s.e_2 {
    public final MoreFramesAdapter.MoreFramesViewHolder holder;

    public MoreFramesLoadListener(MoreFramesAdapter moreFramesAdapter, MoreFramesAdapter.MoreFramesViewHolder moreFramesViewHolder) {
        this.holder = moreFramesViewHolder;
    }

    @Override
    public boolean a(r rVar, Object obj, d.b.a.s.j.h_2 target, boolean z) {
        // 0 is View.VISIBLE, so the placeholder appears.
        this.holder.noPhotoView.setVisibility(0);
        return false;
    }

    @Override
    public boolean a(Object obj, Object obj2, d.b.a.s.j.h_2 target, a dataSource, boolean z) {
        // The result is set directly, so it must be a Drawable. 8 (View.GONE) then hides the
        // placeholder.
        this.holder.iconView.setImageDrawable((Drawable) obj);
        this.holder.noPhotoView.setVisibility(8);
        return false;
    }
}
