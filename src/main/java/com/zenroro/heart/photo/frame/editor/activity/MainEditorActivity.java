/*
 * An Android photo-editor screen that loads the photo named by AppConfig.selectedPath, shows it
 * behind a frame image, and lets the user add image and text stickers, swap frames, pick and crop
 * a new gallery photo, and apply tone-curve filters before saving. Taps on the tool bar open child
 * activities with request codes 1 (frame), 2 (sticker), 3 (text) and 123 (gallery), and
 * onActivityResult turns their results into frame, sticker or crop changes. The shared bitmap
 * fields (sourceBitmap, orientedBitmap, croppedBitmap, previewBitmap) are filled by LoadImageTask
 * at start and replaced after each crop, and FilterThumbnailTask and thumbClickListener read
 * previewBitmap. The BaseActivity hooks depend on each other: bindActivity must set activity and
 * findViews must set the views before setListeners and initialize use them. SaveImageTask captures
 * mainLayout into a timestamped PNG and then hands the file to a share screen.
 */
package com.zenroro.heart.photo.frame.editor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.utils.LoadingDialog;

import com.zenroro.heart.photo.frame.editor.MainApplication;
import com.zenroro.heart.photo.frame.editor.R;
import app.config.AppConfig;
import com.zenroro.heart.photo.frame.editor.listeners.AddThumbnailTask;
import com.zenroro.heart.photo.frame.editor.listeners.BaseActivity;
import com.zenroro.heart.photo.frame.editor.listeners.MediaScanListener;
import com.zenroro.heart.photo.frame.editor.listeners.ShareAfterAd;
import com.zenroro.heart.photo.frame.editor.sticker.DeleteIconEvent;
import com.zenroro.heart.photo.frame.editor.sticker.DrawableSticker;
import com.zenroro.heart.photo.frame.editor.sticker.FlipHorizontallyEvent;
import com.zenroro.heart.photo.frame.editor.sticker.Icon;
import com.zenroro.heart.photo.frame.editor.sticker.StickerView;
import com.zenroro.heart.photo.frame.editor.sticker.TextSticker;
import com.zenroro.heart.photo.frame.editor.sticker.ZoomIconEvent;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MainEditorActivity extends BaseActivity {

    /**
     * Loading dialog shown and dismissed by LoadImageTask; SaveImageTask and FilterThumbnailTask
     * keep their own dialogs.
     */
    public Dialog progressDialog;
    /**
     * Set to this in bindActivity; many calls use it as their Context, so it is null until
     * bindActivity has run.
     */
    public MainEditorActivity activity;
    public ImageView frameView, backImageView, doneButton, backButton;

    /**
     * Font names indexed by the "fontPosition" extra returned from the text screen; each entry,
     * lowercased and followed by ".ttf", is opened as an asset font.
     */
    public String[] fontFiles = {
            "1",
            "6",
            "a",
            "ardina_script",
            "beyondwonderland",
            "coventry_garden_nf",
            "e",
            "fancy_signature",
            "font3",
            "font6",
            "font7",
            "font11",
            "font12",
            "font13",
            "font15",
            "font16",
            "font20",
            "font21",
            "font24",
            "g",
            "h",
            "h1",
            "h2",
            "h3",
            "h5",
            "h6",
            "h7",
            "h8",
            "h9",
            "h10",
            "h11",
            "h12",
            "h13",
            "h14",
            "h15",
            "h17",
            "h18",
            "h20",
            "h21",
            "i",
            "m",
            "o",
            "risthi2",
            "roselina_script",
            "saman",
            "shinthia_script",
            "variane"
    };
    /**
     * Set true once a cropped photo is applied; while false, resetFrame restores the default frame
     * drawable.
     */
    public boolean imageLoaded = false;
    public ConstraintLayout textLayout, effectLayout, stickerLayout, framesLayout, galleryLayout, mainLayout;
    /**
     * Static, so every instance of this screen shares the one sticker view assigned in findViews.
     */
    public static StickerView stickerView;
    public String imagePath;
    /**
     * sourceBitmap is the downsampled decode, orientedBitmap is the same image after EXIF
     * rotation, and decodedBitmap is only set by LoadImageTask from a JPEG re-encode of
     * orientedBitmap.
     */
    public static Bitmap sourceBitmap, orientedBitmap, decodedBitmap;

    public HorizontalScrollView filterScrollView;
    public LinearLayout filterListLayout;
    /**
     * Asset paths of tone-curve files; initialize parses them in this order into filters, and any
     * file that fails to open is skipped, so later filters then sit one index lower than their
     * path here.
     */
    public String[] filterFiles = {
            "filter/2Brannan.acv",
            "filter/3country.acv",
            "filter/4crossprocess.acv",
            "filter/5desert.acv",
            "filter/6Gotham.acv",
            "filter/7Hefe.acv",
            "filter/8Lord Kelvin.acv",
            "filter/9lumo.acv",
            "filter/10nashville.acv",
            "filter/11portraesque.acv",
            "filter/12proviaesque.acv",
            "filter/13velviaesque.acv",
            "filter/13X-PRO II.acv",
            "filter/1977.acv",
            "filter/blf1.acv",
            "filter/blf2.acv",
            "filter/blf3.acv",
            "filter/blf4.acv",
            "filter/blf5.acv",
            "filter/blf6.acv",
            "filter/blf7.acv",
            "filter/blf8.acv",
            "filter/blf9.acv",
            "filter/blf10.acv",
            "filter/blf11.acv",
            "filter/blf12.acv",
            "filter/blf13.acv",
            "filter/blf14.acv",
            "filter/blf15.acv",
            "filter/blf16.acv",
            "filter/blf17.acv",
            "filter/blf18.acv",
            "filter/blf19.acv",
            "filter/blf20.acv",
            "filter/blf21.acv",
            "filter/blf22.acv",
            "filter/blf23.acv",
            "filter/blf24.acv",
            "filter/blf25.acv",
            "filter/blf26.acv",
            "filter/blf27.acv",
            "filter/blf28.acv",
            "filter/blf29.acv",
            "filter/blf30.acv",
            "filter/blf31.acv",
            "filter/blf32.acv",
            "filter/blf33.acv",
            "filter/blf34.acv",
            "filter/blf35.acv",
            "filter/blf36.acv",
            "filter/blf37.acv",
            "filter/blf38.acv",
            "filter/blf39.acv",
            "filter/blf40.acv",
            "filter/blf41.acv",
            "filter/blf42.acv",
            "filter/blf43.acv",
            "filter/blf44.acv",
            "filter/blf45.acv",
            "filter/blf46.acv",
            "filter/blf47.acv"
    };
    /**
     * Rebuilt each time FilterThumbnailTask starts; index 0 is the unfiltered thumbnail that
     * addThumbnail adds, so filter thumbnails start at index 1.
     */
    public ArrayList<LinearLayout> thumbLayouts;
    /**
     * Stays -1 until a filter thumbnail is clicked; after that it holds the position in filters of
     * the last filter applied.
     */
    public static int selectedFilterIndex = -1;
    public List<GPUImageFilter> filters = new ArrayList<>();
    /**
     * After a load or crop, croppedBitmap and previewBitmap both refer to the same oriented
     * bitmap.
     */
    public Bitmap croppedBitmap = null;
    public int thumbIndex;
    public GPUImage gpuFilter;
    public Bitmap filteredBitmap;

    public Bitmap previewBitmap = null;

    /**
     * The thumbnail callback drops rendered thumbnails while this is false.
     */
    public boolean isActive = true;

    /**
     * Maps a clicked thumbnail layout to its filter by position: layout i selects filters[i - 1],
     * so clicking thumbLayouts[3] applies filters[2]. The filter always runs on previewBitmap, the
     * unfiltered image, so choosing a second filter replaces the first instead of stacking on it.
     * Index 0 is skipped because that layout is the unfiltered entry.
     */
    public View.OnClickListener thumbClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 1; i < thumbLayouts.size(); i++) {
                if (v == thumbLayouts.get(i)) {
                    Bitmap resultBitmap = croppedBitmap;
                    selectedFilterIndex = i - 1;
                    filteredBitmap = resultBitmap;
                    gpuFilter.setFilter(filters.get(selectedFilterIndex));
                    gpuFilter.setImage(previewBitmap);
                    filteredBitmap = gpuFilter.getBitmapWithFilterApplied();
                    backImageView.setImageBitmap(filteredBitmap);

                }
            }
        }
    };

    /**
     * Before any crop this puts back the default frame1 drawable; after a crop has set imageLoaded
     * it leaves the chosen frame and only asks the runtime to collect garbage.
     */
    public final void resetFrame() {
        if (!imageLoaded) {
            frameView.setImageDrawable(getResources().getDrawable(R.drawable.frame1));
        }
        System.gc();
        Runtime.getRuntime().gc();
    }


    /**
     * Starts the crop screen with the picked image as input and a fixed PNG in the cache directory
     * as output, so each crop overwrites the previous file. The result comes back to
     * onActivityResult under UCrop.REQUEST_CROP. If building or launching the intent throws, the
     * exception is caught and no crop screen opens.
     */
    public void startCrop(Uri uri) {
        try {
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "SampleCropImage.png"));
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable(UCrop.EXTRA_INPUT_URI, uri);
            bundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, destinationUri);
            intent.setClass(this, UCropActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, UCrop.REQUEST_CROP);


        } catch (Exception ex) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:

                    if (data != null) {
                        // The default of -1 matches no case below, so a result without this extra
                        // leaves the frame's layout size as it was.
                        int orientation = data.getIntExtra("isLandscap", -1);
                        String path = data.getStringExtra("url");
                        File imgFile = new File(path);
                        // The chosen frame image gets the same downsampling and EXIF rotation as
                        // the photo.
                        Bitmap frameBitmap = fixOrientation(decodeScaledBitmap(imgFile), new File(path));
                        frameView.setImageBitmap(frameBitmap);

                        Log.e("MainEditorActivity", "onActivityResult: " + orientation);
                        switch (orientation) {
                            case 0:
                                // Orientation 0 stretches the frame across the width and lets its
                                // height follow the image; orientation 1 fills the parent both
                                // ways.
                                frameView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                                frameView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                break;
                            case 1:
                                frameView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                                frameView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                                break;
                            case 2:
                                // AppConfig.photoWidth holds the display width stored in
                                // initialize, so case 2 makes the frame a square as wide as the
                                // screen.
                                frameView.getLayoutParams().height = AppConfig.photoWidth;
                                frameView.getLayoutParams().width = AppConfig.photoWidth;
                                break;
                        }

                    }

                    break;
                case 2:
                    if (data != null) {
                        // The returned name is a file under the "sticker/" asset folder;
                        // try-with-resources closes the stream whether or not decoding succeeds.
                        String imagePath = data.getStringExtra("name");
                        Drawable drawable = null;
                        try (InputStream inputStream = getAssets().open("sticker/" + imagePath)) {
                            drawable = Drawable.createFromStream(inputStream, null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        DrawableSticker sticker = new DrawableSticker(drawable);
                        stickerView.addSticker(sticker);
                    }

                    break;
                case 3:
                    if (data != null) {
                        // Missing extras fall back to the first font and white text.
                        int fontPosition = data.getIntExtra("fontPosition", 0);
                        String stickerText = data.getStringExtra("txt");
                        int textColor = data.getIntExtra("textColor", Color.WHITE);
                        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), fontFiles[fontPosition].toLowerCase() + ".ttf");
                        TextSticker textSticker = new TextSticker(activity);
                        textSticker.text = stickerText;
                        textSticker.textPaint.setColor(textColor);
                        textSticker.textPaint.setTypeface(typeface);
                        textSticker.alignment = Layout.Alignment.ALIGN_CENTER;

                        // Shrink the text until it fits the sticker bounds, ellipsizing if it still overflows
                        int availableHeight = textSticker.textRect.height();
                        int availableWidth = textSticker.textRect.width();
                        CharSequence text = textSticker.text;
                        if (text != null && text.length() > 0 && availableHeight > 0 && availableWidth > 0) {
                            // The search starts at the sticker's largest text size. It runs only
                            // when there is text, the text box has a positive size and the largest
                            // size is above zero; otherwise the sticker is added with its default
                            // layout.
                            float targetTextSize = textSticker.maxTextSizePixels;
                            if (!(targetTextSize <= 0.0F)) {
                                int textHeight = textSticker.getTextHeightPixels(text, availableWidth, targetTextSize);
                                // Steps the size down 2 px at a time until the wrapped text fits
                                // the box height or the minimum is reached. For example, with max
                                // 60 and min 21 the sizes tried are 60, 58, …, 22, then Math.max
                                // clamps the next step to 21 instead of 20, so the loop always
                                // stops exactly on the minimum.
                                while (textHeight > availableHeight && targetTextSize > textSticker.minTextSizePixels) {
                                    targetTextSize = Math.max(targetTextSize - 2.0F, textSticker.minTextSizePixels);
                                    textHeight = textSticker.getTextHeightPixels(text, availableWidth, targetTextSize);
                                }
                                // Runs only when even the minimum size is too tall. The text is
                                // then cut at the last line that fits and ends with an ellipsis.
                                if (targetTextSize == textSticker.minTextSizePixels && textHeight > availableHeight) {
                                    TextPaint measurePaint = new TextPaint(textSticker.textPaint);
                                    measurePaint.setTextSize(targetTextSize);
                                    StaticLayout measureLayout = new StaticLayout(text, measurePaint, availableWidth,
                                            Layout.Alignment.ALIGN_NORMAL, textSticker.lineSpacingMultiplier,
                                            textSticker.lineSpacingExtra, false);
                                    if (measureLayout.getLineCount() > 0) {
                                        // getLineForVertical returns the line that crosses the
                                        // bottom edge of the box, so subtracting one picks the
                                        // last line drawn fully inside it. A result below 0 means
                                        // not even the first line fits, and the text is left
                                        // uncut.
                                        int lastLine = measureLayout.getLineForVertical(availableHeight) - 1;
                                        if (lastLine >= 0) {
                                            int lineStart = measureLayout.getLineStart(lastLine);
                                            int lineEnd = measureLayout.getLineEnd(lastLine);
                                            float lineWidth = measureLayout.getLineWidth(lastLine);
                                            float ellipsisWidth = measurePaint.measureText("\u2026");
                                            // Drops one character at a time from the end of that
                                            // line and re-measures, until the shortened line plus
                                            // the ellipsis glyph fits the box width.
                                            while (availableWidth < lineWidth + ellipsisWidth) {
                                                lineEnd--;
                                                lineWidth = measurePaint.measureText(text.subSequence(lineStart, lineEnd + 1).toString());
                                            }
                                            textSticker.text = text.subSequence(0, lineEnd) + "\u2026";
                                        }
                                    }
                                }
                                // Applies the final size and rebuilds the sticker's layout so that
                                // it draws the fitted, and possibly cut, text.
                                textSticker.textPaint.setTextSize(targetTextSize);
                                textSticker.staticLayout = new StaticLayout(textSticker.text, textSticker.textPaint,
                                        textSticker.textRect.width(), textSticker.alignment,
                                        textSticker.lineSpacingMultiplier, textSticker.lineSpacingExtra, true);
                            }
                        }
                        stickerView.addSticker(textSticker);
                    }

                    break;
                // Handles the result of startCrop.
                case UCrop.REQUEST_CROP:
                    // The output URI is the cache file that startCrop passed as EXTRA_OUTPUT_URI.
                    final Uri resultUri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
                    if (resultUri != null) {

                        // Drops the old photo's references before decoding the cropped file.
                        sourceBitmap = null;
                        orientedBitmap = null;
                        croppedBitmap = null;
                        previewBitmap = null;
                        // The cropped file becomes the selected path, so a later LoadImageTask
                        // would load it rather than the original pick.
                        AppConfig.selectedPath = resultUri.getPath();
                        File imgFile = new File(AppConfig.selectedPath);

                        sourceBitmap = decodeScaledBitmap(imgFile);
                        orientedBitmap = fixOrientation(sourceBitmap, new File(AppConfig.selectedPath));
                        if (orientedBitmap != null) {
                            croppedBitmap = orientedBitmap;
                            previewBitmap = croppedBitmap;
                            backImageView.setImageBitmap(previewBitmap);
                            // Emptying the thumbnail strip makes the next tap on the effect button
                            // rebuild the filter previews from the new photo, because that button
                            // starts FilterThumbnailTask only when the strip has no children.
                            filterListLayout.removeAllViews();
                            filterScrollView.setVisibility(View.GONE);
                        }

                        // Marks the photo as loaded, so the resetFrame call that follows keeps the
                        // current frame instead of restoring the default.
                        imageLoaded = true;
                        resetFrame();
                    } else {
                        Toast.makeText(activity, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // A photo picked from the gallery goes straight into cropping; only the crop
                // result replaces the displayed photo.
                case 123:
                    Uri resUri = data.getData();

                    if (resUri != null) {
                        startCrop(resUri);
                    }
                    break;
            }

        }

        // UCrop reports failure through its own result code, carrying the cause as a serializable
        // extra; without a cause, a generic message is shown.
        if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = (Throwable) data.getSerializableExtra(UCrop.EXTRA_ERROR);
            Toast toast;
            if (cropError != null) {

                Log.e("MainEditorActivity", "handleCropError: ", cropError);
                toast = Toast.makeText(activity, cropError.getMessage(), Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(activity, R.string.toast_unexpected_error, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving; "No" only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialog);
        builder.setTitle("Exit");
        builder.setMessage("Are you sure you wan to exit.?");
        builder.setPositiveButton("Yes", (dialog, which) -> {
            dialog.dismiss();
            // The selected frame index is reset to 0 before the editor closes.
            AppConfig.selectedIndex = 0;
            finish();

        });
        builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        builder.show();

    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();

                break;
            case R.id.iv_done:

                // Hides the filter strip before the save dialog appears.
                filterScrollView.setVisibility(View.GONE);

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialog);
                builder.setTitle("Exit");
                builder.setMessage("Are you sure you want to save image to device.?");
                builder.setPositiveButton("Yes", (dialog, which) -> {
                    dialog.dismiss();
                    // Clearing the sticker selection here happens before
                    // SaveImageTask.onPreExecute captures mainLayout, so the capture comes after
                    // the selection is gone.
                    stickerView.invalidate();
                    stickerView.clearSelection();
                    mainLayout.invalidate();
                    backImageView.invalidate();
                    new SaveImageTask().execute();
                });
                builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
                builder.show();

                break;
            case R.id.cl_text:
                filterScrollView.setVisibility(View.GONE);
                i = new Intent(activity, TextStickerActivity.class);
                startActivityForResult(i, 3);
                break;
            case R.id.cl_effect:
                filterScrollView.setVisibility(View.VISIBLE);
                // Filter thumbnails are built only once per photo; later taps just show the
                // existing strip.
                if (filterListLayout.getChildCount() < 1) {
                    new FilterThumbnailTask().execute();
                }
                break;
            case R.id.cl_sticker:
                filterScrollView.setVisibility(View.GONE);
                i = new Intent(activity, SelectStickerActivity.class);
                startActivityForResult(i, 2);
                break;
            case R.id.cl_frames:
                filterScrollView.setVisibility(View.GONE);
                i = new Intent(activity, FrameSelectionActivity.class);
                startActivityForResult(i, 1);
                break;
            case R.id.cl_gallery:
                // Storage access is requested only when both permissions are missing; if either
                // one is granted, the picker opens at once. When a request is made, this tap does
                // not open the picker, and the user has to tap again once access is granted.
                boolean isAllPermissionGranted = true;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionGranted = false;
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }

                if (isAllPermissionGranted) {
                    Intent image = new Intent(Intent.ACTION_PICK);
                    image.setType("image/*");
                    startActivityForResult(image, 123);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions array means the request was interrupted, so there is nothing to
        // judge.
        if (permissions.length == 0) {
            return;
        }
        boolean allPermissionsGranted = true;
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }
        // For each denied permission that still allows a rationale, the request is made again
        // using the request code: 0 for storage, 1 for camera. A permission that allows no
        // rationale and is still not granted counts as permanently denied.
        if (!allPermissionsGranted) {
            boolean somePermissionsForeverDenied = false;
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    switch (requestCode) {
                        case 0:

                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                            break;
                        case 1:

                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                            break;
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(this,
                            permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Permission denied with checking "Do not ask again".
                        Log.e("set to never ask again", permission);
                        somePermissionsForeverDenied = true;
                    }
                }
            }
            // Permanently denied permissions can only be granted from system settings, so this
            // dialog offers to open the app's details page there.
            if (somePermissionsForeverDenied) {
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Permissions Required")
                        .setMessage("please allow permission for storage.")
                        .setPositiveButton("Ok", (dialog, id) -> {
                            // Opens the system settings page for this app's package.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", MainEditorActivity.this.getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MainEditorActivity.this.startActivity(intent);
                        })
                        .setNegativeButton("Cancel", (dialog, id) -> {
                        })
                        .setCancelable(false);
                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void initialize() {

        Icon close_icon = new Icon(ContextCompat.getDrawable(activity, R.drawable.sticker_ic_close_white_18dp), 0);
        close_icon.iconEvent = new DeleteIconEvent();
        Icon zoom_icon = new Icon(ContextCompat.getDrawable(activity, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoom_icon.iconEvent = new ZoomIconEvent();
        Icon flip_icon = new Icon(ContextCompat.getDrawable(activity, R.drawable.sticker_ic_flip_white_18dp), 1);
        flip_icon.iconEvent = new FlipHorizontallyEvent();
        // The three icons are handed to the sticker view together; each one is given its own event
        // object.
        stickerView.setIcons(Arrays.asList(close_icon, zoom_icon, flip_icon));
        stickerView.setLocked(true);

        // Each tone-curve file is parsed into its own filter, so the filter list follows the order
        // of filterFiles, minus any file that failed to open.
        gpuFilter = new GPUImage(activity);
        for (int i = 0; i < filterFiles.length; i++) {
            try {
                InputStream inputStream = getAssets().open(filterFiles[i]);
                GPUImageToneCurveFilter curveFilter = new GPUImageToneCurveFilter();
                curveFilter.setFromCurveFileInputStream(inputStream);
                filters.add(curveFilter);
                inputStream.close();


            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        thumbIndex = 0;
        getActionBarSize();

        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means OpenGL ES
        // 2.0. A device below that makes initialize throw before the photo is loaded.
        boolean supportsEs2 = am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;

        if (!supportsEs2) {
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }

        // A pass-through shader pair: the vertex shader passes position and texture coordinate
        // through unchanged, and the fragment shader outputs the texture colour at that
        // coordinate.
        String vertexShader = "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}";
        String fragmentShader = "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                "uniform sampler2D inputImageTexture;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}";

        GPUImageFilter defaultFilter = new GPUImageFilter(vertexShader, fragmentShader);
        new GPUImageRenderer(defaultFilter);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The screen size is stored for later use; frame orientation 2 in onActivityResult uses
        // the width as a square side.
        AppConfig.photoWidth = size.x;
        AppConfig.photoHeight = size.y;

        // Photo loading is started last, after the filters and the display size are ready.
        new LoadImageTask().execute();

    }

    /**
     * Rotates around the origin; createBitmap fits the output to the rotated bounds, so a 400x300
     * bitmap turned 90 degrees comes back as 300x400, with filtering on.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public void bindActivity() {
        activity = this;
    }

    @Override
    public void setListeners() {
        textLayout.setOnClickListener(activity);
        effectLayout.setOnClickListener(activity);
        stickerLayout.setOnClickListener(activity);
        framesLayout.setOnClickListener(activity);
        galleryLayout.setOnClickListener(activity);
        doneButton.setOnClickListener(activity);
        backButton.setOnClickListener(activity);


    }

    /**
     * Adds the first, unfiltered entry to the filter strip and records its layout as
     * thumbLayouts[0]. Clicking the circle image puts previewBitmap back, while thumbClickListener
     * skips index 0. FilterThumbnailTask calls this on the UI thread before rendering the filtered
     * thumbnails.
     */
    public void addThumbnail() {

        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setPadding(3, 3, 3, 3);
        View rootView = getLayoutInflater().inflate(R.layout.lay_thumb, null);
        LinearLayout llThumb = rootView.findViewById(R.id.llThumb);
        CircleImageView ivThumb = rootView.findViewById(R.id.ivThumb);
        // extractThumbnail scales and centre-crops the preview to a 100x100 square.
        ivThumb.setImageBitmap(ThumbnailUtils.extractThumbnail(previewBitmap, 100, 100));
        ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backImageView.setImageBitmap(previewBitmap);
            }
        });
        llThumb.setTag(Integer.valueOf(0));
        llThumb.setOnClickListener(this.thumbClickListener);
        this.thumbLayouts.add(llThumb);


        linearLayout.addView(rootView);
        filterListLayout.addView(linearLayout);

    }

    /**
     * Resolves the theme's actionBarSize attribute in pixels, returning -1 when the theme does not
     * define it.
     */
    public int getActionBarSize() {
        // Calculate ActionBar height
        int actionBarHeight = 0;
        int[] actionBarSize = new int[]{R.attr.actionBarSize};
        TypedArray typedArray = activity.obtainStyledAttributes(actionBarSize);
        actionBarHeight = typedArray.getDimensionPixelSize(0, -1);
        typedArray.recycle();
        return actionBarHeight;
    }

    /**
     * Reads the EXIF orientation from the file and rotates the bitmap to match. Only the 90, 180
     * and 270 tags cause a rotation; every other value, including mirrored or missing tags,
     * returns the input unchanged. If the EXIF data cannot be read, it returns null, which is why
     * callers check orientedBitmap before using it.
     */
    public final Bitmap fixOrientation(Bitmap mBitmap, File f) {
        Bitmap bitmap;
        try {
            ExifInterface ei = new ExifInterface(f.getAbsolutePath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap(mBitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap(mBitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateBitmap(mBitmap, 270);
                    break;
                default:
                    bitmap = mBitmap;
                    break;

            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its measured size, so the view must already be
     * measured. A width or height of zero makes createBitmap throw.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes in two passes: the first reads only the image size, and the second decodes with a
     * power-of-two sample size. Any exception, such as a missing file, is logged and gives null.
     */
    public Bitmap decodeScaledBitmap(File inFile) {

        Bitmap output = null;
        try {
            BitmapFactory.Options decodeBitmapOptions = new BitmapFactory.Options();
            decodeBitmapOptions.inJustDecodeBounds = true;
            FileInputStream fisBitmap = new FileInputStream(inFile);
            BitmapFactory.decodeStream(fisBitmap, null, decodeBitmapOptions);
            fisBitmap.close();

            int minSize = 75;
            int sampleSize = 1;
            // Keeps doubling while half of both scaled sides is still at least 75, so the shorter
            // side ends roughly between 75 and 150 pixels. For example, 4000x3000 goes to sample
            // sizes 2, 4, 8, 16 and 32, then stops because 4000/32/2 = 62, so the decoded image is
            // about 125x93.
            while ((decodeBitmapOptions.outWidth / sampleSize / 2 >= minSize)
                    && (decodeBitmapOptions.outHeight / sampleSize / 2 >= minSize)) {
                sampleSize *= 2;
            }

            decodeBitmapOptions = new BitmapFactory.Options();
            decodeBitmapOptions.inSampleSize = sampleSize;
            fisBitmap = new FileInputStream(inFile);
            output = BitmapFactory.decodeStream(fisBitmap, null, decodeBitmapOptions);
            fisBitmap.close();
        } catch (Exception e) {
            Log.e("MainEditorActivity", "ScaleBitmapFile: " + e.getMessage());
            return null;
        }
        return output;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen window flag is set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_editor);


    }

    @Override
    public void findViews() {
        frameView = findViewById(R.id.iv_frame);
        backImageView = findViewById(R.id.iv_back_image);
        textLayout = findViewById(R.id.cl_text);
        effectLayout = findViewById(R.id.cl_effect);
        stickerLayout = findViewById(R.id.cl_sticker);
        framesLayout = findViewById(R.id.cl_frames);
        galleryLayout = findViewById(R.id.cl_gallery);
        mainLayout = findViewById(R.id.cl_main);
        // Assigns the static sticker view that every instance shares.
        stickerView = findViewById(R.id.stickerview);

        doneButton = findViewById(R.id.iv_done);
        backButton = findViewById(R.id.iv_back);
        filterScrollView = findViewById(R.id.hsFilterList);
        filterListLayout = findViewById(R.id.llhsList);

    }


    /**
     * Saves the composed editor as a PNG in three steps. The view is captured on the UI thread
     * before the background work starts, the file is written and scanned off the UI thread, and
     * the share flow begins after saving.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {

        public final MainEditorActivity editor = MainEditorActivity.this;
        public String savedPath;
        public Dialog progressDialog;
        public Bitmap bitmapToSave;


        @Override
        public void onPreExecute() {

            super.onPreExecute();
            progressDialog = LoadingDialog.create(MainEditorActivity.this, "Saving...");

            progressDialog.show();

            // The capture must happen here on the UI thread, because drawing a view from
            // doInBackground is not allowed.
            bitmapToSave = captureView(mainLayout);
        }

        @Override
        public Void doInBackground(Void... params) {

            File dir = new File(AppConfig.picturesDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The timestamp down to the second is the file name, so two saves in the same second
            // share a name; the existing file is then opened again and overwritten.
            String currentdate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File newFile;
            FileOutputStream out = null;


            try {
                if (bitmapToSave != null) {
                    newFile = new File(dir, currentdate + ".png");
                    Log.e("TAG", "imageFile=>" + newFile);
                    if (!newFile.exists()) {
                        newFile.createNewFile();
                    }

                    try {
                        out = new FileOutputStream(newFile);
                        bitmapToSave.compress(Bitmap.CompressFormat.PNG, 100, out);

                        out.close();
                        savedPath = newFile.getAbsolutePath();
                        // The media scan registers the new file with the system media store; the
                        // scan result goes to a MediaScanListener built from this task.
                        MediaScannerConnection.scanFile(MainEditorActivity.this.getApplicationContext(), new String[]{newFile.getAbsolutePath()}, null, new MediaScanListener(this));

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.flush();
                            }
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Log.e("TAG", "Not Saved Image------------------------------------------------------->");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The toast and the next step run only if the saving dialog is still showing when the
            // task ends.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();


                Toast.makeText(MainEditorActivity.this, getString(R.string.save_image), Toast.LENGTH_LONG).show();
                // savedPath is set only after the PNG was written and closed, so a failed save
                // shows the toast but opens nothing.
                if (savedPath != null) {
                    // When showInterstitialAd returns true, the share screen is not started here;
                    // a ShareAfterAd listener built from this task is set on the interstitial ad
                    // instead.
                    if (MainApplication.instance.showInterstitialAd()) {
                        MainApplication.interstitialAd.setAdListener(new ShareAfterAd(this));
                    } else {
                        // Otherwise the share screen opens directly with the saved file's absolute
                        // path under the "path" extra.
                        Intent intent = new Intent(activity, ShareImageActivity.class);
                        intent.putExtra("path", savedPath);
                        MainEditorActivity.this.startActivity(intent);
                    }

                }
            }
        }

    }

    /**
     * Loads the photo from AppConfig.selectedPath in the background and shows it once done. It
     * writes the shared bitmap fields that the filter code later reads.
     */
    public class LoadImageTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(activity, "");
            progressDialog.show();
        }

        @SuppressLint("WrongThread")
        @Override
        public Void doInBackground(Void... params) {
            try {

                imagePath = AppConfig.selectedPath;


                File imgFile = new File(imagePath);

                sourceBitmap = decodeScaledBitmap(imgFile);
                // EXIF rotation uses the same file that was decoded; a null result leaves
                // croppedBitmap and previewBitmap unchanged.
                orientedBitmap = fixOrientation(sourceBitmap, imgFile);
                if (orientedBitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // decodedBitmap is a copy produced by encoding the oriented image as a
                    // full-quality JPEG and decoding it again.
                    orientedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                    decodedBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()));
                    croppedBitmap = orientedBitmap;
                    previewBitmap = croppedBitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // If loading failed and croppedBitmap is still null, the image view is cleared.
            backImageView.setImageBitmap(croppedBitmap);
            resetFrame();

        }

    }

    /**
     * Builds the filter strip in three steps. onPreExecute adds the unfiltered entry,
     * doInBackground renders every filter on one 100x100 thumbnail in an off-screen buffer, and
     * each result reaches the UI thread through thumbnailCallback.
     */
    public class FilterThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
        public final MainEditorActivity editor = MainEditorActivity.this;
        /**
         * Runs on the rendering thread for each filtered thumbnail, posting an AddThumbnailTask to
         * the UI thread unless isActive is false.
         */
        public GPUImage.ResponseListener<Bitmap> thumbnailCallback = (result) -> {
            if (!isActive) {
                return;
            }

            runOnUiThread(new AddThumbnailTask(this, result));
        };

        public ProgressDialog progressDialog;


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.show();


            // A fresh list is made so that indexes in thumbClickListener match only the entries of
            // this run.
            thumbLayouts = new ArrayList<>();
            addThumbnail();
        }

        @Override
        public Bitmap doInBackground(Void... voids) {

            // Every filter is rendered onto this same 100x100 image, which is null when no photo
            // loaded; then no filter thumbnail is made.
            final Bitmap thumbnail = ThumbnailUtils.extractThumbnail(previewBitmap, 100, 100);

            List<GPUImageFilter> filters = MainEditorActivity.this.filters;
            GPUImage.ResponseListener<Bitmap> callback = thumbnailCallback;
            if (thumbnail != null && !filters.isEmpty()) {
                // One renderer and one pixel buffer are shared by all filters; the renderer starts
                // with the first filter and is switched before each render.
                GPUImageRenderer renderer = new GPUImageRenderer(filters.get(0));
                renderer.setImageBitmap(thumbnail, false);

                PixelBuffer buffer = new PixelBuffer(thumbnail.getWidth(), thumbnail.getHeight());
                buffer.setRenderer(renderer);
                for (GPUImageFilter f : filters) {
                    renderer.setFilter(f);
                    // getBitmap renders the current filter into the buffer and reads the pixels
                    // back as a new bitmap the size of the thumbnail.
                    Bitmap result = buffer.getBitmap();
                    callback.response(result);
                    // Each filter's GL resources are released as soon as its thumbnail has been
                    // read.
                    f.destroy();
                }
                // The uploaded image and the off-screen buffer are freed once every filter has
                // been rendered.
                renderer.deleteImage();
                buffer.destroy();
            }

            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {

            // Runs on the UI thread after rendering: it resets thumbIndex to 0 and closes the
            // loading dialog.
            thumbIndex = 0;
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }


    }

}
