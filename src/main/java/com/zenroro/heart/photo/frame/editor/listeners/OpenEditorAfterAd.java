/*
 * Interstitial ad listener. When the ad closes, it releases the shared interstitial and asks
 * MainApplication to load a fresh one. It then stores the path of imageUri in
 * AppConfig.selectedPath and starts MainEditorActivity. The loaded and failed callbacks are empty,
 * so the editor opens from here only after an ad has been closed.
 */
package com.zenroro.heart.photo.frame.editor.listeners;

import android.content.Intent;
import android.net.Uri;

import com.zenroro.heart.photo.frame.editor.MainApplication;
import com.zenroro.heart.photo.frame.editor.activity.MainActivity;
import com.zenroro.heart.photo.frame.editor.activity.MainEditorActivity;

import com.google.android.gms.ads.AdListener;
import app.config.AppConfig;

public class OpenEditorAfterAd extends AdListener {
    public final MainActivity activity;
    public final Uri imageUri;

    public OpenEditorAfterAd(MainActivity activity, Uri imageUri) {
        this.activity = activity;
        this.imageUri = imageUri;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onAdClosed() {
        MainApplication instance = MainApplication.instance;
        MainApplication.interstitialAd.setAdListener(null);
        MainApplication.interstitialAd = null;
        instance.adRequest = null;
        instance.loadInterstitialAd();
        String selectedPath = imageUri.getPath();
        // The path reaches the editor through the static AppConfig.selectedPath rather than an
        // intent extra, so it has to be set before the activity starts.
        AppConfig.selectedPath = selectedPath;
        Intent editor = new Intent(activity.hostActivity, MainEditorActivity.class);
        activity.startActivity(editor);
    }
}
