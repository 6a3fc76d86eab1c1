/*
 * Lists frames in a grid. Each frame loads from a local file path or, when no file by that name
 * exists, from a server URL built from the stored base URL. Remote loads go through
 * RemoteFrameLoadListener, which calls saveBitmapToCache to store the decoded image under
 * cacheDir/FRAMES by its URL file name. Local loads use FrameImageLoadListener, which only hides
 * the spinner. A tap hands the listener the position, the item, the FRAMES cache file for that
 * name and the drawable currently shown.
 */
package app.sticker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.zenroro.heart.photo.frame.editor.R;

import app.config.AppConfig;
import app.config.Prefs;
import app.model.SizedItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class FrameSelectionAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<SizedItem> frames;
    public FrameSelectionListener listener;

    public FrameSelectionAdapter(Context context, ArrayList<SizedItem> frames, FrameSelectionListener listener) {
        this.context = context;
        this.frames = frames;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Uses the same cell layout as MyCreationsAdapter, with the image and spinner ids that
        // FrameViewHolder looks up.
        View gridCell = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_creations, parent, false);

        return new FrameViewHolder(gridCell);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FrameViewHolder viewHolder = (FrameViewHolder) holder;
        // An item's name is first tried as a file path; if no such file exists, it is treated as a
        // path on the server.
        File f = new File(frames.get(position).name);
        String frameUrl;
        String fileName;
        if (f.exists()) {
            RequestManager requestManager = Glide.with(context);
            File file = new File(frames.get(position).name);
            RequestBuilder<Drawable> request = requestManager.asDrawable();
            request = request.load(file);
            FrameImageLoadListener frameImageLoadListener = new FrameImageLoadListener(this, viewHolder);
            request = request.listener(frameImageLoadListener);
            request.into(viewHolder.image);
        } else {
            // The URL is base_url, then AppConfig.webServicesPath, then the name, joined with no
            // separators added, so those parts must carry their own slashes.
            frameUrl = Prefs.getString(context, "base_url") + AppConfig.webServicesPath + frames.get(position).name;
            // The cache file name is everything after the last '/', so ".../frames/heart1.png"
            // gives "heart1.png". A URL with no '/' yields the whole string, because lastIndexOf
            // returns -1.
            fileName = frameUrl.substring(frameUrl.lastIndexOf('/') + 1);
            RequestBuilder<Drawable> request = Glide.with(context).asDrawable();
            request = request.load(frameUrl);
            RemoteFrameLoadListener remoteFrameLoadListener = new RemoteFrameLoadListener(this, viewHolder, fileName);
            request = request.listener(remoteFrameLoadListener);
            request.into(viewHolder.image);
        }
        viewHolder.itemView.setOnClickListener(view -> {
            // The drawable shown at tap time is passed on as a BitmapDrawable. Before any image is
            // set it can be null, which the cast lets through.
            BitmapDrawable bitmap = (BitmapDrawable) viewHolder.image.getDrawable();
            // The cache path is built the same way as in the remote branch, so for a remote frame
            // it names the file saveBitmapToCache wrote. For a local frame it points to
            // FRAMES/<the file's own name>, whether or not such a file was written.
            String tappedUrl = Prefs.getString(context, "base_url") + AppConfig.webServicesPath + frames.get(position).name;
            String cacheName = tappedUrl.substring(tappedUrl.lastIndexOf('/') + 1);
            File cacheFile = new File(context.getCacheDir().getAbsolutePath() + File.separatorChar + "FRAMES" + File.separatorChar + cacheName);
            // listener comes from the constructor and is called with no null check.
            listener.onFrameSelected(view, position, frames.get(position), cacheFile, bitmap);
        });
    }

    /**
     * Holds the image and the spinner that the load listeners hide when a load ends.
     */
    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ProgressBar progressBar;

        public FrameViewHolder(View frameView) {
            super(frameView);
            image = frameView.findViewById(R.id.iv_cake_image);
            progressBar = frameView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Writes the bitmap as a PNG to cacheDir/FRAMES/fileName and returns that path. Returns null
     * if the directory cannot be created or the file cannot be written.
     */
    public final String saveBitmapToCache(Bitmap bitmap, String fileName) {
        String absolutePath;
        // The directory is created on first use; if mkdirs returns false, dirReady stays false and
        // the method returns null.
        File framesDir = new File(this.context.getCacheDir().getAbsolutePath() + File.separatorChar + "FRAMES");
        boolean dirReady = true;
        if (!framesDir.exists()) {
            dirReady = framesDir.mkdirs();
        }
        if (dirReady) {
            File file = new File(framesDir, fileName);
            absolutePath = file.getAbsolutePath();
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
            // The broadcast is sent only after a successful write, with the new file's URI as its
            // data.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(new File(absolutePath)));
            this.context.sendBroadcast(intent);
        } else {
            absolutePath = null;
        }
        return absolutePath;
    }

    /**
     * Told which frame was tapped, with its cache file and the drawable shown.
     */
    public interface FrameSelectionListener {
        void onFrameSelected(View view, int position, SizedItem sized, File file, BitmapDrawable bitmap);
    }
}
