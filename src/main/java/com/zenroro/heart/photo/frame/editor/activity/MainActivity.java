/*
 * Home screen with three entries: one opens MyCreationsActivity, one picks an image through
 * ImagePicker, and one picks from the gallery with ACTION_PICK. Each entry first checks runtime
 * permissions and stops if they are missing; when an interstitial ad is shown, the action waits
 * for the ad's close callback. Images picked under request codes 234 and 123 go to launchCrop, and
 * a successful uCrop result stores the cropped path in AppConfig.selectedPath and opens
 * MainEditorActivity. onRequestPermissionsResult only asks again or points to app settings; it
 * never resumes the tapped action, so the user taps again after granting.
 */
package com.zenroro.heart.photo.frame.editor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenroro.heart.photo.frame.editor.MainApplication;
import com.zenroro.heart.photo.frame.editor.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import app.config.AppConfig;
import app.config.ImagePicker;
import com.zenroro.heart.photo.frame.editor.listeners.BaseActivity;
import com.zenroro.heart.photo.frame.editor.listeners.OpenEditorAfterAd;

import com.google.android.gms.ads.AdListener;

import java.io.File;

public class MainActivity extends BaseActivity {

    public ConstraintLayout cameraMainLayout;
    public ConstraintLayout cameraGalleryLayout, cameraAlbumLayout;
    /**
     * Set in bindActivity; onCreate logs it, and the click and result handlers use it as the
     * Context.
     */
    public MainActivity hostActivity;

    @Override
    public void bindActivity() {
        hostActivity = MainActivity.this;
    }

    @Override
    public void setListeners() {
        cameraAlbumLayout.setOnClickListener(this);
        cameraMainLayout.setOnClickListener(this);
        cameraGalleryLayout.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flags are set before setContentView so the window is full-screen from the first
        // layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        Log.e("onCreate", "onCreate: " + hostActivity);
    }

    @Override
    public void findViews() {
        cameraAlbumLayout = findViewById(R.id.cl_camera_album);
        cameraMainLayout = findViewById(R.id.cl_camera_main);
        cameraGalleryLayout = findViewById(R.id.cl_camera_gallery);
    }

    @Override
    public void initialize() {
    }

    /**
     * Returns true when write or read storage is already granted. Only when both are denied does
     * it ask for both, using mode as the request code that onRequestPermissionsResult receives,
     * and return false so the caller stops.
     */
    public final boolean checkStoragePermissions(int mode) {

        if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(hostActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    mode);
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onClick(View view) {

        // Stays false unless a permission check below succeeds, which is what lets each case
        // return early.
        boolean hasPermission = false;

        switch (view.getId()) {

            case R.id.cl_camera_album:

                hasPermission = checkStoragePermissions(0);
                if (!hasPermission) {
                    return;
                }
                // With no interstitial shown, the screen opens at once. Otherwise it opens from
                // the listener's onAdClosed() callback, which first clears the listener, drops the
                // held ad and request, and loads a new ad.
                if (!MainApplication.instance.showInterstitialAd()) {
                    Intent intent = new Intent(hostActivity, MyCreationsActivity.class);
                    startActivity(intent);
                } else {
                    // Relies on interstitialAd being non-null whenever showInterstitialAd returned
                    // true; the reset in onAdClosed means later taps use a freshly loaded ad.
                    MainApplication.instance.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            MainApplication.instance.interstitialAd.setAdListener(null);
                            MainApplication.instance.interstitialAd = null;
                            MainApplication.instance.adRequest = null;
                            MainApplication.instance.loadInterstitialAd();

                            Intent intent = new Intent(hostActivity, MyCreationsActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                        }
                    });
                }
                break;
            case R.id.cl_camera_main:

                // Unlike checkStoragePermissions, any single missing permission triggers a request
                // for all three, with request code 1.
                int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                int writePermission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readPermission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (cameraPermission != PackageManager.PERMISSION_GRANTED
                        || writePermission2 != PackageManager.PERMISSION_GRANTED
                        || readPermission2 != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                            , 1);
                } else {
                    hasPermission = true;
                }

