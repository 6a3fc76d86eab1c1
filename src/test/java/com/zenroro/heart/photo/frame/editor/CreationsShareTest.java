/*
 * Robolectric tests of the creations list and the share screen. TestSupport writes small coloured
 * images into AppConfig.picturesDir. Each activity is built and set up, and its state or started
 * intents are then read through the activity shadow.
 */
package com.zenroro.heart.photo.frame.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.heart.photo.frame.editor.activity.MyCreationsActivity;
import com.zenroro.heart.photo.frame.editor.activity.ShareImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class CreationsShareTest {

    /** My creations shows the empty text without images or a listable folder, lists images names descending, and a tap opens the share screen. */
    @Test
    public void listsCreationsAndOpensShare() throws Exception {
        TestSupport.ads(false);
        // Deleting and then writing turns the pictures path into an ordinary file, so there is no
        // directory to list; the screen must still show the no-photo view.
        File notDir = new File(AppConfig.picturesDir);
        notDir.delete();
        Files.write(notDir.toPath(), "x".getBytes());
        MyCreationsActivity unlisted = Robolectric.buildActivity(MyCreationsActivity.class).setup().get();
        assertEquals(View.VISIBLE, unlisted.findViewById(R.id.iv_noPhoto).getVisibility());
        // The plain file is removed so a real directory can be made at that path.
        notDir.delete();
        File dir = TestSupport.picturesDir();
        // A non-image file alone must still count as empty, so the list stays hidden.
        Files.write(new File(dir, "notes.txt").toPath(), "x".getBytes());
        MyCreationsActivity empty = Robolectric.buildActivity(MyCreationsActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.iv_noPhoto).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rcv_creations).getVisibility());

        // Files are written in the order a, c, b with mixed extensions. The expected order c, b, a
        // therefore shows a descending sort by name, independent of write order, and shows that
        // .jpg files are listed too.
        File a = TestSupport.png(dir, "a.png", 20, 20, Color.RED);
        File c = TestSupport.png(dir, "c.jpg", 20, 20, Color.GREEN);
        File b = TestSupport.png(dir, "b.png", 20, 20, Color.BLUE);
        MyCreationsActivity activity = Robolectric.buildActivity(MyCreationsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv_creations);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_noPhoto).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        // File equality compares paths, so the adapter must hold the same paths TestSupport
        // returned.
        assertEquals(Arrays.asList(c, b, a), activity.adapter.files);
        // The holder for position 1 is null until the RecyclerView has laid that row out; in the
        // sorted list that row is b.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), next.getComponent().getClassName());
        // The share screen receives the tapped image's absolute path in the "path" extra.
        assertEquals(b.getAbsolutePath(), next.getStringExtra("path"));
    }

    /** The share screen shows the image and shares it as a content URI with subject and store link; no path, no share; back finishes. */
    @Test
    public void sharesImage() throws Exception {
        File image = TestSupport.png(TestSupport.picturesDir(), "shot.png", 40, 30, Color.GREEN);
        Intent start = new Intent(TestSupport.app(), ShareImageActivity.class).putExtra("path", image.getAbsolutePath());
        ShareImageActivity activity = Robolectric.buildActivity(ShareImageActivity.class, start).setup().get();
        // The image loads asynchronously, and the hidden progress bar marks that loading has
        // finished.
        TestSupport.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        ImageView shown = activity.findViewById(R.id.iv_image);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertNotNull(shown.getDrawable());

        activity.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the checks below read the
        // inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.zenroro.heart.photo.frame.editor.provider", uri.getAuthority());
        // The URI path carries a pictures root plus the AppConfig.APP_NAME folder and the file
        // name, never the absolute file path.
        assertEquals("/pictures/" + AppConfig.APP_NAME + "/shot.png", uri.getPath());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.zenroro.heart.photo.frame.editor"));

        // Built without an intent, so there is no "path" extra; tapping share must start nothing.
        ShareImageActivity none = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
        none.findViewById(R.id.iv_share).performClick();
        assertNull(shadowOf(none).getNextStartedActivity());
        none.findViewById(R.id.iv_back).performClick();
        assertTrue(none.isFinishing());
    }
}
