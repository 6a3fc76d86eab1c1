/*
 * Runnable that adds one filter thumbnail, built from the given bitmap, to the editor's thumbnail
 * strip. It inflates a lay_thumb item and shows the bitmap in its circular image. It tags the
 * clickable container with the next value of the editor's thumbIndex counter and wires the
 * editor's shared thumbClickListener. It creates and attaches views, so it has to run on the UI
 * thread.
 */
package com.zenroro.heart.photo.frame.editor.listeners;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenroro.heart.photo.frame.editor.R;
import com.zenroro.heart.photo.frame.editor.activity.MainEditorActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddThumbnailTask implements Runnable {
    public final MainEditorActivity.FilterThumbnailTask task;
    public final Bitmap bitmap;

    public AddThumbnailTask(MainEditorActivity.FilterThumbnailTask filterThumbnailTask, Bitmap bitmap) {
        this.task = filterThumbnailTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        LinearLayout thumbListItemLayout = new LinearLayout(task.editor.getApplicationContext());
        LinearLayout.LayoutParams lpThumbList = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        thumbListItemLayout.setLayoutParams(lpThumbList);
        thumbListItemLayout.setGravity(Gravity.CENTER);
        thumbListItemLayout.setPadding(3, 3, 3, 3);

        LayoutInflater inflater = task.editor.getLayoutInflater();
        // Inflated with a null parent, so the root's XML layout params are dropped and addView
        // applies default ones.
        View item = inflater.inflate(R.layout.lay_thumb, null);
        LinearLayout layThumb = item.findViewById(R.id.llThumb);
        CircleImageView image = item.findViewById(R.id.ivThumb);
        image.setImageBitmap(bitmap);

        // The counter is advanced before it is read, so starting from 0 the thumbnails are tagged
        // 1, 2, 3; thumbClickListener can tell thumbnails apart by this tag.
        task.editor.thumbIndex++;
        final int ti = task.editor.thumbIndex;
        layThumb.setTag(ti);
        layThumb.setOnClickListener(task.editor.thumbClickListener);

        // When the editor is no longer active, the item is built but neither attached nor
        // recorded, even though thumbIndex was still advanced.
        if (task.editor.isActive) {
            task.editor.thumbLayouts.add(layThumb);
            task.editor.filterListLayout.addView(item);
        }
    }
}
