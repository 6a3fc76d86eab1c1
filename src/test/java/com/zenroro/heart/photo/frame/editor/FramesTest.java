/*
 * Robolectric tests for the frame picker and the more-apps screen, run against a local HTTP server
 * whose port is written into base_url in the shared prefs before each activity is built. Each test
 * builds its activity, then polls with TestSupport.waitFor until the background fetches and image
 * loads have landed. Only then does it check adapter contents, view visibility, toasts, files in
 * the FRAMES cache and the result intent. The server field is shared so that stopServer can shut
 * down whatever a test started, even when an assertion failed halfway.
 */
package com.zenroro.heart.photo.frame.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.willy.ratingbar.ScaleRatingBar;
import com.zenroro.heart.photo.frame.editor.activity.FrameSelectionActivity;
import com.zenroro.heart.photo.frame.editor.activity.MoreFramesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.SizedItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesTest {
    private HttpServer server;

    @After
    public void stopServer() {
        // Null when a test failed before it started a server.
        if (server != null) {
            // A delay of 0 stops at once, without waiting for exchanges still in progress.
            server.stop(0);
        }
    }

    /** Cached frames come first, then the server's uncached ones; loaded ones are cached; a tap returns url and orientation. */
    @Test
    public void listsCachesAndReturnsFrames() throws Exception {
        // Started before the activity is built, so the fetch made during setup finds it.
        server = TestSupport.webService();
        // Seeding one file into this cache folder checks that cached frames are listed ahead of
        // fetched ones.
        File dir = new File(TestSupport.app().getCacheDir(), "FRAMES");
        File square = TestSupport.png(dir, "frame_square.png", 240, 240, Color.RED);
        FrameSelectionActivity activity = Robolectric.buildActivity(FrameSelectionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv_frames);
        // The count is three: the cached square plus the two server frames that the cache did not
        // already hold.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Cached entries are named by absolute path, while server entries keep their relative
        // "frames/16/..." names, so the list also shows where each entry came from.
        assertEquals(Arrays.asList(square.getAbsolutePath(), "frames/16/frame_landscape.png", "frames/16/frame_portrait.png"), names(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_no_frame).getVisibility());
        File landscape = new File(dir, "frame_landscape.png");
        File portrait = new File(dir, "frame_portrait.png");
        // Downloads are written in the background, so this polls until both files have content,
        // not merely until they exist.
        TestSupport.waitFor(() -> landscape.length() > 0 && portrait.length() > 0);
        BitmapFactory.Options wide = bounds(landscape);
        BitmapFactory.Options tall = bounds(portrait);
        assertTrue(wide.outWidth > wide.outHeight && tall.outWidth < tall.outHeight);

        activity.findViewById(R.id.cl_more_frames).performClick();
        // The more-frames tile only starts MoreFramesActivity, which is read from the shadow's
        // queue of started intents.
        assertEquals(MoreFramesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File[] files = {square, landscape, portrait};
        // The expected isLandscap codes are: square 2, landscape 0, portrait 1.
        int[] codes = {2, 0, 1};
        for (int i = 0; i < 3; i++) {
            // Each tap overwrites the result set by the one before. finish only marks the activity
            // as finishing here, so later holders can still be tapped.
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // The url is the cached file's absolute path even for entries named by their server
            // path, so a tap always hands back the local copy.
            assertEquals(files[i].getAbsolutePath(), result.getStringExtra("url"));
            assertEquals(codes[i], result.getIntExtra("isLandscap", -1));
        }
        assertTrue(activity.isFinishing());
    }

    /** A failed fetch shows the error toast and the empty text; a body without frames keeps the cached list. */
    @Test
    public void fetchErrorsKeepTheList() throws Exception {
        // Starting and then stopping a server writes a base_url on a port where nothing listens,
        // so the first fetch fails with a connection error.
        TestSupport.webService().stop(0);
        FrameSelectionActivity failed = Robolectric.buildActivity(FrameSelectionActivity.class).setup().get();
        // The test treats the latest dialog closing as the sign that the failed fetch has been
        // handled.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Couldn't load frames. Please check your connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.iv_no_frame).getVisibility());
        assertEquals(0, failed.framesAdapter.getItemCount());
        File dir = new File(TestSupport.app().getCacheDir(), "FRAMES");
        // dir.list() would return null, and this line would throw, if the activity had not created
        // the FRAMES folder.
        assertEquals(0, dir.list().length);

        // Port 0 binds a free loopback port, and a backlog of 0 leaves the queue length to the
        // system.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // One entry that has only a name and no frame data, which must not become a list row.
            byte[] body = "{\"data\":[{\"name\":\"x\"}]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set directly, not through TestSupport.webService, because this server answers every path
        // with the custom body above.
        baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Written after the failed run, so the second activity starts with exactly one cached
        // file.
        File cached = TestSupport.png(dir, "mine.png", 100, 50, Color.BLUE);
        FrameSelectionActivity odd = Robolectric.buildActivity(FrameSelectionActivity.class).setup().get();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList(cached.getAbsolutePath()), names(odd));
    }

    /** More frames lists the server's apps but this one, with name, downloads, rating and icon; a failed fetch shows the error. */
    @Test
    public void moreAppsLeaveThisAppOut() throws Exception {
        server = TestSupport.webService();
        MoreFramesActivity activity = Robolectric.buildActivity(MoreFramesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv_more_frames);
        // Icons load after the rows are bound, so the wait also covers both icons.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2 && iconShown(list, 0) && iconShown(list, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_no_frame).getVisibility());
        String[][] rows = {{"Sample Collage", "10K+", "4.5"}, {"Sample Stickers", "5K+", "3.8"}};
        // The rating is read by reflection from ScaleRatingBar's declared field and compared with
        // a delta of 0.
        Field rating = ScaleRatingBar.class.getDeclaredField("rating");
        rating.setAccessible(true);
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.appName)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tv_downloads)).getText().toString());
            assertEquals(Float.parseFloat(rows[i][2]), rating.getFloat(row.findViewById(R.id.simpleRatingBar)), 0f);
        }

        // Stopping this server leaves base_url pointing at a closed port, so the second activity's
        // fetch fails.
        server.stop(0);
        MoreFramesActivity failed = Robolectric.buildActivity(MoreFramesActivity.class).setup().get();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Couldn't load apps. Please check your connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.iv_no_frame).getVisibility());
    }

    /**
     * A null holder, for a row not yet laid out, counts as not shown. Shown needs the placeholder
     * gone and an icon drawable set.
     */
    private static boolean iconShown(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null && holder.itemView.findViewById(R.id.iv_noPhoto).getVisibility() == View.GONE
                && ((ImageView) holder.itemView.findViewById(R.id.iv_icon)).getDrawable() != null;
    }

    /**
     * Reads the adapter's frames list directly, so the order is exactly the adapter's order.
     */
    private static List<String> names(FrameSelectionActivity activity) {
        List<String> names = new ArrayList<>();
        for (SizedItem item : activity.framesAdapter.frames) {
            names.add(item.name);
        }
        return names;
    }

    private static BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled in, and no bitmap is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }

    private static void baseUrl(String url) {
        // Same prefs file and key as TestSupport.webService. commit writes synchronously, so the
        // next activity built reads the new url.
        TestSupport.app().getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_PRIVATE).edit().putString("base_url", url).commit();
    }
}
