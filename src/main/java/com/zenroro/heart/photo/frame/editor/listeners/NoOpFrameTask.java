/*
 * Runnable whose run does nothing; the FrameFetchTask passed in is not kept.
 */
package com.zenroro.heart.photo.frame.editor.listeners;

import com.zenroro.heart.photo.frame.editor.activity.FrameSelectionActivity;

public class NoOpFrameTask implements Runnable {

    public NoOpFrameTask(FrameSelectionActivity.FrameFetchTask task) {
    }

    @Override
    public void run() {

    }
}
