/*
 * Shows one saved image whose file path arrives in the "path" intent extra and lets the user share
 * it to another app. initialize loads the path with Glide and swaps between the progress bar and
 * the image as the load succeeds or fails. The share button turns the same path into a content URI
 * through FileProvider and opens a chooser with an image/jpeg send intent. When no path was
 * passed, nothing loads and the share button does nothing.
 */
package com.zenroro.heart.photo.frame.editor.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.zenroro.heart.photo.frame.editor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenroro.heart.photo.frame.editor.ads.AdHelper;
import com.zenroro.heart.photo.frame.editor.listeners.BaseActivity;

import java.io.File;

public class ShareImageActivity extends BaseActivity {

    public ShareImageActivity self;

    public ProgressBar progressBar;
    public ImageView imageView, backButton, shareButton;
    /**
     * Stays null when the starting intent has no "path" extra, and both loading and sharing check
     * it before doing anything.
     */
    public String imagePath = null;
    public AdView adView;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_share) {
            if (imagePath != null) {
                File file = new File(imagePath);
                // The authority must match a FileProvider declared for this app, and the file must
                // sit under one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(this, "com.zenroro.heart.photo.frame.editor.provider", file);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String subject = getApplicationContext().getResources().getString(R.string.app_name);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                // The MIME type is always image/jpeg, whatever the file's real format is.
                shareIntent.setType("image/jpeg");
                // The message text is the app name followed by a store link built from
                // getPackageName, so it always points at the installed package.
                String sharebody = "Try this awesome " + getApplicationContext().getResources().getString(R.string.app_name) + "\n\n https://play.google.com/store/apps/details?id=" + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, sharebody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // Wrapping the intent in a chooser shows the app picker on each share instead of
                // using a remembered default.
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        }
    }

    /**
     * Static accessor that returns the activity's progress bar field as it is, so it is null
     * before findViews has run.
     */
    public static ProgressBar getProgressBar(ShareImageActivity activity) {
        return activity.progressBar;
    }

    @Override
    public void bindActivity() {
        self = this;
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(self);
        shareButton.setOnClickListener(self);
        // The image view is registered as well, but its id matches neither branch in onClick, so
        // tapping the image has no effect.
        imageView.setOnClickListener(self);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
    }

    @Override
    public void findViews() {
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        progressBar = findViewById(R.id.progressBar);
        imageView = findViewById(R.id.iv_image);
        adView = findViewById(R.id.adView);
        AdHelper.loadBanner(self, adView);
    }

    @Override
    public void initialize() {
        // Read in initialize, so it reflects the intent that started this activity.
        imagePath = getIntent().getStringExtra("path");
        if (imagePath != null) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(self).load(imagePath)
                    .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // On failure the progress bar is shown again and the image hidden, so the
                    // spinner stays up in place of an error view.
                    progressBar.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The drawable is set by hand and the visibility switched before Glide's own
                    // target runs.
                    imageView.setImageDrawable(resource);
                    imageView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide go on and deliver the resource to the ImageView
                    // target as well.
                    return false;
                }
            };
            // listener() replaces any request listeners already set on the builder, so this
            // listener is the only one attached.
            requestBuilder = requestBuilder.listener(requestListener);
            requestBuilder.into(imageView);
        }
    }

}
