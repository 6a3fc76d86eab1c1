/*
 * Glide listener for frames fetched from the server. On success it saves the decoded bitmap to the
 * FRAMES cache under fileName through the adapter, then hides the spinner; on failure it only
 * hides the spinner. Both callbacks return false, so Glide still places the drawable in the image
 * view.
 */
package app.sticker.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class RemoteFrameLoadListener implements RequestListener<Drawable> {
    public final FrameSelectionAdapter adapter;
    public final String fileName;
    public final FrameSelectionAdapter.FrameViewHolder holder;

    public RemoteFrameLoadListener(FrameSelectionAdapter frameSelectionAdapter, FrameSelectionAdapter.FrameViewHolder frameViewHolder, String fileName) {
        this.adapter = frameSelectionAdapter;
        this.holder = frameViewHolder;
        this.fileName = fileName;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // invalidate only asks for a redraw; Glide sets the drawable after this callback returns
        // false.
        this.holder.image.invalidate();
        // The cast needs Glide to deliver a BitmapDrawable. The PNG write runs synchronously
        // inside this callback, on the thread Glide calls it from, and the returned path,
        // including null on failure, is ignored.
        this.adapter.saveBitmapToCache(((BitmapDrawable) resource).getBitmap(), this.fileName);
        this.holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
