/*
 * Suspend block that, run with a ZennonixDB as receiver, clears rows tied to one feedback id
 * through two prepared statements owned by the DAOs, one after the other. The constructor captures
 * the id. create builds a fresh instance that holds the receiver in database, and invoke chains
 * create with invokeSuspend, so every run uses its own object. The first transaction has already
 * ended before the second begins, and the block returns Unit.
 */
package app.feedback;

import android.util.Log;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zoho.zennonix.core.ZennonixDB;
import com.zoho.zennonix.core.ZennonixDB_Impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.zennonix.util.ZennonixModule;
import util.ViewUtils;

/**
 * Runs the attachment DAO's statement and then the feedback DAO's delete statement. Both are
 * bound to feedbackId, and each runs in its own transaction. An exception in the first leaves the
 * second unrun.
 */
public final class ClearFeedbackTables extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receiver stored by create and cast to ZennonixDB in invokeSuspend.
     */
    public Object database;
    public final int feedbackId;

    public ClearFeedbackTables(int i, Continuation continuation) {
        super(2, continuation);
        this.feedbackId = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ClearFeedbackTables clearFeedbackTables = new ClearFeedbackTables(feedbackId, continuation);
        clearFeedbackTables.database = obj;
        return clearFeedbackTables;
    }

    @Override
    public final Object invoke(Object zennonixDB, Object continuation) {
        return ((ClearFeedbackTables) create((ZennonixDB) zennonixDB, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resume value goes to ViewUtils.throwOnFailure before any database work starts.
        ViewUtils.throwOnFailure(result);
        ZennonixDB zennonixDB = (ZennonixDB) database;
        FeedbackAttachmentDao attachmentStore = zennonixDB.attachmentDao();
        RoomDatabase roomDatabase = (ZennonixDB_Impl) attachmentStore.database;
        // Room check that rejects this blocking write when it is called from a suspending
        // transaction's context.
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement attachmentStatement = attachmentStore.deleteByFeedbackStatement;
        // The finally block releases this acquired statement even when the delete throws, so the
        // DAO can hand it out again.
        SupportSQLiteStatement statement = attachmentStatement.acquire();
        int i = feedbackId;
        statement.bindLong(1, i);
        roomDatabase.beginTransaction();
        try {
            // runs the statement with the bound id
            statement.executeUpdateDelete();
            // Marking success before endTransaction is what commits the change; a throw skips this
            // line and the delete is rolled back.
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            attachmentStatement.release(statement);
        }
        FeedbackDao tagCreationBinding = zennonixDB.feedbackDao();
        RoomDatabase roomDatabase2 = (ZennonixDB_Impl) tagCreationBinding.database;
        roomDatabase2.assertNotSuspendingTransaction();
        SharedSQLiteStatement feedbackStatement = tagCreationBinding.deleteStatement;
        SupportSQLiteStatement statement2 = feedbackStatement.acquire();
        // The same id kept in i is bound again, so both statements target the one feedback.
        statement2.bindLong(1, i);
        roomDatabase2.beginTransaction();
        try {
            statement2.executeUpdateDelete();
            roomDatabase2.setTransactionSuccessful();
        } finally {
            roomDatabase2.endTransaction();
            feedbackStatement.release(statement2);
        }
        // Logged only after both deletes have returned, and only when debug is enabled.
        if (ZennonixModule.isDebugEnabled()) {
            Log.d("Zennonix Debug", "Feedback and Attachment tables have been cleared from the foreground service.", null);
        }
        return Unit.INSTANCE;
    }
}
