/*
 * Creates a ProgressDialog with the given message that the user cannot cancel.
 */
package app.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the progress dialog the background tasks show; callers show and dismiss it.
 */
public class LoadingDialog {

    public static Dialog create(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Back presses and outside taps won't dismiss it, so the caller must.
        dialog.setCancelable(false);
        return dialog;
    }
}
