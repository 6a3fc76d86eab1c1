/*
 * Starts one chooser that offers the gallery and the camera, then turns the chosen result into a
 * File in the cache dir. pickImage and getPickedFile must agree on the camera file, which
 * cameraFile supplies, so the capture the camera wrote can be found when the result arrives.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Offers the camera and the gallery in one chooser, started for request code 234. Both files
 * live in the cache dir under fixed names, so each pick overwrites the previous one.
 */
public class ImagePicker {

    public static void pickImage(Activity activity, String title) {
        // The camera app writes through a content Uri from FileProvider, and the authority must
        // match the provider the app registers.
        Uri cameraUri = FileProvider.getUriForFile(activity, "com.zenroro.heart.photo.frame.editor.provider", cameraFile(activity));
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Lets the camera app write the capture through that Uri.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);

        Intent chooser = Intent.createChooser(galleryIntent, title);
        // The gallery is the chooser's main intent, and the camera is added as an extra initial
        // entry.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        activity.startActivityForResult(chooser, 234);
    }

    /**
     * A result carrying a Uri came from the gallery and is copied into the cache; otherwise the
     * camera wrote its file. Returns null when the result is not RESULT_OK or the copy fails.
     */
    public static File getPickedFile(Context context, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        // A result with no data Uri, including a null result intent, is taken to mean the camera
        // was chosen.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return cameraFile(context);
        }
        File file = new File(context.getCacheDir(), "picked_image");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // The output stream is already open by this point, so a null stream leaves
            // picked_image empty and returns null.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file;
        } catch (IOException | SecurityException e) {
            // A missing file, or a Uri the app may not read, ends here as null.
            return null;
        }
    }

    private static File cameraFile(Context context) {
        return new File(context.getCacheDir(), "camera_image.jpg");
    }
}
