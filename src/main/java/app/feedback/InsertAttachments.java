/*
 * Suspend block that, run with a ZennonixDB as receiver, inserts a captured list of attachment
 * entities through the attachment DAO's insertAdapter in one transaction and returns Unit. create
 * builds a new instance holding the same list and the receiver, and invoke runs it at once. For an
 * empty list only the debug line is skipped; the transaction and the insert call still run.
 */
package app.feedback;

import android.util.Log;

import androidx.room.RoomDatabase;

import com.zoho.zennonix.core.ZennonixDB;
import com.zoho.zennonix.core.ZennonixDB_Impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.zennonix.util.ZennonixModule;
import util.ViewUtils;

public final class InsertAttachments extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object database;
    /**
     * Raw list, handed unchanged to the insert adapter.
     */
    public final java.util.List attachments;

    public InsertAttachments(java.util.List list, Continuation continuation) {
        super(2, continuation);
        this.attachments = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        InsertAttachments insertAttachments = new InsertAttachments(attachments, continuation);
        insertAttachments.database = obj;
        return insertAttachments;
    }

    @Override
    public final Object invoke(Object zennonixDB, Object continuation) {
        return ((InsertAttachments) create((ZennonixDB) zennonixDB, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewUtils.throwOnFailure(result);
        ZennonixDB zennonixDB = (ZennonixDB) database;
        java.util.List list = attachments;
        // An empty list suppresses only the log message, not the insert below.
        if (!list.isEmpty()) {
                    if (ZennonixModule.isDebugEnabled()) {
                Log.d("Zennonix Debug", "Attachment entities have been inserted in the database.", null);
            }
        }
        FeedbackAttachmentDao attachmentStore = zennonixDB.attachmentDao();
        RoomDatabase roomDatabase = (ZennonixDB_Impl) attachmentStore.database;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            attachmentStore.insertAdapter.insert(list);
            // Every element goes in under this one transaction; a throw from insert skips this
            // line, and endTransaction then rolls back the whole batch.
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
