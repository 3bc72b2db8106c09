/*
 * Binder proxy that hands the remote binder, descriptor and kind unchanged to its superclass.
 */
package app.telemetry;

import android.os.IBinder;

public final class TelemetryBinderProxy extends b3.a_2 {
    public TelemetryBinderProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
