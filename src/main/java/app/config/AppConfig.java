/*
 * Shared mutable static settings: a pictures folder on public external storage named after the
 * app, a web services path, and editing state such as the selected path, index, photo size and
 * grid size.
 */
package app.config;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import java.io.File;

public class AppConfig {

    public static String APP_NAME = "Love Photo Frames";

    /**
     * Set once when the class loads; it only builds the path string and does not create the
     * folder.
     */
    public static String picturesDir = String.valueOf(Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + File.separator + APP_NAME));
    public static String webServicesPath = "PhotoFrame/web_services/";

    public static String selectedPath = null;
    public static int photoWidth = 0;
    public static int gridSize =  16;
    public static int selectedIndex;
    public static int photoHeight;

    public static BitmapDrawable defaultBackground;
}
