/*
 * Wraps an IBinder as a SignalCallback, tagging the remote proxy with the callback interface
 * descriptor.
 */
package app.signals;

import android.os.IBinder;

public final class SignalCallbackProxy extends RemoteProxy implements SignalCallback {
    public SignalCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.signals.ISignalCallback");
    }
}
