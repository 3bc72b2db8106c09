/*
 * Suspend block that, run with a ZennonixDB as receiver, hands the captured FeedbackEntity to the
 * feedback DAO's deleteFeedback and returns Unit, without touching attachments. create makes a
 * fresh instance holding the same entity and the receiver, and invoke runs it straight away with
 * Unit.
 */
package app.feedback;

import com.zoho.zennonix.core.ZennonixDB;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import util.ViewUtils;

public final class RemoveFeedbackEntity extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receiver stored by create and cast to ZennonixDB when the body runs.
     */
    public Object database;
    public final FeedbackEntity feedback;

    public RemoveFeedbackEntity(FeedbackEntity feedbackEntity, Continuation continuation) {
        super(2, continuation);
        this.feedback = feedbackEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RemoveFeedbackEntity removeFeedbackEntity = new RemoveFeedbackEntity(feedback, continuation);
        removeFeedbackEntity.database = obj;
        return removeFeedbackEntity;
    }

    @Override
    public final Object invoke(Object zennonixDB, Object continuation) {
        return ((RemoveFeedbackEntity) create((ZennonixDB) zennonixDB, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Only the resume check and one deleteFeedback call happen here; no transaction is opened
        // in this block.
        ViewUtils.throwOnFailure(result);
        ((ZennonixDB) database).feedbackDao().deleteFeedback(feedback);
        return Unit.INSTANCE;
    }
}
