/*
 * MediaScannerConnection client with empty callbacks, so connecting and finishing a scan trigger
 * nothing here; the SaveImageTask argument is accepted and discarded.
 */
package com.zenroro.heart.photo.frame.editor.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.zenroro.heart.photo.frame.editor.activity.MainEditorActivity;

public class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    public MediaScanListener(MainEditorActivity.SaveImageTask saveImageTask) {
    }

    @Override
    public void onMediaScannerConnected() {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
