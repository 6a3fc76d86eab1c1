package d.d.b.c.d0;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the progress dialog the background tasks show; callers show and dismiss it.
 */
public class i_2 {

    public static Dialog a(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }
}
