/*
 * Suspend block that, run with a ZennonixDB as receiver, calls the attachment DAO's
 * clearAttachments for the captured feedback's rowId and returns Unit. create puts the captured
 * entity reference into a new instance along with the receiver, and invoke runs that instance
 * straight away.
 */
package app.feedback;

import com.zoho.zennonix.core.ZennonixDB;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import util.ViewUtils;

public final class DeleteAttachmentsByFeedback extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object database;
    public final FeedbackEntity feedback;

    public DeleteAttachmentsByFeedback(FeedbackEntity feedbackEntity, Continuation continuation) {
        super(2, continuation);
        this.feedback = feedbackEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DeleteAttachmentsByFeedback deleteAttachmentsByFeedback = new DeleteAttachmentsByFeedback(feedback, continuation);
        deleteAttachmentsByFeedback.database = obj;
        return deleteAttachmentsByFeedback;
    }

    @Override
    public final Object invoke(Object zennonixDB, Object continuation) {
        return ((DeleteAttachmentsByFeedback) create((ZennonixDB) zennonixDB, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resume value goes to ViewUtils.throwOnFailure first; after that only the entity's
        // rowId is read, and it is passed to clearAttachments.
        ViewUtils.throwOnFailure(result);
        ((ZennonixDB) database).attachmentDao().clearAttachments(this.feedback.rowId);
        return Unit.INSTANCE;
    }
}
