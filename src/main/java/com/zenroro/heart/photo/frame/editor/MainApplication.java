package com.zenroro.heart.photo.frame.editor;

import android.os.StrictMode;

import compat.app.AppSetup;
import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import vendor.database.DataError;
import vendor.database.DataListener;
import vendor.database.DataNode;
import vendor.database.RemoteDatabase;
import app.config.AppConfig;
import app.config.Prefs;

import java.util.HashMap;

public class MainApplication extends Application {

    public static MainApplication instance;
    public static InterstitialAd interstitialAd;
    public AdRequest adRequest;

    /**
     * Any failure is swallowed, and showInterstitialAd() checks isLoaded() before using the unit.
     */
    public void loadInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.inter));
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    public final void applyAdSettings() {
        // isadshow becomes true only when isadsall is true and the "ads" entry under the gridSize
        // child reads "true" in any case. Otherwise it is false.
        RemoteDatabase.getInstance().getRoot().child("app_name").addListener(new DataListener() {
            @Override
            public void onData(DataNode node) {
                if (Prefs.getBoolean2(MainApplication.instance, "isadsall", false)) {
                    Boolean bool = Boolean.valueOf(((String) ((HashMap) node.child(String.valueOf(AppConfig.gridSize)).getValue()).get("ads")).toLowerCase().toString());
                    Prefs.setBoolean(MainApplication.instance, "isadshow", bool);
                    return;
                }
                Prefs.setBoolean(MainApplication.instance, "isadshow", false);
            }

            @Override
            public void onError(DataError error) {
            }
        });
    }

    public final void fetchBaseUrl() {
        RemoteDatabase.getInstance().getRoot().child("BaseURL").addListener(new DataListener() {
            @Override
            public void onData(DataNode node) {
                // The values are saved before applyAdSettings() runs, because it reads isadsall.
                instance.getSharedPreferences("draw_tattoos_shared_prefs", 4).edit().putString("base_url", node.child("URL").getValue().toString()).commit();
                Prefs.setBoolean(MainApplication.instance, "isadsall", Boolean.valueOf(node.child("IsAdsShow").getValue().toString()));
                applyAdSettings();
            }

            @Override
            public void onError(DataError error) {
            }
        });
    }

    /**
     * This returns true only when an ad was actually shown. Callers must continue their flow
     * themselves on false.
     */
    public boolean showInterstitialAd() {
        if (Prefs.getBoolean2(instance, "isadshow", false)) {
            try {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return true;
                }
            } catch (Exception unused) {
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listeners and Prefs calls reach the app through instance, so it must be set before
        // fetchBaseUrl().
        instance = this;
        AppSetup.init(getApplicationContext());

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this, this.getResources().getString(R.string.app_id));

        fetchBaseUrl();
        loadInterstitialAd();
    }
}
