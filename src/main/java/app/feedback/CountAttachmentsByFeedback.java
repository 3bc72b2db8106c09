/*
 * Suspend block that, run with a ZennonixDB as receiver, returns whatever the attachment DAO's
 * getAttachments yields for the captured feedback's rowId. create builds a new instance that
 * shares the captured entity and holds the receiver. invoke casts its two arguments and runs the
 * body with Unit.
 */
package app.feedback;

import com.zoho.zennonix.core.ZennonixDB;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import util.ViewUtils;

public final class CountAttachmentsByFeedback extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object database;
    public final FeedbackEntity feedback;

    public CountAttachmentsByFeedback(FeedbackEntity feedbackEntity, Continuation continuation) {
        super(2, continuation);
        this.feedback = feedbackEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CountAttachmentsByFeedback countAttachmentsByFeedback = new CountAttachmentsByFeedback(feedback, continuation);
        countAttachmentsByFeedback.database = obj;
        return countAttachmentsByFeedback;
    }

    @Override
    public final Object invoke(Object zennonixDB, Object continuation) {
        return ((CountAttachmentsByFeedback) create((ZennonixDB) zennonixDB, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewUtils.throwOnFailure(result);
        // The lookup key is rowId, not id, so an entity whose rowId was never assigned queries
        // with 0.
        return ((ZennonixDB) database).attachmentDao().getAttachments(this.feedback.rowId);
    }
}
