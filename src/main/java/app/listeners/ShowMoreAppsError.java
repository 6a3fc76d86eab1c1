/*
 * Same as the frame error toast, but for the more-apps fetch task; the task is held only for its
 * dialog's context.
 */
package app.listeners;

import android.widget.Toast;

import com.zenroro.heart.photo.frame.editor.activity.MoreFramesActivity;

/**
 * Run on the UI thread when the more-apps fetch returned nothing.
 */
public class ShowMoreAppsError implements Runnable {
    public final MoreFramesActivity.MoreAppsFetchTask task;

    public ShowMoreAppsError(MoreFramesActivity.MoreAppsFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.progressDialog.getContext(), "Couldn't load apps. Please check your connection.", Toast.LENGTH_SHORT).show();
    }
}
