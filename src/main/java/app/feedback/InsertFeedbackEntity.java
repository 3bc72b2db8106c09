/*
 * Has the same shape as the other suspend blocks: the constructor captures a FeedbackEntity,
 * create pairs a new instance with the receiver database, and invoke runs it straight away.
 * invokeSuspend writes up to two debug lines, then inserts through the feedback DAO's
 * feedbackInserter and boxes the id that comes back.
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
 * Suspend block run against an ZennonixDB. It inserts one FeedbackEntity in its own transaction and
 * returns the new row id as a Long.
 */
public final class InsertFeedbackEntity extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object database;
    public final FeedbackEntity feedback;

    public InsertFeedbackEntity(FeedbackEntity feedbackEntity, Continuation continuation) {
        super(2, continuation);
        this.feedback = feedbackEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        InsertFeedbackEntity insertFeedbackEntity = new InsertFeedbackEntity(feedback, continuation);
        insertFeedbackEntity.database = obj;
        return insertFeedbackEntity;
    }

    @Override
    public final Object invoke(Object zennonixDB, Object continuation) {
        return ((InsertFeedbackEntity) create((ZennonixDB) zennonixDB, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewUtils.throwOnFailure(result);
        ZennonixDB zennonixDB = (ZennonixDB) database;
        FeedbackEntity feedbackEntity = feedback;
        // The entity's message text is put into the log line, and the concatenation runs even when
        // debug is off.
        String logMessage = "FeedbackEntity: " + feedbackEntity.message;
        if (ZennonixModule.isDebugEnabled()) {
            Log.d("Zennonix Debug", logMessage, null);
        }
        if (ZennonixModule.isDebugEnabled()) {
            Log.d("Zennonix Debug", "Feedback entity has been inserted in the database.", null);
        }
        FeedbackDao tagCreationBinding = zennonixDB.feedbackDao();
        // The DAO's database field is cast to ZennonixDB_Impl and used as the RoomDatabase that
        // brackets the insert.
        RoomDatabase roomDatabase = (ZennonixDB_Impl) tagCreationBinding.database;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            // The id is captured before success is marked, so the value returned below belongs to
            // a committed insert.
            long insertAndReturnId = tagCreationBinding.feedbackInserter.insertAndReturnId(feedbackEntity);
            roomDatabase.setTransactionSuccessful();
            // It is boxed as Long because the body returns Object; the finally block still ends
            // the transaction after this return.
            return Long.valueOf(insertAndReturnId);
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
