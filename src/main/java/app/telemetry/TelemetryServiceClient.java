/*
 * Service client bound to the IClientTelemetryService interface: s() gives the start action, r()
 * gives the descriptor, and n() turns the returned binder into a TelemetryBinderProxy. The
 * constructor passes the fixed value 270 and the callbacks to the superclass and keeps the options
 * object.
 */
package app.telemetry;

import M2.q_2;

import N2.c_2;
import N2.k_2;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.a_2 {
    public final k_2 options;

    public TelemetryServiceClient(Context context, Looper looper, c_2 clientSettings, k_2 options, q_2 connectionCallbacks, q_2 connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.options = options;
    }

    @Override
    public final int f() {
        return 203400000;
    }

    @Override
    public final IInterface n(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return localInterface instanceof TelemetryBinderProxy ? (TelemetryBinderProxy) localInterface : new TelemetryBinderProxy(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 1);
    }

    @Override
    public final K2.c_2[] o() {
        return c3.b_2.b;
    }

    @Override
    public final Bundle p() {
        this.options.getClass();
        return new Bundle();
    }

    @Override
    public final String r() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String s() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean t() {
        return true;
    }
}
