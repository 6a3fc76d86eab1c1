package app.sticker.adapter;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides the spinner of a frame cell whose image loads from a local file.
 */
public class FrameImageLoadListener implements RequestListener<Drawable> {
    public final FrameSelectionAdapter.FrameViewHolder holder;

    public FrameImageLoadListener(FrameSelectionAdapter frameSelectionAdapter, FrameSelectionAdapter.FrameViewHolder frameViewHolder) {
        this.holder = frameViewHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException rVar, Object obj, Target<Drawable> target, boolean z) {
        // 8 is View.GONE. Both callbacks hide the spinner.
        this.holder.progressBar.setVisibility(8);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable obj, Object obj2, Target<Drawable> target, DataSource dataSource, boolean z) {
        this.holder.progressBar.setVisibility(8);
        return false;
    }
}
