/*
 * Suspend block that, run with a ZennonixDB as receiver, returns the attachment DAO's
 * getAttachments result for the captured feedback's rowId. create builds a new instance that
 * shares the captured entity and holds the receiver, and invoke casts its arguments and runs the
 * body with Unit.
 */
package app.feedback;

import com.zoho.zennonix.core.ZennonixDB;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import util.ViewUtils;

public final class QueryAttachmentsByFeedback extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object database;
    public final FeedbackEntity feedback;

    public QueryAttachmentsByFeedback(FeedbackEntity feedbackEntity, Continuation continuation) {
        super(2, continuation);
        this.feedback = feedbackEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        QueryAttachmentsByFeedback queryAttachmentsByFeedback = new QueryAttachmentsByFeedback(feedback, continuation);
        queryAttachmentsByFeedback.database = obj;
        return queryAttachmentsByFeedback;
    }

    @Override
    public final Object invoke(Object zennonixDB, Object continuation) {
        return ((QueryAttachmentsByFeedback) create((ZennonixDB) zennonixDB, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewUtils.throwOnFailure(result);
        // The key is rowId, not id, so an entity whose rowId was never assigned queries with 0.
        return ((ZennonixDB) database).attachmentDao().getAttachments(this.feedback.rowId);
    }
}
