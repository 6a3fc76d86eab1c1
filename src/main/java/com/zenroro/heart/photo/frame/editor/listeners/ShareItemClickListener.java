/*
 * Handles taps on saved creations by opening ShareImageActivity with the tapped file's absolute
 * path as the "path" extra. When MainApplication.showInterstitialAd returns false, the screen
 * opens at once. When it returns true, an anonymous AdListener is installed and the screen opens
 * only after the ad closes; at that point the shared interstitial is released and reloaded. The
 * position indexes the activity's fileList when the screen opens, so that list must still match
 * the adapter's order.
 */
package com.zenroro.heart.photo.frame.editor.listeners;

import android.content.Intent;
import android.view.View;

import com.zenroro.heart.photo.frame.editor.MainApplication;
import com.zenroro.heart.photo.frame.editor.activity.MyCreationsActivity;
import com.zenroro.heart.photo.frame.editor.activity.ShareImageActivity;

import com.google.android.gms.ads.AdListener;
import app.sticker.adapter.MyCreationsAdapter;

public class ShareItemClickListener implements MyCreationsAdapter.MyCreationClickListener {
    public final MyCreationsActivity activity;

    public ShareItemClickListener(MyCreationsActivity myCreationsActivity) {
        this.activity = myCreationsActivity;
    }

    public void onItemClick(View v, final int position) {
        MainApplication instance;
        if (!MainApplication.instance.showInterstitialAd()) {
            Intent intent = new Intent(activity.self, ShareImageActivity.class);
            intent.putExtra("path", activity.fileList.get(position).getAbsolutePath());
            activity.startActivity(intent);
        } else {
            instance = MainApplication.instance;
            MainApplication.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdClosed() {
                    MainApplication instance = MainApplication.instance;
                    // Same teardown as ShareAfterAd and OpenEditorAfterAd: the listener is
                    // detached and the static ad and request are dropped before a new load starts.
                    MainApplication.interstitialAd.setAdListener(null);
                    MainApplication.interstitialAd = null;
                    instance.adRequest = null;
                    instance.loadInterstitialAd();
                    Intent intent = new Intent(activity.self, ShareImageActivity.class);
                    intent.putExtra("path", activity.fileList.get(position).getAbsolutePath());
                    activity.startActivity(intent);
                }
            });
        }
    }
}
