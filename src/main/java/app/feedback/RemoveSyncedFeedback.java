/*
 * Suspend block that, run with a ZennonixDB as receiver, writes a debug line when enabled and then
 * removes the captured FeedbackEntity through the feedback DAO, returning Unit. create builds a
 * new instance that holds the same entity reference and the receiver, and invoke starts it
 * immediately. No attachment call is made here.
 */
package app.feedback;

import android.util.Log;

import com.zoho.zennonix.core.ZennonixDB;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.zennonix.util.ZennonixModule;
import util.ViewUtils;

public final class RemoveSyncedFeedback extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object database;
    /**
     * Captured by the constructor and passed along unchanged by create.
     */
    public final FeedbackEntity feedback;

    public RemoveSyncedFeedback(FeedbackEntity feedbackEntity, Continuation continuation) {
        super(2, continuation);
        this.feedback = feedbackEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RemoveSyncedFeedback removeSyncedFeedback = new RemoveSyncedFeedback(feedback, continuation);
        removeSyncedFeedback.database = obj;
        return removeSyncedFeedback;
    }

    @Override
    public final Object invoke(Object zennonixDB, Object continuation) {
        return ((RemoveSyncedFeedback) create((ZennonixDB) zennonixDB, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewUtils.throwOnFailure(result);
        ZennonixDB zennonixDB = (ZennonixDB) database;
        if (ZennonixModule.isDebugEnabled()) {
            Log.d("Zennonix Debug", "Removed FeedbackEntity. All attachments have been synced or are empty.", null);
        }
        // The whole entity object, not only its rowId, is passed to deleteFeedback.
        zennonixDB.feedbackDao().deleteFeedback(feedback);
        return Unit.INSTANCE;
    }
}
