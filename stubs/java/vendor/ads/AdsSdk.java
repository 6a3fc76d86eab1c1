// Stand-in for the ad SDK's entry point: initialize accepts the app id and does nothing.
package vendor.ads;

import android.content.Context;

public final class AdsSdk {
    public static void initialize(Context context, String appId) {
    }
}
