/*
 * Static helpers the tests share. Every helper that touches the app calls app() first, so storage
 * paths and the FileProvider cache are reset before it runs. png writes solid-colour images,
 * waitFor polls background work, and webService wires the frame server into base_url.
 */
package com.zenroro.heart.photo.frame.editor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import webservice.FrameService;

/** What the tests share: the started app, the host's GPU report, image files, waiting and the web service. */
public final class TestSupport {

    /**
     * The Application Robolectric created from the manifest, once its remote settings have landed.
     * Robolectric gives each test its own storage, with Pictures outside the external root: this
     * lines them up as on a device, for AppConfig.picturesDir and the FileProvider's cached roots.
     */
    public static MainApplication app() {
        ShadowLooper.idleMainLooper();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Makes Pictures' parent the external root.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        AppConfig.picturesDir = new File(pictures, AppConfig.APP_NAME).getPath();
        try {
            // FileProvider keeps a static cache of path strategies keyed by authority. Clearing it
            // makes the roots be read again after the paths above change.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A failed reflective lookup fails the test instead of being ignored.
            throw new AssertionError(e);
        }
        return MainApplication.instance;
    }

    public static File picturesDir() {
        app();
        File dir = new File(AppConfig.picturesDir);
        // The result of mkdirs is ignored, so a folder that already exists is fine.
        dir.mkdirs();
        return dir;
    }

    public static void ads(boolean on) {
        // Writes the isadshow flag into the same prefs file that base_url uses.
        app().getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_PRIVATE).edit().putBoolean("isadshow", on).commit();
    }

    /** The host reports OpenGL ES 2.0, as a device with a GPU does. */
    public static void reportGles2() {
        ConfigurationInfo info = new ConfigurationInfo();
        // Major version in the upper 16 bits and minor in the lower 16, so 0x20000 means 2.0.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    public static File png(File dir, String name, int width, int height, int color) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills every pixel with the colour; PNG is lossless, so the quality value of 100 has no
        // effect.
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper and lets background work go on until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each idle, so one that already holds returns without
        // sleeping.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last idle, then the assertion fails the test if the condition still does not hold.
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the frames web service stand-in on a free loopback port and points base_url at it. */
    public static HttpServer webService() throws IOException {
        // Port 0 lets the system pick a free port, which is then read back from the server's
        // address.
        HttpServer server = FrameService.start(0);
        app().getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_PRIVATE).edit()
                .putString("base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        return server;
    }
}
