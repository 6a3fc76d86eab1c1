/*
 * Sets up the app process at start: it stores the application object in a static field,
 * initializes Firebase, analytics and mobile ads, and then starts loading an interstitial ad.
 * `fetchBaseUrl` listens on the database node "BaseURL" and saves a base URL and a global ad
 * switch ("isadsall") to preferences. It then calls `applyAdSettings`, which turns that switch
 * plus a per-entry database value into the "isadshow" flag. `showInterstitialAd` reads only that
 * flag and the loaded ad, so ads stay off until both listeners have delivered data.
 */
package com.zenroro.heart.photo.frame.editor;

import android.app.Application;
import android.os.StrictMode;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.config.AppConfig;
import app.config.Prefs;

import java.util.HashMap;

public class MainApplication extends Application {

    /**
     * Assigned in `onCreate`; the database callbacks and `showInterstitialAd` read it, so they
     * need `onCreate` to have run.
     */
    public static MainApplication instance;
    public static InterstitialAd interstitialAd;
    public AdRequest adRequest;

    public void loadInterstitialAd() {
        // Any failure here is swallowed, which can leave `interstitialAd` null or unloaded;
        // `showInterstitialAd` checks for both.
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.inter));
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    public final void applyAdSettings() {
        // A value listener fires once with the current data and again on every later change to the
        // node.
        FirebaseDatabase.getInstance().getReference().child("app_name").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // "isadsall" is the master switch written by `fetchBaseUrl`; while it is false,
                // "isadshow" is forced to false whatever the node holds.
                if (Prefs.getBoolean(MainApplication.instance, "isadsall", false)) {
                    // The child keyed by `AppConfig.gridSize` is read as a map and its "ads"
                    // string is lowercased, so "TRUE" yields true while "yes" yields false.
                    Boolean bool = Boolean.valueOf(((String) ((HashMap) snapshot.child(String.valueOf(AppConfig.gridSize)).getValue()).get("ads")).toLowerCase().toString());
                    Prefs.setBoolean(MainApplication.instance, "isadshow", bool);
                    return;
                }
                Prefs.setBoolean(MainApplication.instance, "isadshow", false);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    public final void fetchBaseUrl() {
        FirebaseDatabase.getInstance().getReference().child("BaseURL").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // `commit` writes synchronously before the flag below is stored.
                instance.getSharedPreferences("draw_tattoos_shared_prefs", MODE_MULTI_PROCESS).edit().putString("base_url", snapshot.child("URL").getValue().toString()).commit();
                Prefs.setBoolean(MainApplication.instance, "isadsall", Boolean.valueOf(snapshot.child("IsAdsShow").getValue().toString()));
                // Runs after "isadsall" is saved so the branch in `applyAdSettings` sees the new
                // value.
                applyAdSettings();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    public boolean showInterstitialAd() {
        // Returns true only when `show` was actually called; a disabled flag, a missing or
        // unloaded ad, or an exception all give false.
        if (Prefs.getBoolean(instance, "isadshow", false)) {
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
        // Set first because the listeners started by `fetchBaseUrl` dereference `instance`.
        instance = this;
        FirebaseApp.initializeApp(getApplicationContext());

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this, this.getResources().getString(R.string.app_id));

        fetchBaseUrl();
        loadInterstitialAd();
    }
}
