/*
 * Glide request listener that FrameSelectionAdapter attaches when a frame's file exists locally;
 * it only hides the cell's progress bar once loading ends. Both callbacks return false, which lets
 * Glide go on to set the image or error drawable on the target itself.
 */
package app.sticker.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides the spinner of a frame cell whose image loads from a local file.
 */
public class FrameImageLoadListener implements RequestListener<Drawable> {
    public final FrameSelectionAdapter.FrameViewHolder holder;

    /**
     * The adapter argument is not kept; only the holder is needed.
     */
    public FrameImageLoadListener(FrameSelectionAdapter frameSelectionAdapter, FrameSelectionAdapter.FrameViewHolder frameViewHolder) {
        this.holder = frameViewHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Both callbacks hide the spinner.
        this.holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
