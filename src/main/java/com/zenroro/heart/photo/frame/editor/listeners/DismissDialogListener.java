/*
 * Click handler that dismisses the dialog it was built with; the activity argument is accepted but
 * not kept.
 */
package com.zenroro.heart.photo.frame.editor.listeners;

import android.app.Dialog;
import android.view.View;

import com.zenroro.heart.photo.frame.editor.activity.TextStickerActivity;

public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(TextStickerActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
