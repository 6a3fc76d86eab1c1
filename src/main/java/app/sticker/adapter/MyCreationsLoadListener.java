package app.sticker.adapter;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Both callbacks hide the spinner (8 is View.GONE) and change nothing else.
 */
public class MyCreationsLoadListener implements RequestListener<Drawable> {
    public final MyCreationsAdapter.MyCreationViewHolder holder;

    public MyCreationsLoadListener(MyCreationsAdapter adapter, MyCreationsAdapter.MyCreationViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException rVar, Object obj, Target<Drawable> target, boolean z) {
        this.holder.progressBar.setVisibility(8);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable obj, Object obj2, Target<Drawable> target, DataSource dataSource, boolean z) {
        this.holder.progressBar.setVisibility(8);
        return false;
    }
}
