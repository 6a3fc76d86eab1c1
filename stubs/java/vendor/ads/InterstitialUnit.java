// Stand-in for the ad SDK's interstitial: loads at once, and show() reports the close on the main thread.
package vendor.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.d.b.b.a.b;

public class InterstitialUnit {
    private boolean loaded;
    private b listener;

    public InterstitialUnit(Context context) {
    }

    public void setUnitId(String unitId) {
    }

    public void load(LoadRequest request) {
        loaded = true;
        if (listener != null) {
            listener.d();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    // The close is posted, so the listener set right after show() is the one told.
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a();
            }
        });
    }

    public void a(b listener) {
        this.listener = listener;
    }
}
