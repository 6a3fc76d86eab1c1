/*
 * Shows the user's saved images as a grid with one cell per File in files, each loaded by Glide
 * from the file's absolute path. MyCreationsLoadListener hides a cell's spinner when its load
 * ends. MyCreationItemClickListener forwards taps, with the bound position, to listener. The list
 * is held by reference, so changes the caller makes show only after the adapter is notified.
 */
package app.sticker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenroro.heart.photo.frame.editor.R;

import java.io.File;
import java.util.ArrayList;

public class MyCreationsAdapter extends RecyclerView.Adapter {
    public final Context context;
    public MyCreationClickListener listener;
    public ArrayList<File> files = new ArrayList<>();

    /**
     * An empty marker type; the click path casts it to ShareItemClickListener to reach
     * onItemClick.
     */
    public interface MyCreationClickListener {
    }

    public MyCreationsAdapter(Context context, ArrayList<File> arrayList, MyCreationClickListener listener) {
        this.context = context;
        this.files = arrayList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View gridCell = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_creations, parent, false);

        return new MyCreationViewHolder(gridCell);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyCreationViewHolder viewHolder = (MyCreationViewHolder) holder;
        viewHolder.setIsRecyclable(true);
        // Both caches are on and the key is the path string, so a different image later saved
        // under the same path can show the cached image until the caches are cleared.
        RequestBuilder<Drawable> request = Glide.with(context).load(this.files.get(position).getAbsolutePath()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false);
        MyCreationsLoadListener myCreationsLoadListener = new MyCreationsLoadListener(this, viewHolder);
        request = request.listener(myCreationsLoadListener);
        request.into(viewHolder.imageView);
        // A new click listener is made on every bind so that it holds this bind's position.
        viewHolder.itemView.setOnClickListener(new MyCreationItemClickListener(this, position));
    }

    public class MyCreationViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ProgressBar progressBar;

        public MyCreationViewHolder(View creationView) {
            super(creationView);
            imageView = creationView.findViewById(R.id.iv_cake_image);
            progressBar = creationView.findViewById(R.id.progressBar);
        }
    }
}
