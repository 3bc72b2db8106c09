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
import app.zennonix.util.ZennonixUtilsKt;
import app.common.ErrorNotifier;
import app.stats.AnrStatsDao;
import util.ViewUtils;

/**
 * Logs the attachment's current count, then passes the entity to the queryDao handler inside a
 * transaction. This class never changes count itself, so the logged value is the one held before
 * the handler runs.
 */
public final class IncrementAttachmentCount extends SuspendLambda implements Function2 {
    public Object database;
    public final AttachmentEntity attachment;

    public IncrementAttachmentCount(AttachmentEntity attachmentEntity, Continuation continuation) {
        super(2, continuation);
        this.attachment = attachmentEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        IncrementAttachmentCount incrementAttachmentCount = new IncrementAttachmentCount(attachment, continuation);
        incrementAttachmentCount.database = obj;
        return incrementAttachmentCount;
    }

    @Override
    public final Object invoke(Object zennonixDB, Object continuation) {
        return ((IncrementAttachmentCount) create((ZennonixDB) zennonixDB, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewUtils.throwOnFailure(result);
        ZennonixDB zennonixDB = (ZennonixDB) database;
        AttachmentEntity attachmentEntity = attachment;
        String logMessage = ErrorNotifier.buildMessage(attachmentEntity.count, "Threshold counter increase in Attachment. Count: ");
        ZennonixUtilsKt companion = ZennonixModule.Companion;
        companion.getClass();
        if (ZennonixUtilsKt.isDebugEnabled()) {
            Log.d("Zennonix Debug", logMessage, null);
        }
        AttachmentStore attachmentStore = zennonixDB.d();
        RoomDatabase roomDatabase = (ZennonixDB_Impl) attachmentStore.database;
        roomDatabase.assertNotSuspendingTransaction();
        // The write commits only if handle returns. Otherwise endTransaction in finally rolls it
        // back.
        roomDatabase.beginTransaction();
        try {
            ((AnrStatsDao) attachmentStore.queryDao).handle(attachmentEntity);
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
