/*
 * Suspend block that, run with a ZennonixDB as receiver, removes a feedback entity and then its
 * attachments, keyed by the entity's rowId, and returns Unit. As in the other blocks here, create
 * gives each run a new instance holding the receiver, and invoke starts it at once.
 */
package app.feedback;

import com.zoho.zennonix.core.ZennonixDB;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import util.ViewUtils;

public final class DeleteFeedbackEntity extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object database;
    public final FeedbackEntity feedback;

    public DeleteFeedbackEntity(FeedbackEntity feedbackEntity, Continuation continuation) {
        super(2, continuation);
        this.feedback = feedbackEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DeleteFeedbackEntity deleteFeedbackEntity = new DeleteFeedbackEntity(feedback, continuation);
        deleteFeedbackEntity.database = obj;
        return deleteFeedbackEntity;
    }

    @Override
    public final Object invoke(Object zennonixDB, Object continuation) {
        return ((DeleteFeedbackEntity) create((ZennonixDB) zennonixDB, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewUtils.throwOnFailure(result);
        ZennonixDB zennonixDB = (ZennonixDB) database;
        // The feedback delete runs first, and no transaction is opened here around the two calls,
        // so a throw from it leaves clearAttachments unrun.
        zennonixDB.feedbackDao().deleteFeedback(feedback);
        zennonixDB.attachmentDao().clearAttachments(feedback.rowId);
        return Unit.INSTANCE;
    }
}
