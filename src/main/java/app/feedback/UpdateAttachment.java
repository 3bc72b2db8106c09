/*
 * The constructor captures an AttachmentEntity. create pairs a new instance with the receiver
 * database, and invoke runs it immediately with Unit as the resume value. invokeSuspend gets the
 * attachment DAO, checks that it is not inside a suspending transaction, and wraps the adapter
 * call in begin and end, returning Unit. Unlike IncrementAttachmentCount, it writes no debug line.
 */
package app.feedback;

import androidx.room.RoomDatabase;

import com.zoho.zennonix.core.ZennonixDB;
import com.zoho.zennonix.core.ZennonixDB_Impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import util.ViewUtils;

/**
 * Writes one AttachmentEntity through the attachment DAO's update adapter inside a single
 * transaction.
 */
public final class UpdateAttachment extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object database;
    public final AttachmentEntity attachment;

    public UpdateAttachment(AttachmentEntity attachmentEntity, Continuation continuation) {
        super(2, continuation);
        this.attachment = attachmentEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UpdateAttachment updateAttachment = new UpdateAttachment(attachment, continuation);
        updateAttachment.database = obj;
        return updateAttachment;
    }

    @Override
    public final Object invoke(Object zennonixDB, Object continuation) {
        return ((UpdateAttachment) create((ZennonixDB) zennonixDB, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewUtils.throwOnFailure(result);
        FeedbackAttachmentDao attachmentStore = ((ZennonixDB) database).attachmentDao();
        AttachmentEntity attachmentEntity = this.attachment;
        RoomDatabase roomDatabase = (ZennonixDB_Impl) attachmentStore.database;
        // Room check that rejects this blocking write when it is called from a suspending
        // transaction's context.
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            attachmentStore.updateAdapter.handle(attachmentEntity);
            // Success is marked only after handle returns; a throw from handle reaches
            // endTransaction without it, and the write is rolled back.
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Runs on both the return path and the exception path, so the transaction is never
            // left open.
            roomDatabase.endTransaction();
        }
    }
}
