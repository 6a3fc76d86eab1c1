/*
 * Boots the app under Robolectric with native graphics, the way a launcher would, while a local
 * FrameService listens on port 8765. It opens the launch activity, advances the main looper's
 * clock, then follows each activity started by the one last shown until nothing new starts. The
 * final activity's class name is printed and its decor view is rendered into a PNG. The service is
 * stopped in the finally block whatever happens.
 */
package com.zenroro.heart.photo.frame.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import webservice.FrameService;

/**
 * The app's host, Robolectric, starting the app as a launcher does: `mvn -q test -Dtest=AppHost`.
 * It prints the activity shown once the splash has passed and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        // Started before the app so it is already listening; stop(0) in the finally block frees
        // the port without delay, even when a step throws.
        HttpServer service = FrameService.start(8765);
        try {
            TestSupport.reportGles2();
            Application app = RuntimeEnvironment.getApplication();
            // The launch intent comes from the package manager, as a launcher gets it; open() then
            // runs the activity through setup.
            Activity shown = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // Moves the paused main looper four seconds ahead so delayed posts run before started
            // intents are read.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            // Only the most recently opened activity is asked for started intents, so the loop
            // follows one chain and stops at the first activity that started nothing.
            for (Intent next; (next = shadowOf(shown).getNextStartedActivity()) != null; ) {
                shown = open(next);
            }
            System.out.println("Shown: " + shown.getClass().getName());
            View screen = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            service.stop(0);
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent needs an explicit component; asSubclass throws ClassCastException if the
        // named class is not an Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }
}
