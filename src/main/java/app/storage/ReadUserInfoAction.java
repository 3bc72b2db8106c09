/*
 * Coroutine body that looks up the current user row (iscurrent = 1) in table uinfo and returns a
 * Triple of email, jp_id and a status from HandsetStatusStore.computeStatus. A missing database
 * gives null, and a row with a null or empty email or jp_id also gives null. No cursor or no row
 * falls back to the JProxyHandsetId preferences and returns a Triple with null email and jp_id.
 * After the query, the cursor goes to ContinuationUtils.closeFinally on each path.
 */
package app.storage;

import F7.SuspendLambda;

import L7.Function2;

import util.ViewUtils;

import U2.ContinuationUtils;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import y7.Triple;
import y7.Unit;

public final class ReadUserInfoAction extends SuspendLambda implements Function2 {
    public final HandsetStatusStore helper;

    public ReadUserInfoAction(HandsetStatusStore handsetStatusStore, Continuation continuation) {
        super(2, continuation);
        this.helper = handsetStatusStore;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReadUserInfoAction(this.helper, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReadUserInfoAction)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewUtils.throwOnFailure(result);
        // A null database value ends the read with null before any query runs.
        if (this.helper.database.getValue() == null) {
            return null;
        }
        SQLiteDatabase database = (SQLiteDatabase)this.helper.database.getValue();
        Cursor cursor = database != null ? database.rawQuery("select * from uinfo where iscurrent = 1 limit 1", null) : null;
        // Breaking out of this labeled block means there is no cursor or no first row; it skips
        // the row result and goes to the preferences fallback.
        noCurrentUser: {
            Triple userInfo;
            try {
                if (cursor == null || !cursor.moveToFirst()) {
                    break noCurrentUser;
                }
                String email = cursor.getString(cursor.getColumnIndexOrThrow("emailid"));
                String jpId = cursor.getString(cursor.getColumnIndexOrThrow("jp_id"));
                // A row with a missing or empty email or jp_id yields null here and never reaches
                // the preferences fallback.
                if (jpId == null || email == null || email.length() == 0 || jpId.length() == 0) {
                    userInfo = null;
                } else {
                    // The flags are stored as text and parsed with Boolean.parseBoolean, so only
                    // "true" in any letter case counts as true; null or any other text reads as
                    // false.
                    boolean anonymous = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("anonymous")));
                    // Example: donttrack "true" with should_send_crash "false" gives -1 whatever
                    // anonymous holds. donttrack "false", should_send_crash "true" and anonymous
                    // "true" gives 4.
                    int status = HandsetStatusStore.computeStatus(this.helper,
                            Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("donttrack"))),
                            Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("should_send_crash"))),
                            anonymous);
                    userInfo = new Triple(email, jpId, Integer.valueOf(status));
                }
            }
            catch (Throwable throwable) {
                // On any throwable, the cursor goes to closeFinally together with that throwable,
                // and the throwable then propagates.
                try {
                    throw throwable;
                }
                finally {
                    ContinuationUtils.closeFinally(cursor, throwable);
                }
            }
            ContinuationUtils.closeFinally(cursor, null);
            return userInfo;
        }
        ContinuationUtils.closeFinally(cursor, null);
        // no current user row: fall back to the stored handset preferences
        SharedPreferences sharedPreferences = this.helper.context.getSharedPreferences("JProxyHandsetId", 0);
        // is_enabled is inverted to form doNotTrack, and anonymous is fixed at true. With no
        // stored values, doNotTrack is false and sendCrash is true, giving status 4.
        int status = HandsetStatusStore.computeStatus(this.helper, !sharedPreferences.getBoolean("is_enabled", true),
                sharedPreferences.getBoolean("default_send_crash_alone", true), true);
        return new Triple(null, null, Integer.valueOf(status));
    }
}
