/*
 * Coroutine body that reads the newest row of table dinfo from the store's lazy database and
 * returns its udid and jp_id as a Pair. It returns null when the database, the cursor or the row
 * is missing, when either column is null or empty, or when the read throws an Exception. Every
 * path that opened a cursor closes it.
 */
package app.storage;

import F7.SuspendLambda;

import L7.Function2;

import util.ViewUtils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import y7.Pair;
import y7.Unit;

public final class ReadDeviceInfoAction extends SuspendLambda implements Function2 {
    public final HandsetStatusStore helper;

    public ReadDeviceInfoAction(HandsetStatusStore handsetStatusStore, Continuation continuation) {
        super(2, continuation);
        this.helper = handsetStatusStore;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReadDeviceInfoAction(this.helper, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReadDeviceInfoAction)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewUtils.throwOnFailure(result);
        Pair deviceInfo = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = (SQLiteDatabase)this.helper.database.getValue();
            if (database == null) {
                return null;
            }
            // order by _id desc limit 1 selects only the row with the largest _id.
            cursor = database.rawQuery("select * from dinfo order by _id desc limit 1", null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                String udid = cursor.getString(cursor.getColumnIndexOrThrow("udid"));
                String jpId = cursor.getString(cursor.getColumnIndexOrThrow("jp_id"));
                // Both values must be non-null and non-empty; otherwise deviceInfo stays null, and
                // null is returned after the cursor is closed.
                if (udid != null && jpId != null && udid.length() != 0 && jpId.length() != 0) {
                    deviceInfo = new Pair(udid, jpId);
                }
            }
        }
        catch (Exception ex) {
            // a failed read yields no device info
            if (cursor != null) {
                cursor.close();
            }
            return deviceInfo;
        }
        catch (Throwable throwable) {
            // Errors and other non-Exception throwables still close the cursor but then propagate
            // to the caller.
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
        // Reached only with a non-null cursor, because both null cases returned earlier.
        cursor.close();
        return deviceInfo;
    }
}
