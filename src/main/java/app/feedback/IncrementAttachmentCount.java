/*
 * Suspend block that, run with a ZennonixDB as receiver, writes one captured AttachmentEntity back
 * through the attachment DAO's updateAdapter and returns Unit. create gives each run a new
 * instance that holds the receiver and the same attachment reference, and invoke runs it right
 * away. The update sits alone in its transaction, so a throw from the adapter leaves nothing
 * committed by this block.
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

/**
 * Logs the attachment's current count, then passes the entity to the update adapter inside a
 * transaction. This class never changes syncFailedCounter itself, so the logged value is the one held before
 * the handler runs.
 */
public final class IncrementAttachmentCount extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object database;
    public final AttachmentEntity attachment;

    public IncrementAttachmentCount(AttachmentEntity attachmentEntity, Continuation continuation) {
        super(2, continuation);
        this.attachment = attachmentEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        IncrementAttachmentCount incrementAttachmentCount = new IncrementAttachmentCount(attachment, continuation);
        incrementAttachmentCount.database = obj;
        return incrementAttachmentCount;
    }

    @Override
    public final Object invoke(Object zennonixDB, Object continuation) {
        return ((IncrementAttachmentCount) create((ZennonixDB) zennonixDB, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewUtils.throwOnFailure(result);
        ZennonixDB zennonixDB = (ZennonixDB) database;
        AttachmentEntity attachmentEntity = attachment;
        // The message string is built before the debug check, so this concatenation runs whether
        // or not logging is on.
        String logMessage = "Threshold counter increase in Attachment. Count: " + attachmentEntity.syncFailedCounter;
        if (ZennonixModule.isDebugEnabled()) {
            Log.d("Zennonix Debug", logMessage, null);
        }
        FeedbackAttachmentDao attachmentStore = zennonixDB.attachmentDao();
        RoomDatabase roomDatabase = (ZennonixDB_Impl) attachmentStore.database;
        // Room check that rejects this blocking write when it is called from a suspending
        // transaction's context.
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            // handle receives the entity object itself; nothing in this block changes its fields
            // first.
            attachmentStore.updateAdapter.handle(attachmentEntity);
            roomDatabase.setTransactionSuccessful();
            // Returning from inside try still runs the finally, and since success is already
            // marked, endTransaction commits.
            return Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
