/*
 * A Runnable posted for the frame fetch task that shows a short toast; it holds the task only to
 * borrow a context.
 */
package app.listeners;

import android.widget.Toast;

import com.zenroro.heart.photo.frame.editor.activity.FrameSelectionActivity;

/**
 * Run on the UI thread when the frame list fetch returned nothing.
 */
public class ShowFrameError implements Runnable {
    public final FrameSelectionActivity.FrameFetchTask task;

    public ShowFrameError(FrameSelectionActivity.FrameFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Uses the progress dialog's context, so that dialog must exist when this runs.
        Toast.makeText(task.progressDialog.getContext(), "Couldn't load frames. Please check your connection.", Toast.LENGTH_SHORT).show();
    }
}
