/*
 * Robolectric tests that drive the app's screens end to end: startup settings and splash timing,
 * the exit dialog, and the album, gallery and camera flows with their permission requests, crop
 * step and interstitial ads. Helpers grant permissions, click views, press dialog buttons and pop
 * started activities. Each test builds MainActivity through home and then replays activity results
 * into it. throughAd wraps any action that should wait for an interstitial, and the ad flag set
 * through TestSupport decides whether navigation is direct.
 */
package com.zenroro.heart.photo.frame.editor;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zenroro.heart.photo.frame.editor.activity.MainActivity;
import com.zenroro.heart.photo.frame.editor.activity.MainEditorActivity;
import com.zenroro.heart.photo.frame.editor.activity.MyCreationsActivity;
import com.zenroro.heart.photo.frame.editor.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.config.AppConfig;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.FirebaseDatabase;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /**
     * Order matters, because assertRequested compares the requested names as arrays.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private static final String[] CAMERA_SET = {CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    /**
     * The app's private preferences file, which holds the base URL and the ad flags.
     */
    private static SharedPreferences prefs() {
        return TestSupport.app().getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_PRIVATE);
    }

    private static void remoteSettings(String adsAll) throws Exception {
        File file = new File(TestSupport.app().getCacheDir(), "db.json");
        // IsAdsShow carries adsAll, and the app_name entry sets ads to TRUE.
        Files.write(file.toPath(), ("{\"BaseURL\":{\"URL\":\"http://h/\",\"IsAdsShow\":\"" + adsAll
                + "\"},\"app_name\":{\"16\":{\"ads\":\"TRUE\"}}}").getBytes());
        FirebaseDatabase.getInstance().load(file);
        // Makes the app read the database again; idling the main looper lets its listener write
        // the prefs before the asserts run.
        TestSupport.app().fetchBaseUrl();
        ShadowLooper.idleMainLooper();
    }

    private static MainActivity home(boolean ads, String... granted) {
        TestSupport.ads(ads);
        // Granted before the activity is built, so MainActivity is created and resumed with
        // exactly these permissions.
        shadowOf(TestSupport.app()).grantPermissions(granted);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted, such as an ad callback or a delayed start.
        ShadowLooper.idleMainLooper();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ShadowActivity.IntentForResult next(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The for-result queue and the plain queue are popped together, so later calls see the
        // same next activity.
        assertSame(started.intent, shadowOf(activity).getNextStartedActivity());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** Runs an action that shows the loaded interstitial: nothing starts until its close, which loads a new unit. */
    private static void throughAd(Activity activity, Runnable action) {
        InterstitialAd unit = MainApplication.interstitialAd;
        assertTrue(unit.isLoaded());
        action.run();
        // Nothing has started yet, which shows that navigation waits for the ad to close.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(unit.isLoaded());
        // Delivers the ad close, which runs the held navigation and loads a fresh unit.
        ShadowLooper.idleMainLooper();
        assertNotSame(unit, MainApplication.interstitialAd);
        assertTrue(MainApplication.interstitialAd.isLoaded());
    }

    /**
     * Robolectric records requestPermissions as a started-for-result intent, and its action and
     * name list identify the request.
     */
    private static Intent assertRequested(Activity activity, int code, String... permissions) {
        Intent request = next(activity, code).intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertArrayEquals(permissions, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        return request;
    }

    private static void deny(Activity activity, Intent request, String... permissions) {
        int[] denied = new int[permissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Returns the permission result the system would return, with every entry denied, in the
        // same order as the names.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denied));
        ShadowLooper.idleMainLooper();
    }

    private static Intent assertCrop(Activity activity, Uri input) {
        Intent crop = next(activity, UCrop.REQUEST_CROP).intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(input, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The crop always writes to one fixed file in the cache dir.
        assertEquals(Uri.fromFile(new File(activity.getCacheDir(), "SampleCropImage.png")),
                crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));
        return crop;
    }

    private static void assertStarts(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /** The app keeps the remote settings and an interstitial; the launcher's splash opens home after 4 s. */
    @Test
    public void startLoadsSettingsAndSplashOpensHomeAfterFourSeconds() throws Exception {
        // Before any document is loaded, the app already has a base URL, both ad flags on and a
        // loaded interstitial.
        assertEquals("http://127.0.0.1:8765/", prefs().getString("base_url", null));
        assertTrue(prefs().getBoolean("isadsall", false));
        assertTrue(prefs().getBoolean("isadshow", false));
        assertTrue(MainApplication.interstitialAd.isLoaded());

        remoteSettings("false");
        assertEquals("http://h/", prefs().getString("base_url", null));
        // Passes only if false is stored, since a missing key would yield the default true.
        assertFalse(prefs().getBoolean("isadshow", true));
        remoteSettings("true");
        // Turning IsAdsShow back on sets the flag again.
        assertTrue(prefs().getBoolean("isadshow", false));

        // Checks that the launcher entry is the splash screen.
        Intent launch = TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.app().getPackageName());
        assertStarts(SplashScreenActivity.class, launch);
        long created = SystemClock.uptimeMillis();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        long shown = SystemClock.uptimeMillis();
        // Advances to 3999 ms after creation began: the delayed start of home must not have run
        // yet, and the splash is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 3999 - shown));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        // Adds the time setup took plus 1 ms, so the clock passes 4 s and the splash starts home
        // and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown - created + 1));
        assertStarts(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    /** Back asks to exit; No stays, Rate opens the store (the web store without a store app), Yes closes. */
    @Test
    public void backAsksToExitAndRateOpensTheStore() {
        MainActivity home = home(false);
        String pkg = home.getPackageName();
        // Back opens the exit dialog, whose negative button is No.
        home.onBackPressed();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        home.onBackPressed();
        // Neutral is Rate, which first tries the market scheme for this package.
        press(AlertDialog.BUTTON_NEUTRAL);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + pkg), rate.getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(TestSupport.app().getPackageManager()).addResolveInfoForIntent(web, browser);
        // Now only the web store address resolves and unresolved starts fail, so Rate must fall
        // back to the web intent.
        shadowOf(TestSupport.app()).checkActivities(true);
        home.onBackPressed();
        press(AlertDialog.BUTTON_NEUTRAL);
        // filterEquals compares action, data, type, class and categories, not extras.
        assertTrue(web.filterEquals(shadowOf(home).getNextStartedActivity()));

        home.onBackPressed();
        // Positive is Yes, which finishes home.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    /** The album needs storage, then opens my creations at once or after the interstitial; the banner follows isadshow. */
    @Test
    public void albumNeedsStorageThenOpensCreationsAfterAnyAd() {
        MainActivity home = home(false);
        // Without storage permission, the album requests it under code 0 and opens nothing.
        click(home, R.id.cl_camera_album);
        assertRequested(home, 0, STORAGE);
        assertNull(shadowOf(home).peekNextStartedActivity());

        shadowOf(TestSupport.app()).grantPermissions(STORAGE);
        click(home, R.id.cl_camera_album);
        Intent creations = shadowOf(home).getNextStartedActivity();
        assertStarts(MyCreationsActivity.class, creations);
        MyCreationsActivity off = Robolectric.buildActivity(MyCreationsActivity.class, creations).setup().get();
        // With ads off, the creations screen hides its banner.
        assertEquals(View.GONE, off.findViewById(R.id.adView).getVisibility());

        TestSupport.ads(true);
        InterstitialAd unloaded = new InterstitialAd(home);
        MainApplication.interstitialAd = unloaded;
        // Ads are on but the interstitial is not loaded: creations opens at once and the same unit
        // remains, so no reload happened.
        click(home, R.id.cl_camera_album);
        assertStarts(MyCreationsActivity.class, shadowOf(home).getNextStartedActivity());
        assertSame(unloaded, MainApplication.interstitialAd);

        // Loads a unit so that the next click must go through the ad.
        TestSupport.app().loadInterstitialAd();
        throughAd(home, () -> home.findViewById(R.id.cl_camera_album).performClick());
        creations = shadowOf(home).getNextStartedActivity();
        assertStarts(MyCreationsActivity.class, creations);
        MyCreationsActivity on = Robolectric.buildActivity(MyCreationsActivity.class, creations).setup().get();
        assertEquals(View.VISIBLE, on.findViewById(R.id.adView).getVisibility());
    }

    /** Gallery pick (123), crop (69), editor with the cropped path, directly or after the interstitial; crop failures toast. */
    @Test
    public void galleryPicksCropsAndOpensEditor() {
        MainActivity home = home(false, STORAGE);
        click(home, R.id.cl_camera_gallery);
        // The gallery button uses ACTION_PICK under code 123, not the camera chooser.
        Intent pick = next(home, 123).intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = assertCrop(home, picked);

        File out = new File(home.getCacheDir(), "SampleCropImage.png");
        Intent cropped = new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(out));
        // Cleared so that the assert proves the crop result set it.
        AppConfig.selectedPath = null;
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, cropped);
        assertStarts(MainEditorActivity.class, shadowOf(home).getNextStartedActivity());
        // The editor gets the crop output path through AppConfig.selectedPath.
        assertEquals(out.getPath(), AppConfig.selectedPath);

        TestSupport.ads(true);
        AppConfig.selectedPath = null;
        // The same crop result, replayed with ads on, now waits for the interstitial.
        throughAd(home, () -> shadowOf(home).receiveResult(crop, Activity.RESULT_OK, cropped));
        assertStarts(MainEditorActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals(out.getPath(), AppConfig.selectedPath);
        throughAd(home, () -> home.findViewById(R.id.cl_camera_gallery).performClick());
        assertEquals(Intent.ACTION_PICK, next(home, 123).intent.getAction());

        // RESULT_OK without an output Uri shows a toast and opens nothing.
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(home.getString(R.string.toast_cannot_retrieve_cropped_image), ShadowToast.getTextOfLatestToast());
        // A crop error toasts the throwable's message, or a generic message when no throwable is
        // attached.
        shadowOf(home).receiveResult(crop, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("bad crop")));
        assertEquals("bad crop", ShadowToast.getTextOfLatestToast());
        shadowOf(home).receiveResult(crop, UCrop.RESULT_ERROR, new Intent());
        assertEquals(home.getString(R.string.toast_unexpected_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    /** The camera needs all three permissions, then the chooser (234); its picked image is copied and cropped. */
    @Test
    public void cameraNeedsPermissionsThenCropsThePickedFile() throws Exception {
        MainActivity home = home(false, STORAGE);
        click(home, R.id.cl_camera_main);
        // With only storage granted, the camera still asks for all three permissions under code 1.
        assertRequested(home, 1, CAMERA_SET);
        assertNull(shadowOf(home).peekNextStartedActivity());

        shadowOf(TestSupport.app()).grantPermissions(CAMERA);
        click(home, R.id.cl_camera_main);
        // Code 234 is ImagePicker's chooser, with the gallery as its main intent and the camera
        // among the initial intents.
        Intent chooser = next(home, 234).intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri cameraUri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera output goes through the FileProvider, hence a content Uri.
        assertEquals("content", cameraUri.getScheme());

        File copy = new File(home.getCacheDir(), "picked_image");
        File source = TestSupport.png(new File(home.getFilesDir(), "shots"), "a.png", 8, 6, Color.RED);
        // A file Uri from the gallery is copied to picked_image, and the copy, not the source,
        // goes to the crop.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        assertCrop(home, Uri.fromFile(copy));
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath()));

        File shared = TestSupport.png(home.getCacheDir(), "b.png", 4, 4, Color.BLUE);
        Uri content = FileProvider.getUriForFile(home, "com.zenroro.heart.photo.frame.editor.provider", shared);
        // A content Uri is read through the resolver in the same way.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(content));
        assertCrop(home, Uri.fromFile(copy));
        assertArrayEquals(Files.readAllBytes(shared.toPath()), Files.readAllBytes(copy.toPath()));

        // A null result intent means the camera was used, so its cache file is cropped.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, null);
        assertCrop(home, Uri.fromFile(new File(home.getCacheDir(), "camera_image.jpg")));

        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(home.getFilesDir(), "gone.png"))));
        // A missing file makes the copy fail, so getPickedFile returns null and no crop starts.
        assertNull(shadowOf(home).peekNextStartedActivity());

        TestSupport.ads(true);
        // Like the other buttons, the camera button waits for a loaded interstitial when ads are
        // on.
        throughAd(home, () -> home.findViewById(R.id.cl_camera_main).performClick());
        assertEquals(Intent.ACTION_CHOOSER, next(home, 234).intent.getAction());
    }

    /** Denied with a rationale asks again under the same code; denied for good offers Settings; an interrupted request does nothing. */
    @Test
    public void permissionResultsAskAgainOrOpenSettings() {
        MainActivity home = home(false);
        for (String permission : CAMERA_SET) {
            // Showing a rationale for every permission makes a denial count as not final.
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        click(home, R.id.cl_camera_album);
        deny(home, assertRequested(home, 0, STORAGE), STORAGE);
        // RESULT_CANCELED with no data starts nothing and shows no dialog.
        shadowOf(home).receiveResult(assertRequested(home, 0, STORAGE), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).peekNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        click(home, R.id.cl_camera_main);
        deny(home, assertRequested(home, 1, CAMERA_SET), CAMERA_SET);
        // Denied with a rationale, the camera asks again under the same code and shows no dialog.
        Intent request = assertRequested(home, 1, CAMERA_SET);
        assertNull(ShadowDialog.getLatestDialog());

        for (String permission : CAMERA_SET) {
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        // Without a rationale the denial is treated as permanent, and a dialog offers Settings
        // instead of another request.
        deny(home, request, CAMERA_SET);
        assertNull(shadowOf(home).peekNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Permissions Required", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Settings opens this app's details page through a package Uri.
        assertEquals(Uri.fromParts("package", home.getPackageName(), null), settings.getData());
    }
}
