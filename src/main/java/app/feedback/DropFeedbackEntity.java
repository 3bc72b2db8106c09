/*
 * Suspend block that, run with a ZennonixDB as receiver, passes the captured FeedbackEntity to the
 * feedback DAO's deleteFeedback and returns Unit; no attachment DAO call is made. create yields a
 * fresh instance holding the same entity and the receiver, and invoke runs it with Unit as the
 * resume value.
 */
package app.feedback;

import com.zoho.zennonix.core.ZennonixDB;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import util.ViewUtils;

public final class DropFeedbackEntity extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create, then cast to ZennonixDB in invokeSuspend.
     */
    public Object database;
    public final FeedbackEntity feedback;

    public DropFeedbackEntity(FeedbackEntity feedbackEntity, Continuation continuation) {
        super(2, continuation);
        this.feedback = feedbackEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DropFeedbackEntity dropFeedbackEntity = new DropFeedbackEntity(feedback, continuation);
        dropFeedbackEntity.database = obj;
        return dropFeedbackEntity;
    }

    @Override
    public final Object invoke(Object zennonixDB, Object continuation) {
        return ((DropFeedbackEntity) create((ZennonixDB) zennonixDB, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewUtils.throwOnFailure(result);
        ((ZennonixDB) database).feedbackDao().deleteFeedback(feedback);
        return Unit.INSTANCE;
    }
}
