/*
 * Glide listener for a MoreFramesAdapter row. It shows the row's no-photo placeholder when the
 * icon fails and hides it when the icon arrives. Both callbacks return false, so Glide also
 * applies its own result or error drawable to the target.
 */
package app.sticker.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class MoreFramesLoadListener implements RequestListener<Drawable> {
    public final MoreFramesAdapter.MoreFramesViewHolder holder;

    /**
     * The adapter argument is ignored; only the row's views are needed.
     */
    public MoreFramesLoadListener(MoreFramesAdapter moreFramesAdapter, MoreFramesAdapter.MoreFramesViewHolder moreFramesViewHolder) {
        this.holder = moreFramesViewHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.holder.noPhotoView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The result is set directly, then the placeholder is hidden.
        this.holder.iconView.setImageDrawable(resource);
        this.holder.noPhotoView.setVisibility(View.GONE);
        return false;
    }
}
