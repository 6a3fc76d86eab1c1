/*
 * Glide listener that MyCreationsAdapter attaches on each bind. It hides the cell's progress bar
 * once the file load ends, and its false return values leave setting the image or error drawable
 * to Glide.
 */
package app.sticker.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Both callbacks hide the spinner and change nothing else.
 */
public class MyCreationsLoadListener implements RequestListener<Drawable> {
    public final MyCreationsAdapter.MyCreationViewHolder holder;

    /**
     * Only the holder is kept; the adapter argument is unused.
     */
    public MyCreationsLoadListener(MyCreationsAdapter adapter, MyCreationsAdapter.MyCreationViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
