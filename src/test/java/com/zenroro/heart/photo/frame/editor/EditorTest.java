/*
 * Robolectric tests with native graphics for MainEditorActivity and the screens it starts for a
 * result. The helpers set AppConfig.selectedPath and build the editor, click a view and read the
 * next activity started for a result, then deliver a result back with receiveResult. Static state
 * is shared between editors and tests: AppConfig.selectedPath, AppConfig.selectedIndex,
 * MainEditorActivity.stickerView and MainApplication.interstitialAd. For that reason, sticker
 * checks use counts measured before the action or the newest entries only, and AppConfig values
 * are set just before use.
 */
package com.zenroro.heart.photo.frame.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.flask.colorpicker.ColorPickerView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zenroro.heart.photo.frame.editor.activity.FrameSelectionActivity;
import com.zenroro.heart.photo.frame.editor.activity.MainEditorActivity;
import com.zenroro.heart.photo.frame.editor.activity.SelectStickerActivity;
import com.zenroro.heart.photo.frame.editor.activity.ShareImageActivity;
import com.zenroro.heart.photo.frame.editor.activity.TextStickerActivity;
import com.zenroro.heart.photo.frame.editor.sticker.DrawableSticker;
import com.zenroro.heart.photo.frame.editor.sticker.Sticker;
import com.zenroro.heart.photo.frame.editor.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import app.config.AppConfig;
import com.google.android.gms.ads.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Order matters, because assertAsked compares the requested permissions as an ordered list.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * mkdirs is harmless when the folder already exists, so every helper call returns the same
     * usable folder.
     */
    private static File dir() {
        File dir = new File(TestSupport.app().getFilesDir(), "photos");
        dir.mkdirs();
        return dir;
    }

    private static File photo(String name, int w, int h) throws Exception {
        return TestSupport.png(dir(), name, w, h, Color.BLUE);
    }

    /**
     * The static path must be set before the build, because the editor loads it during setup.
     * Waiting for the frame drawable makes loading finish before assertions; this happens even for
     * a missing photo.
     */
    private static MainEditorActivity editor(String path) throws Exception {
        TestSupport.reportGles2();
        AppConfig.selectedPath = path;
        MainEditorActivity e = Robolectric.buildActivity(MainEditorActivity.class).setup().get();
        TestSupport.waitFor(() -> e.frameView.getDrawable() != null);
        return e;
    }

    /**
     * Returns null when the click started no activity for a result.
     */
    private static IntentForResult click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /**
     * Assumes a BitmapDrawable; its bitmap may be null, as it is for a missing photo.
     */
    private static Bitmap bitmap(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /**
     * The static sticker view keeps stickers from earlier editors, so the newest one is the last
     * element; this throws on an empty list.
     */
    private static Sticker lastSticker() {
        List<Sticker> s = MainEditorActivity.stickerView.getStickers();
        return s.get(s.size() - 1);
    }

    /**
     * The latest dialog must be an AlertDialog; idling afterwards runs the work the button posted.
     */
    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View v, float x, float y) {
        // Idling first lets the dialog lay out the picker before the touch. Only ACTION_DOWN is
        // sent, at view-local coordinates.
        ShadowLooper.idleMainLooper();
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** The photo is decoded scaled and EXIF-rotated into the background under frame1; a missing file leaves it empty. */
    @Test
    public void loadsPhotoRotatedUnderDefaultFrame() throws Exception {
        // A 400x200 JPEG gets an EXIF orientation of ROTATE_90, so any correct load must swap
        // width and height.
        File jpeg = new File(dir(), "rotated.jpg");
        Bitmap b = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        MainEditorActivity e = editor(jpeg.getPath());
        Bitmap back = bitmap(e.backImageView);
        // Expected 100x200: the 400x200 source decoded at half size is 200x100, and turning it 90
        // degrees gives 100 wide by 200 high.
        assertEquals(100, back.getWidth());
        assertEquals(200, back.getHeight());
        // Each getDrawable call makes a new Drawable, so the shared constant state is what proves
        // that the same frame1 resource is shown.
        assertSame(e.getDrawable(R.drawable.frame1).getConstantState(), e.frameView.getDrawable().getConstantState());

        // A missing file still gets the default frame, since editor() waited for it, but the
        // background bitmap stays null.
        MainEditorActivity missing = editor(new File(dir(), "none.png").getPath());
        assertNull(bitmap(missing.backImageView));
    }

    /** A frame result sets the frame image and sizes it for each orientation code. */
    @Test
    public void frameResultSizesFrame() throws Exception {
        MainEditorActivity e = editor(photo("p.png", 200, 200).getPath());
        // A 2:1 frame image lets the loop check that the shown bitmap keeps its aspect under every
        // layout size.
        String frame = photo("frame.png", 400, 200).getPath();
        int width = e.getResources().getDisplayMetrics().widthPixels;
        int[][] sizes = {{ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT},
                {ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT}, {width, width}};
        // Orientation codes 0, 1 and 2 map in order to the rows of sizes: full width by wrap, full
        // width by full height, and a square as wide as the display.
        for (int code = 0; code < 3; code++) {
            IntentForResult r = click(e, R.id.cl_frames);
            assertEquals(1, r.requestCode);
            assertEquals(FrameSelectionActivity.class.getName(), r.intent.getComponent().getClassName());
            // The result carries the code under the extra name "isLandscap" and the frame file
            // under "url".
            shadowOf(e).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("isLandscap", code).putExtra("url", frame));
            assertEquals(2 * bitmap(e.frameView).getHeight(), bitmap(e.frameView).getWidth());
            assertEquals(sizes[code][0], e.frameView.getLayoutParams().width);
            assertEquals(sizes[code][1], e.frameView.getLayoutParams().height);
        }
    }

    /** The sticker screen lists assets/sticker in 3 columns, a tap returns the name and the editor adds it. */
    @Test
    public void stickerPickedIsAdded() throws Exception {
        MainEditorActivity e = editor(photo("p.png", 200, 200).getPath());
        IntentForResult r = click(e, R.id.cl_sticker);
        assertEquals(2, r.requestCode);
        SelectStickerActivity s = Robolectric.buildActivity(SelectStickerActivity.class, r.intent).setup().get();
        String[] names = e.getAssets().list("sticker");
        // Three columns, and one item for each file in assets/sticker, so every asset is listed.
        assertEquals(3, ((GridLayoutManager) s.stickerList.getLayoutManager()).getSpanCount());
        assertEquals(names.length, s.stickerList.getAdapter().getItemCount());
        // The fifth row is tapped, so its file name, names[4], must come back under "name".
        s.stickerList.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals(names[4], shadowOf(s).getResultIntent().getStringExtra("name"));
        int before = MainEditorActivity.stickerView.getStickers().size();
        // The sticker screen's own result intent is delivered, so this checks the real handoff
        // between the two screens.
        shadowOf(e).receiveResult(r.intent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        assertEquals(before + 1, MainEditorActivity.stickerView.getStickers().size());
        assertTrue(lastSticker() instanceof DrawableSticker);
        assertEquals(96, lastSticker().getWidth());
    }

    /** Text, font and colour (Cancel keeps, Done takes the picker's) come back and become a TextSticker. */
    @Test
    public void textStickerFromTextScreen() throws Exception {
        MainEditorActivity e = editor(photo("p.png", 200, 200).getPath());
        IntentForResult r = click(e, R.id.cl_text);
        assertEquals(3, r.requestCode);
        TextStickerActivity t = Robolectric.buildActivity(TextStickerActivity.class, r.intent).setup().get();
        // Surrounding spaces are there to show that the returned text is trimmed to "Hello".
        t.editText.setText("  Hello  ");
        Typeface first = t.editText.getTypeface();
        // The click goes to the font-name view inside the row, not to the row itself.
        t.fontsList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_font_name).performClick();
        assertEquals(2, t.fontPosition);
        assertNotSame(first, t.editText.getTypeface());

        t.colorLayout.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // A touch moves the picker, but Cancel must close the dialog and leave textColor at -1,
        // which is opaque white as an ARGB int.
        touch(d.findViewById(R.id.color_picker_view), 100, 100);
        d.findViewById(R.id.cv_cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(-1, t.textColor);
        t.colorLayout.performClick();
        d = ShadowDialog.getLatestDialog();
        ColorPickerView picker = d.findViewById(R.id.color_picker_view);
        // The colour before the touch is read so that the test can prove the touch changed the
        // selection.
        int white = picker.getSelectedColor();
        touch(picker, 100, 100);
        int color = picker.getSelectedColor();
        assertTrue(color != white);
        // Done must apply the picked colour both to textColor and to the edit text's paint.
        d.findViewById(R.id.cv_done).performClick();
        assertFalse(d.isShowing());
        assertEquals(color, t.textColor);
        assertEquals(color, t.editText.getCurrentTextColor());

        t.doneButton.performClick();
        Intent data = shadowOf(t).getResultIntent();
        assertTrue(t.isFinishing());
        assertEquals("Hello", data.getStringExtra("txt"));
        assertEquals(2, data.getIntExtra("fontPosition", -1));
        assertEquals(color, data.getIntExtra("textColor", 0));
        // The text screen's own result code and intent go back to the editor unchanged.
        shadowOf(e).receiveResult(r.intent, shadowOf(t).getResultCode(), data);
        TextSticker s = (TextSticker) lastSticker();
        assertEquals("Hello", s.text);
        assertEquals(color, s.textPaint.getColor());
        // Short text fits at the largest size, so no shrinking happens.
        assertEquals(s.maxTextSizePixels, s.textPaint.getTextSize(), 0f);
        assertEquals("Hello", s.staticLayout.getText().toString());
    }

    /** A long text shrinks to fit, one too tall at the minimum ends in an ellipsis, empty text gets no layout. */
    @Test
    public void textStickerFitsItsBox() throws Exception {
        MainEditorActivity e = editor(photo("p.png", 200, 200).getPath());
        // Sixteen words must fit after shrinking; two thousand words cannot fit even at the
        // minimum size.
        String medium = "word ".repeat(16).trim(), huge = "word ".repeat(2000).trim();
        for (String txt : new String[]{medium, huge, ""}) {
            // Only "txt" is supplied; each result adds one TextSticker, in this order.
            shadowOf(e).receiveResult(click(e, R.id.cl_text).intent, Activity.RESULT_OK, new Intent().putExtra("txt", txt));
        }
        List<Sticker> all = MainEditorActivity.stickerView.getStickers();
        // The three newest stickers are the three just added, in the same order as the loop.
        TextSticker shrunk = (TextSticker) all.get(all.size() - 3), cut = (TextSticker) all.get(all.size() - 2);
        TextSticker empty = (TextSticker) all.get(all.size() - 1);
        float size = shrunk.textPaint.getTextSize();
        // The medium text is shrunk strictly between the two limits and keeps every word, and its
        // layout fits inside textRect.
        assertTrue(size < shrunk.maxTextSizePixels && size > shrunk.minTextSizePixels);
        assertEquals(medium, shrunk.text);
        assertTrue(shrunk.staticLayout.getHeight() <= shrunk.textRect.height());
        assertEquals(cut.minTextSizePixels, cut.textPaint.getTextSize(), 0f);
        // The overflowing text stays at the minimum size and is cut. It ends in the single
        // ellipsis character, and what comes before that is a prefix of the original.
        assertTrue(cut.text.endsWith("\u2026") && cut.text.length() < huge.length());
        assertTrue(huge.startsWith(cut.text.substring(0, cut.text.length() - 1)));
        assertEquals("", empty.text);
        // Empty text keeps an empty string, but no StaticLayout is built for it.
        assertNull(empty.staticLayout);
    }

    /** The strip holds 1 + 61 thumbnails, a filtered one sets a new bitmap, the first restores the photo, a second tap keeps it; without a photo the strip still finishes. */
    @Test
    public void effectsStripFiltersAndRestores() throws Exception {
        MainEditorActivity e = editor(photo("p.png", 200, 200).getPath());
        // The strip is visible at once, while thumbnails are added asynchronously. 62 children
        // means the original plus the 61 filters.
        e.effectLayout.performClick();
        assertEquals(View.VISIBLE, e.filterScrollView.getVisibility());
        TestSupport.waitFor(() -> e.filterListLayout.getChildCount() == 62);
        assertEquals(61, e.filters.size());
        e.thumbLayouts.get(5).performClick();
        // A filtered thumbnail shows a new bitmap, separate from previewBitmap, so the unfiltered
        // preview stays available for restoring.
        assertSame(e.filteredBitmap, bitmap(e.backImageView));
        assertNotSame(e.previewBitmap, e.filteredBitmap);
        // Child 0 is the unfiltered thumbnail, and tapping it puts previewBitmap back.
        e.filterListLayout.getChildAt(0).findViewById(R.id.ivThumb).performClick();
        assertSame(e.previewBitmap, bitmap(e.backImageView));
        List<?> thumbs = e.thumbLayouts;
        // A second tap reuses the same thumbnail list and children rather than rebuilding them.
        e.effectLayout.performClick();
        ShadowLooper.idleMainLooper();
        assertSame(thumbs, e.thumbLayouts);
        assertEquals(62, e.filterListLayout.getChildCount());

        // With no photo the loading dialog must still close, so the strip's work finishes without
        // a bitmap.
        MainEditorActivity missing = editor(new File(dir(), "none.png").getPath());
        missing.effectLayout.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
    }

    /**
     * Walks through gallery then crop: the pick uses request code 123 with ACTION_PICK, and the
     * picked URI is passed to UCropActivity as its input. The crop request is returned so that the
     * caller can deliver the crop result.
     */
    private static IntentForResult pickAndCrop(MainEditorActivity e, Uri picked) {
        IntentForResult pick = click(e, R.id.cl_gallery);
        assertEquals(123, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(e).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        return crop;
    }

    /** Pick, crop, the cropped photo replaces the background and the strip is cleared; no output shows the toast. */
    @Test
    public void galleryPickCropReloads() throws Exception {
        // Storage is granted first so the gallery click goes straight to the pick, not to a
        // permission request.
        shadowOf(TestSupport.app()).grantPermissions(STORAGE);
        MainEditorActivity e = editor(photo("p.png", 200, 200).getPath());
        // The strip is filled first so the test can show that a new photo clears and hides it.
        e.effectLayout.performClick();
        TestSupport.waitFor(() -> e.filterListLayout.getChildCount() == 62);
        Uri picked = Uri.fromFile(photo("picked.png", 200, 200));
        // A 300x600 crop output makes the background's 1:2 aspect easy to check.
        File cropped = photo("cropped.png", 300, 600);
        shadowOf(e).receiveResult(pickAndCrop(e, picked).intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        // The cropped file becomes the shared selected path.
        assertEquals(cropped.getPath(), AppConfig.selectedPath);
        assertEquals(2 * bitmap(e.backImageView).getWidth(), bitmap(e.backImageView).getHeight());
        assertEquals(0, e.filterListLayout.getChildCount());
        assertEquals(View.GONE, e.filterScrollView.getVisibility());

        // A crop result without EXTRA_OUTPUT_URI leaves nothing to load, and only the toast
        // appears.
        shadowOf(e).receiveResult(pickAndCrop(e, picked).intent, Activity.RESULT_OK, new Intent());
        assertEquals(e.getString(R.string.toast_cannot_retrieve_cropped_image), ShadowToast.getTextOfLatestToast());
    }

    private static Intent save(MainEditorActivity e) throws Exception {
        // Earlier started intents are cleared so the wait below sees only the intent from this
        // save. Saving runs after the confirm dialog's positive button, and waitFor covers its
        // asynchronous finish.
        shadowOf(e).clearNextStartedActivities();
        e.doneButton.performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> shadowOf(e).peekNextStartedActivity() != null);
        return shadowOf(e).getNextStartedActivity();
    }

    /** Yes saves cl_main with the sticker as PNG and shares it, directly or after the interstitial; back asks, Yes resets and closes. */
    @Test
    public void doneSavesThenShares() throws Exception {
        TestSupport.ads(false);
        MainEditorActivity e = editor(photo("p.png", 200, 200).getPath());
        // The sticker is added by name directly, without opening the sticker screen.
        shadowOf(e).receiveResult(click(e, R.id.cl_sticker).intent, Activity.RESULT_OK, new Intent().putExtra("name", "sticker_01.png"));
        Intent share = save(e);
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("path"));
        assertEquals(new File(AppConfig.picturesDir), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        assertEquals(e.getString(R.string.save_image), ShadowToast.getTextOfLatestToast());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The PNG has the main layout's exact size, so the whole layout is captured.
        assertEquals(e.mainLayout.getWidth(), png.getWidth());
        assertEquals(e.mainLayout.getHeight(), png.getHeight());
        MainEditorActivity.stickerView.remove(lastSticker());
        // After the sticker is removed, a fresh capture differs from the saved PNG, which proves
        // the sticker was drawn into the file.
        assertFalse(png.sameAs(e.captureView(e.mainLayout)));

        // With ads on and an interstitial loaded, the save must still reach the share screen. The
        // shared ad object is then replaced by a new one.
        TestSupport.ads(true);
        TestSupport.app().loadInterstitialAd();
        InterstitialAd shown = MainApplication.interstitialAd;
        share = save(e);
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra("path")).exists());
        assertNotSame(shown, MainApplication.interstitialAd);

        // A non-zero index makes the reset to 0 visible.
        AppConfig.selectedIndex = 5;
        e.backButton.performClick();
        // The negative answer keeps the editor open; only the positive one finishes it and resets
        // the index.
        button(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(e.isFinishing());
        e.backButton.performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(e.isFinishing());
        assertEquals(0, AppConfig.selectedIndex);
    }

    private static void assertAsked(Activity a, int code, String... permissions) {
        // Compares the request code and the exact, ordered permission list of the latest request.
        PermissionsRequest last = shadowOf(a).getLastRequestedPermission();
        assertEquals(code, last.requestCode);
        assertEquals(Arrays.asList(permissions), Arrays.asList(last.requestedPermissions));
    }

    /** No storage asks for it; a rationale asks again (0 storage, 1 camera); denied for good opens the settings dialog. */
    @Test
    public void permissionResults() throws Exception {
        MainEditorActivity e = editor(photo("p.png", 200, 200).getPath());
        // Without storage, the gallery asks for both permissions with code 0, and whatever gets
        // started is not a gallery pick.
        e.galleryLayout.performClick();
        assertAsked(e, 0, STORAGE);
        assertNotEquals(Intent.ACTION_PICK, shadowOf(e).getNextStartedActivity().getAction());
        PackageManager pm = e.getPackageManager();
        // When a rationale applies, a denied camera result asks again with code 1.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        e.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertAsked(e, 1, Manifest.permission.CAMERA);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        for (String p : STORAGE) {
            shadowOf(pm).setShouldShowRequestPermissionRationale(p, true);
        }
        e.onRequestPermissionsResult(0, STORAGE, denied);
        assertAsked(e, 0, STORAGE);
        // While a rationale still applies to both storage permissions, a denial only asks again
        // and opens no settings AlertDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        for (String p : STORAGE) {
            shadowOf(pm).setShouldShowRequestPermissionRationale(p, false);
        }
        // With no rationale, a denial counts as permanent and opens the settings dialog instead.
        e.onRequestPermissionsResult(0, STORAGE, denied);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(e).clearNextStartedActivities();
        button(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(e).getNextStartedActivity();
        // The positive button opens this app's details page in system settings, through a package
        // URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", e.getPackageName(), null), settings.getData());
    }
}
