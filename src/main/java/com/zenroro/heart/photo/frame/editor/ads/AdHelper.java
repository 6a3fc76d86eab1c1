/*
 * Shows and loads a banner, or hides it, according to a stored preference.
 */
package com.zenroro.heart.photo.frame.editor.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdView;

import app.config.Prefs;
import com.google.android.gms.ads.AdRequest;

/**
 * Banners follow the same isadshow pref as MainApplication.showInterstitialAd.
 */
public class AdHelper {

    public static void loadBanner(Activity activity, AdView adView) {
        // Defaults to false, so while the pref has never been written the banner stays GONE and no
        // request is made.
        if (Prefs.getBoolean(activity, "isadshow", false)) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adView.setVisibility(View.GONE);
        }
    }
}
