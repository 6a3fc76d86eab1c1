package com.zenroro.heart.photo.frame.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenroro.heart.photo.frame.editor.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void start() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        for (Class c : new Class[]{MainActivity.class, FrameSelectionActivity.class, MoreFramesActivity.class, SelectStickerActivity.class, TextStickerActivity.class, MyCreationsActivity.class, ShareImageActivity.class}) {
            Robolectric.buildActivity(c).setup().get();
            System.out.println("opened " + c.getSimpleName());
        }
    }
}
