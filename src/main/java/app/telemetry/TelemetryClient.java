/*
 * Client whose shared key pairs the name "ClientTelemetry.API" with two helper instances; the
 * constructor forwards context, activity, key, options and settings unchanged to its superclass.
 */
package app.telemetry;

import L2.f_2;
import L2.g_2;

import M3.e_2;

import h1.j_2;

import android.app.Activity;
import android.content.Context;

public final class TelemetryClient extends g_2 {
    public static final j_2 CLIENT_TELEMETRY_API = new j_2(
            "ClientTelemetry.API", new F2.b_2(2), new e_2(9));

    public TelemetryClient(Context context, Activity activity, j_2 apiKey, L2.b_2 apiOptions, f_2 settings) {
        super(context, activity, apiKey, apiOptions, settings);
    }
}
