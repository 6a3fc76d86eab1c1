package app.sticker.adapter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Shows the loaded icon, or shows a placeholder image instead.
 */
public class MoreFramesLoadListener implements RequestListener<Drawable> {
    public final MoreFramesAdapter.MoreFramesViewHolder holder;

    public MoreFramesLoadListener(MoreFramesAdapter moreFramesAdapter, MoreFramesAdapter.MoreFramesViewHolder moreFramesViewHolder) {
        this.holder = moreFramesViewHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException rVar, Object obj, Target<Drawable> target, boolean z) {
        // 0 is View.VISIBLE, so the placeholder appears.
        this.holder.noPhotoView.setVisibility(0);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable obj, Object obj2, Target<Drawable> target, DataSource dataSource, boolean z) {
        // The result is set directly, so it must be a Drawable. 8 (View.GONE) then hides the
        // placeholder.
        this.holder.iconView.setImageDrawable((Drawable) obj);
        this.holder.noPhotoView.setVisibility(8);
        return false;
    }
}
