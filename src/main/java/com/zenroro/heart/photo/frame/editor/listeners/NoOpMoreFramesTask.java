/*
 * Runnable whose run does nothing; the MoreAppsFetchTask passed in is not kept.
 */
package com.zenroro.heart.photo.frame.editor.listeners;

import com.zenroro.heart.photo.frame.editor.activity.MoreFramesActivity;

public class NoOpMoreFramesTask implements Runnable {

    public NoOpMoreFramesTask(MoreFramesActivity.MoreAppsFetchTask task) {
    }

    @Override
    public void run() {

    }
}
