/*
 * Shows one grid cell per font entry, each rendering the sample text "AaBb" in that font, loaded
 * from the app's assets. onCreateViewHolder inflates a cell and sizes it from the screen width.
 * onBindViewHolder loads the typeface and attaches a FontItemClickListener that carries the cell's
 * position. The constructor does not set listener, so callers assign it afterwards; until then,
 * taps are dropped by the null check in FontItemClickListener.
 */
package app.sticker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.heart.photo.frame.editor.R;

import app.model.Name;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter {
    public Context context;
    public FontSelectionListener listener;
    public ArrayList<Name> fonts = new ArrayList<>();

    public FontAdapter(Context context, ArrayList<Name> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View gridCell = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.font_item, parent, false);
        return new FontAdapter.FontViewHolder(gridCell);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FontViewHolder fontViewHolder = (FontViewHolder) holder;
        // A new click listener is made on every bind so that it holds this bind's position.
        fontViewHolder.fontNameView.setOnClickListener(new FontItemClickListener(this, position));
        // The asset name is the entry's name lower-cased plus ".ttf", so a name of "Roboto" loads
        // "roboto.ttf" from the assets root; a Typeface is created again on every bind.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fonts.get(position).name.toLowerCase() + ".ttf");
        fontViewHolder.fontNameView.setText("AaBb");
        fontViewHolder.fontNameView.setTypeface(typeface);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView fontNameView;

        public FontViewHolder(View itemView) {
            super(itemView);
            this.fontNameView = itemView.findViewById(R.id.tv_font_name);
            DisplayMetrics displaymetrics = FontAdapter.this.context.getResources().getDisplayMetrics();
            // Cells are a quarter of the screen width wide and a sixth of it high, so a 1080 px
            // wide screen gives 270 by 180 px cells. Inflating with the parent is what gives the
            // item layout params to set here.
            itemView.getLayoutParams().height = displaymetrics.widthPixels / 6;
            itemView.getLayoutParams().width = displaymetrics.widthPixels / 4;
        }
    }

    /**
     * Told the position of the tapped font.
     */
    public interface FontSelectionListener {
        void onFontSelected(int position);
    }
}
