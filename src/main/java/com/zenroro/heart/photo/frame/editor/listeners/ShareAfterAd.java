/*
 * Interstitial ad listener for a saved image. When the ad closes, it drops the shared
 * interstitial, requests a new one and opens ShareImageActivity with the task's savedPath as the
 * "path" extra. The loaded and failed callbacks are empty.
 */
package com.zenroro.heart.photo.frame.editor.listeners;

import android.content.Intent;

import com.zenroro.heart.photo.frame.editor.MainApplication;
import com.zenroro.heart.photo.frame.editor.activity.MainEditorActivity;
import com.zenroro.heart.photo.frame.editor.activity.ShareImageActivity;

import com.google.android.gms.ads.AdListener;

public class ShareAfterAd extends AdListener {
    public final MainEditorActivity.SaveImageTask task;

    public ShareAfterAd(MainEditorActivity.SaveImageTask saveImageTask) {
        this.task = saveImageTask;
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
        // The intent is built from the editor's activity field as its context but is started on
        // the editor itself.
        Intent intent = new Intent(task.editor.activity, ShareImageActivity.class);
        intent.putExtra("path", task.savedPath);
        task.editor.startActivity(intent);
    }
}
