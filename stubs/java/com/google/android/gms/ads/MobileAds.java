// Stand-in for the ad SDK's entry point: initialize accepts the app id and does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
