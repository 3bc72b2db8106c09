/*
 * Provides the data-access operations for the Restoration table, using one shared database object.
 * Removal and insertion are passed to ViewBindings.execute as RecentSearchFetch tasks along with a
 * continuation. The two observe methods instead bind a parameterised SELECT and wrap it in a Flow
 * whose rows are mapped by RestorationQueryCallable. That callable reads back through this
 * object's __db field and its recurring-model converter fields, so those fields are shared state
 * between the two classes. The insert, update, delete and upsert adapters are all built once in
 * the constructor from the same database.
 */
package app.db;

import app.notifications.EntityAdapter;
import app.notifications.RecentSearchFetch;

import typeconverters.AppContext;

import F7.i_2;

import androidx.room.RoomSQLiteQuery;

import com.zoho.mail.task.core.database.ZohoTodoDataBase_Impl;

import upsert.UpsertionAdapter;

import java.util.TreeMap;

import kotlinx.coroutines.flow.Flow;

import roomflow.ViewBindings;

import app.dispatch.MultiTypeHandler;
import bindings.ToolbarBinding;
import app.database.update.ModelUpdateAdapter;
import jsonconvert.JsonConverter;
import jsonconvert.JsonDecoder;
import querypool.ContinuationUtils;
import restoration.Restoration;

public final class RestorationDaoImpl implements RestorationDao {
    public final ZohoTodoDataBase_Impl __db;
    public final EntityAdapter __insertionAdapterOfRestoration;

    public final EntityAdapter __updateAdapterOfRestoration;

    public final EntityAdapter __deletionAdapterOfRestoration;

    public final UpsertionAdapter __upsertionAdapterOfRestoration;
    public final AppContext restorationConverter = new AppContext();

    /**
     * RestorationQueryCallable reaches into these converters' serializers to decode the day, week,
     * month and year recurring columns. Replacing one changes how every observed row is decoded.
     */
    public final
    MultiTypeHandler dayConverter = new MultiTypeHandler(7);

    public final JsonConverter weekConverter = new JsonConverter(8);

    public final ToolbarBinding monthConverter = new ToolbarBinding(8);

    public final JsonDecoder yearConverter = new JsonDecoder(9);

    public RestorationDaoImpl(final ZohoTodoDataBase_Impl __db) {
        this.__db = __db;
        this.__insertionAdapterOfRestoration = new EntityAdapter(__db, 10);
        this.__deletionAdapterOfRestoration = new EntityAdapter(__db, 11);
        this.__updateAdapterOfRestoration = new EntityAdapter(__db, 12);
        // The upsertion adapter pairs an insert adapter (kind 0) with an update adapter (kind 1),
        // both built from this DAO and database. The leading 9 is passed through unchanged.
        this.__upsertionAdapterOfRestoration = new UpsertionAdapter(9, new DynamicInsertAdapter(this, __db, 0), new ModelUpdateAdapter(this, __db, 1));
    }

    @Override
    public final Object removeByKey(final String restorationArgs, final i_2 continuation) {
        // The number 6 tags the RecentSearchFetch task, which is built with this DAO and the key.
        // The outcome is delivered through the continuation rather than returned directly.
        return ViewBindings.execute(this.__db, new RecentSearchFetch(6, this, restorationArgs), continuation);
    }

    @Override
    public final Flow observeRestorations(final String restorationArgs, final String restorationGroupId, final String restorationEntityId) {
        TreeMap queryPool = RoomSQLiteQuery.queryPool;
        // The 3 passed to acquire matches the three placeholders. Bind positions 1 to 3 follow
        // their order in the WHERE clause: key, group id, entity id.
        final RoomSQLiteQuery acquire = ContinuationUtils.acquire(3, "SELECT * FROM Restoration WHERE restorationKey =? AND restorationGroupId = ? And restorationEntityId = ?");
        // A null argument binds SQL NULL. Because NULL = NULL is never true in SQL, a null value
        // for any filter matches no rows, and the flow yields null.
        if (restorationArgs == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, restorationArgs);
        }
        if (restorationGroupId == null) {
            acquire.bindNull(2);
        }
        else {
            acquire.bindString(2, restorationGroupId);
        }
        if (restorationEntityId == null) {
            acquire.bindNull(3);
        }
        else {
            acquire.bindString(3, restorationEntityId);
        }
        // The Restoration table name is passed with the query. Callable kind 0 maps the first row
        // of each result.
        return ViewBindings.createFlow(this.__db, new String[] { "Restoration" }, new RestorationQueryCallable(this, acquire, 0));
    }

    @Override
    public final Flow observeRestorationsForComment(final String restorationArgs, final String restorationGroupId, final String restorationEntityId, final String restorationParentCommentId) {
        TreeMap queryPool = RoomSQLiteQuery.queryPool;
        // Same filter as the three-column query, plus the parent comment id in position 4, so
        // acquire gets a count of 4.
        final RoomSQLiteQuery acquire = ContinuationUtils.acquire(4, "SELECT * FROM Restoration WHERE restorationKey =? AND restorationGroupId = ? And restorationEntityId = ? And restorationParentCommentId = ?");
        if (restorationArgs == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, restorationArgs);
        }
        if (restorationGroupId == null) {
            acquire.bindNull(2);
        }
        else {
            acquire.bindString(2, restorationGroupId);
        }
        if (restorationEntityId == null) {
            acquire.bindNull(3);
        }
        else {
            acquire.bindString(3, restorationEntityId);
        }
        if (restorationParentCommentId == null) {
            acquire.bindNull(4);
        }
        else {
            acquire.bindString(4, restorationParentCommentId);
        }
        // Kind 1 selects the callable branch used for this comment-scoped query.
        return ViewBindings.createFlow(this.__db, new String[] { "Restoration" }, new RestorationQueryCallable(this, acquire, 1));
    }

    @Override
    public final Object insertRestoration(final Restoration restorationArgs, final i_2 continuation) {
        // Kind 7 tags the task that carries the Restoration to be stored, again completed through
        // the continuation.
        return ViewBindings.execute(this.__db, new RecentSearchFetch(7, this, restorationArgs), continuation);
    }
}