                if (!hasPermission) {
                    return;
                }
                // Same ad gating as the album case: with an ad shown, ImagePicker.pickImage runs
                // only after the ad is closed.
                if (!MainApplication.instance.showInterstitialAd()) {
                    ImagePicker.pickImage(this, "Select your image:");
                } else {
                    MainApplication.instance.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            MainApplication.instance.interstitialAd.setAdListener(null);
                            MainApplication.instance.interstitialAd = null;
                            MainApplication.instance.adRequest = null;
                            MainApplication.instance.loadInterstitialAd();

                            ImagePicker.pickImage(MainActivity.this, "Select your image:");
                        }

                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                        }
                    });
                }
                break;
            case R.id.cl_camera_gallery:
                hasPermission = checkStoragePermissions(0);
                if (!hasPermission) {
                    return;
                }
                if (!MainApplication.instance.showInterstitialAd()) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // Request code 123 is matched in onActivityResult, which reads the chosen
                    // image's URI from the result and sends it to cropping.
                    startActivityForResult(intent, 123);
                } else {
                    MainApplication.instance.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            MainApplication.instance.interstitialAd.setAdListener(null);
                            MainApplication.instance.interstitialAd = null;
                            MainApplication.instance.adRequest = null;
                            MainApplication.instance.loadInterstitialAd();

                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, 123);
                        }

                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Back does not close the screen directly: a dialog asks first, Yes finishes, No only
        // dismisses, and Rate opens this app's store page.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialog);
        builder.setTitle("Exit");
        builder.setMessage("Are you sure you wan to exit.?");
        builder.setPositiveButton("Yes", (dialogInterface, i) -> {
            dialogInterface.dismiss();
            finish();
        });

        builder.setNegativeButton("No", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });

        builder.setNeutralButton("Rate", (dialogInterface, i) ->
        {
            dialogInterface.dismiss();

            final String appPackageName = this.getPackageName();
            // The market scheme needs a store app; when none can handle it,
            // ActivityNotFoundException falls back to the store's web page for the same package.
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });
        builder.show();

    }

    @Override
    public void onRequestPermissionsResult(int mode, String[] permissions, int[] grantResults) {

        // An empty permissions array means the request was interrupted, so nothing is done;
        // otherwise granted stays true only if every result is PERMISSION_GRANTED.
        boolean granted = true;

        if (permissions.length == 0) {
            return;
        }

        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }

        if (!granted) {
            boolean showRequestPermission;

            boolean forceHide = false;

            // A true rationale flag means the user denied without blocking further prompts, so the
            // request is repeated by mode. A false flag with the permission still denied means it
            // is blocked, which sets forceHide. Storage denied once brings a new request with code
            // 0, while blocked storage shows the settings dialog.
            for (String permission : permissions) {
                showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                if (showRequestPermission) {
                    // Only modes 0 and 1 are asked again; any other code is left alone.
                    switch (mode) {
                        case 0:
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                            break;
                        case 1:
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            break;
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        forceHide = true;
                        Log.e("set to never ask again", permission);
                    }
                }
            }
            // A blocked permission can only be granted from the app's details page, which the Ok
            // button opens for this package.
            if (forceHide) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Permissions Required");
                alertDialogBuilder.setMessage("please allow permission for storage.");
                alertDialogBuilder.setPositiveButton("Ok", (dialogInterface, i) -> {
                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }).setNegativeButton("Cancel", (dialog, id) -> {
                });
                // Not cancelable, so the dialog closes only through Ok or Cancel.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.create().show();
            }
        }
    }

    /**
     * Results arrive in a chain: the two pick codes feed launchCrop, and the crop code feeds the
     * editor, each branch acting only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 234) {
            // ImagePicker turns the returned result into a file, which may be null; a null file
            // skips cropping.
            File picked = ImagePicker.getPickedFile(this, requestCode, resultCode, data);

            if (picked != null)
                launchCrop(Uri.fromFile(picked));

        }

        if (resultCode == Activity.RESULT_OK && requestCode == 123) {

            // The gallery returns the chosen image as the intent's data URI, which is cropped
            // directly.
            Uri returnUri = data.getData();

            if (returnUri != null) {
                launchCrop(returnUri);
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                // With no ad, the path is stored and the editor opens at once; otherwise
                // OpenEditorAfterAd is attached to the interstitial with the cropped URI, so the
                // editor waits for that ad.
                if (!MainApplication.instance.showInterstitialAd()) {
                    AppConfig.selectedPath = resultUri.getPath();
                    Intent intent = new Intent(hostActivity, MainEditorActivity.class);
                    startActivity(intent);
                } else {
                    MainApplication.instance.interstitialAd.setAdListener(new OpenEditorAfterAd(this, resultUri));
                }

            } else {
                Toast.makeText(hostActivity, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
            }
        }

        // Crop errors are matched by result code alone, not by request code; the Throwable's
        // message is shown when uCrop supplied one, otherwise a generic text.
        if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            Toast toast;
            if (cropError != null) {
                Log.e("MainActivity", "handleCropError: ", cropError);
                toast = Toast.makeText(hostActivity, cropError.getMessage(), Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(hostActivity, R.string.toast_unexpected_error, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    /**
     * Starts UCropActivity directly, with input and output URIs as extras and no other crop
     * options; the result comes back under UCrop.REQUEST_CROP. The output is always
     * SampleCropImage.png in the cache, so each crop overwrites the previous one.
     */
    public void launchCrop(Uri imageUri) {

        Uri destination = Uri.fromFile(new File(getCacheDir(), "SampleCropImage.png"));

        Intent intent = new Intent();
        Bundle options = new Bundle();

        options.putParcelable(UCrop.EXTRA_INPUT_URI, imageUri);
        options.putParcelable(UCrop.EXTRA_OUTPUT_URI, destination);

        intent.setClass(this, UCropActivity.class);
        intent.putExtras(options);
        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }
}
