// Stand-in for the ad SDK's internal binder proxy base: keeps the binder and its interface descriptor.
package app.signals;

import android.os.IBinder;
import android.os.IInterface;

public class RemoteProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    public RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    public String getDescriptor() {
        return descriptor;
    }
}
