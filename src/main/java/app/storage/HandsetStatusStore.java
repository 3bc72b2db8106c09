/*
 * Holds the Context and a Lazy database built from a DispatchLambda, both used by the storage
 * coroutine actions. It also maps three privacy flags to an integer status code.
 */
package app.storage;

import android.content.Context;

import app.appupdate.DispatchLambda;

import w7.KotlinHelpers;

import y7.Lazy;

public final class HandsetStatusStore {
    public final Context context;
    public final Lazy database;

    public HandsetStatusStore(Context context) {
        this.context = context;
        this.database = KotlinHelpers.lazy(new DispatchLambda(22, this));
    }

    // -1 when tracking is off and crash reports are not sent
    public static final int computeStatus(HandsetStatusStore handsetStatusStore, boolean doNotTrack, boolean sendCrash, boolean anonymous) {
        handsetStatusStore.getClass();
        if (doNotTrack && !sendCrash) {
            return -1;
        }
        // With doNotTrack set and crash reports on, the result is 6 if anonymous, else 3. Without
        // doNotTrack, no crash reports gives 5 or 2, and crash reports give 4 or 1.
        if (doNotTrack) {
            if (anonymous) return 6;
            return 3;
        }
        if (!sendCrash) {
            if (anonymous) return 5;
            return 2;
        }
        if (anonymous) return 4;
        return 1;
    }
}
