/*
 * Reads and writes values in a single shared-preferences file opened in multi-process mode.
 * Booleans can be read and written, but strings can only be read, and an absent string key yields
 * an empty string.
 */
package app.config;

import android.content.Context;

public class Prefs {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences("draw_tattoos_shared_prefs",Context.MODE_MULTI_PROCESS).
                getBoolean (key, defValue);
    }
    public static void setBoolean(Context context, String key,boolean value) {
        // commit writes synchronously on the calling thread; its success flag is discarded.
        context.getSharedPreferences("draw_tattoos_shared_prefs",Context.MODE_MULTI_PROCESS)
                .edit()
                .putBoolean(key,value)
                .commit();
    }

    public static String getString(Context context,String key) {

        return context.getSharedPreferences("draw_tattoos_shared_prefs",Context.MODE_MULTI_PROCESS)
                .getString (key, "");
    }

}
