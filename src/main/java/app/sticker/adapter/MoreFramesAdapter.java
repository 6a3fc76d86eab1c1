/*
 * Binds each Info entry into a row. The title and downloads text are set directly, the icon comes
 * from a URL built from the stored base URL and the entry's url field, and the rating string is
 * parsed for the bar. Icon loads bypass Glide's memory cache but use its disk cache.
 * MoreFramesLoadListener shows or hides the no-photo view depending on how the load ends. Rows
 * have no click handling.
 */
package app.sticker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenroro.heart.photo.frame.editor.R;
import com.willy.ratingbar.ScaleRatingBar;

import app.config.AppConfig;
import app.config.Prefs;
import app.model.Info;

import java.util.ArrayList;

/**
 * Lists Info entries with a title, an icon, the downloads text and a read-only rating.
 */
public class MoreFramesAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Info> frames;

    public MoreFramesAdapter(Context context, ArrayList<Info> arrayList) {
        this.context = context;
        this.frames = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View gridCell = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_more_frames, parent, false);
        return new MoreFramesViewHolder(gridCell);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MoreFramesViewHolder viewHolder = (MoreFramesViewHolder) holder;
        viewHolder.nameView.setText(frames.get(position).title);
        // Same URL scheme as the frame grid: base_url, then webServicesPath, then the entry's url,
        // joined as is.
        String iconUrl = Prefs.getString(context, "base_url") + AppConfig.webServicesPath + frames.get(position).url;
        RequestBuilder<Drawable> builder = Glide.with(context).load(iconUrl);
        // skipMemoryCache(true) forces a fresh decode on each bind. DiskCacheStrategy.ALL keeps
        // both the downloaded data and the transformed result on disk, so scrolling back reads
        // from disk instead of the network.
        RequestBuilder<Drawable> request = builder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
        MoreFramesLoadListener moreFramesLoadListener = new MoreFramesLoadListener(this, viewHolder);
        request = request.listener(moreFramesLoadListener);
        request.into(viewHolder.iconView);
        viewHolder.downloadsView.setText(frames.get(position).downloads);
        // rating must be a number string such as "4.5". Otherwise Float.valueOf throws
        // NumberFormatException, or NullPointerException on null.
        viewHolder.ratingBar.setRating(Float.valueOf(frames.get(position).rating));
    }

    public class MoreFramesViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        /**
         * noPhotoView is the placeholder that MoreFramesLoadListener shows on failure and hides on
         * success.
         */
        public ImageView noPhotoView;
        public TextView nameView;
        public TextView downloadsView;
        public ScaleRatingBar ratingBar;

        public MoreFramesViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.iv_icon);
            this.noPhotoView = itemView.findViewById(R.id.iv_noPhoto);
            this.nameView = itemView.findViewById(R.id.appName);
            this.downloadsView = itemView.findViewById(R.id.tv_downloads);
            this.ratingBar = itemView.findViewById(R.id.simpleRatingBar);
            // The bar is display-only: it has no change listener, is disabled and is not
            // clickable, so setRating at bind time is the only thing that changes its value.
            this.ratingBar.setOnRatingChangeListener(null);
            this.ratingBar.setEnabled(false);
            this.ratingBar.setClickable(false);
        }
    }
}
