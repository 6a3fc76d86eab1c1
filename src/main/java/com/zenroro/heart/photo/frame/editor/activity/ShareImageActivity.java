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

import d.b.a.j_2;
import d.b.a.o.n.k_2;
import d.b.a.o.n.r;
import d.b.a.s.e_2;
import d.b.a.s.j.h_2;
import com.zenroro.heart.photo.frame.editor.ads.AdHelper;
import d.e.a.a.a.a.listeners.BaseActivity;

import java.io.File;

/**
 * Displays the image whose path comes in the "path" extra and shares it as image/jpeg through a
 * content URI.
 */
public class ShareImageActivity extends BaseActivity {

    public ShareImageActivity self;

    public ProgressBar progressBar;
    public ImageView imageView, backButton, shareButton;
    public String imagePath = null;
    public AdView adView;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_share) {
            // With no path extra, tapping share does nothing.
            if (imagePath != null) {
                File file = new File(imagePath);
                // The authority string must equal the one registered for the app's FileProvider. A
                // file outside the provider's configured paths cannot be turned into a URI.
                Uri uri = ((FileProvider.b) FileProvider.a(this, "com.zenroro.heart.photo.frame.editor.provider")).a(file);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String subject = getApplicationContext().getResources().getString(R.string.app_name);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                shareIntent.setType("image/jpeg");
                // The text carries the app name and a store link built from getPackageName(), so
                // it follows the installed package id.
                String sharebody = "Try this awesome " + getApplicationContext().getResources().getString(R.string.app_name) + "\n\n https://play.google.com/store/apps/details?id=" + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, sharebody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        }
    }

    /**
     * Static accessor for the progress bar, for code outside this class.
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
        // Without a "path" extra nothing is loaded, and the views keep their layout defaults.
        imagePath = getIntent().getStringExtra("path");
        if (imagePath != null) {
            j_2 requestBuilder = (j_2) ((j_2) d.b.a.b.b(self).a(self).a(imagePath)
                    .a(false)).a(k_2.a_4);
            // The first callback receives the load error; it hides the image and leaves the
            // progress bar showing. The second receives the loaded resource and swaps the bar for
            // the image.
            e_2 requestListener = new e_2() {
                @Override
                public boolean a(r e, Object model, h_2 target, boolean isFirstResource) {
                    progressBar.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean a(Object resource, Object model, h_2 target, d.b.a.o.a dataSource, boolean isFirstResource) {
                    // This cast assumes the request decodes into a Drawable.
                    Drawable drawable = (Drawable) resource;
                    imageView.setImageDrawable(drawable);
                    imageView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            };
            // replace any request listeners already set on the builder
            requestBuilder.I = null;
            // Because the builder was cleared just before, this listener is the only one attached.
            requestBuilder.a(requestListener);
            // Starts the load into imageView. The success callback also sets the same drawable
            // directly.
            requestBuilder.a(imageView);
        }
    }

}
