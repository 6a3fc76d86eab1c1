/*
 * Shows sticker images from the assets "sticker" folder in a RecyclerView, with one row for each
 * file name in the stickers array. Binding a row decodes its drawable from assets and attaches a
 * StickerClickHandler built from this adapter and the row position. The StickerClickListener given
 * to the constructor is kept in a public field.
 */
package app.sticker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.heart.photo.frame.editor.R;

import java.io.IOException;
import java.io.InputStream;

public class StickerAdapter extends RecyclerView.Adapter {

    public final Context context;
    public String[] stickers;
    public StickerClickListener listener = null;

    public StickerAdapter(Context context, String[] stickers, StickerClickListener listener) {
        this.context = context;
        this.stickers = stickers;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker, parent, false);
        RecyclerView.ViewHolder viewHolder = new StickerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        StickerViewHolder holder = (StickerViewHolder) viewHolder;
        holder.setIsRecyclable(true);
        // try-with-resources closes the asset stream after decoding. If a file is missing or
        // unreadable, the stack trace is printed and a recycled row keeps the image from its
        // earlier binding.
        try (InputStream in = context.getAssets().open("sticker/" + stickers[position])) {
            Drawable d = Drawable.createFromStream(in, null);
            holder.image.setImageDrawable(d);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A fresh handler is made on every bind, so the captured position matches the row's
        // current binding.
        holder.itemView.setOnClickListener(new StickerClickHandler(this, position));
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the array, so replacing stickers needs a notify call
        // for the list to update.
        return stickers.length;
    }

    public interface StickerClickListener {
        /**
         * The listener receives the clicked view, its position and the sticker's asset file name.
         */
        void onStickerClick(View view, int position, String stickerName);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_stickers);
        }
    }
}
