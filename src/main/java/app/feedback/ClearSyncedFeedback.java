/*
 * Suspend block that, run with a ZennonixDB as receiver, removes one captured FeedbackEntity
 * through the feedback DAO and returns Unit. create makes a fresh instance that holds the same
 * entity reference and the receiver, and invoke runs it at once with Unit as the resume value.
 * Only deleteFeedback is called here; no attachment DAO call is made.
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

public final class ClearSyncedFeedback extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receiver stored by create and cast to ZennonixDB in invokeSuspend.
     */
    public Object database;
    public final FeedbackEntity feedback;

    public ClearSyncedFeedback(FeedbackEntity feedbackEntity, Continuation continuation) {
        super(2, continuation);
        this.feedback = feedbackEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ClearSyncedFeedback clearSyncedFeedback = new ClearSyncedFeedback(feedback, continuation);
        clearSyncedFeedback.database = obj;
        return clearSyncedFeedback;
    }

    @Override
    public final Object invoke(Object zennonixDB, Object continuation) {
        return ((ClearSyncedFeedback) create((ZennonixDB) zennonixDB, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewUtils.throwOnFailure(result);
        ZennonixDB zennonixDB = (ZennonixDB) database;
        if (ZennonixModule.isDebugEnabled()) {
            Log.d("Zennonix Debug", "Removed FeedbackEntity. All attachments have been synced or are empty.", null);
        }
        // The whole captured entity, not just its rowId, is handed to deleteFeedback.
        zennonixDB.feedbackDao().deleteFeedback(feedback);
        return Unit.INSTANCE;
    }
}
