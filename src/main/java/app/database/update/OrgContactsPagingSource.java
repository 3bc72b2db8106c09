/*
 * Loads OrgContacts rows in pages for the Paging library from one prepared Room query. The first
 * load registers an invalidation observer for the given tables and counts the query's rows inside
 * a transaction. Every load then wraps the query in an outer SELECT with LIMIT and OFFSET, maps
 * the cursor with convertRows2 and returns a page whose keys are row offsets. A table change
 * invalidates the source, after which any load that finishes returns an invalid result, so the
 * Paging library asks for a new source; loads run on the database's query executor.
 */
package app.database.update;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import com.zoho.mail.task.core.database.ZohoTodoDataBase_Impl;
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.ExecutorsKt;

import typeconverters.AppContext;

public final class OrgContactsPagingSource extends PagingSource<Integer, OrgContacts> {
    /**
     * Used for queries, the counting transaction, the invalidation tracker and the query executor.
     */
    public final ZohoTodoDataBase_Impl database;
    /**
     * The base query with its arguments already bound. It is never executed itself, only copied
     * into the count and page queries, so its SQL and bindings must stay unchanged for the life of
     * the source.
     */
    public final RoomSQLiteQuery query;
    public final OrgContactsDaoImpl dao;
    public final InvalidationTracker.Observer observer;
    /**
     * -1 means not yet counted. The first load sets it once, and every later load passes the same
     * value to queryPage; table changes invalidate the source rather than updating the count.
     */
    public final AtomicInteger itemCount;
    /**
     * Chooses the row-mapping branch in convertRows2; the dao passes 0.
     */
    public final int kind;
    /**
     * Set by the first load so the observer is registered only once.
     */
    private boolean registered;

    public OrgContactsPagingSource(OrgContactsDaoImpl dao, RoomSQLiteQuery query, ZohoTodoDataBase_Impl database, String[] tables, int kind) {
        super();
        this.kind = kind;
        this.dao = dao;
        this.query = query;
        this.database = database;
        this.itemCount = new AtomicInteger(-1);
        // The observer is built over the tables passed in and invalidates this source.
        this.observer = new InvalidationTracker.Observer(tables) {
            @Override
            public void onInvalidated(Set<String> changed) {
                // Marks the source invalid; queryPage checks that flag after each query.
                invalidate();
            }
        };
    }

    /**
     * Builds one page for loadParams against query, passing itemCount through and mapping rows
     * with convertRows2. The invalid result can replace a page that was already read.
     */
    public static final LoadResult<Integer, OrgContacts> queryPage(OrgContactsPagingSource orgContactsPagingSource, LoadParams<Integer> loadParams, int itemCount) {
        Integer key = loadParams.getKey();
        // A null key, as on the first refresh, starts at row 0.
        int start = key == null ? 0 : key;
        int loadSize = loadParams.getLoadSize();
        // Near the top a prepend can only fetch the rows above start, for example start 20 with
        // loadSize 30 gives limit 20; otherwise the limit is loadSize.
        int limit = loadParams instanceof LoadParams.Prepend && start < loadSize ? start : loadSize;
        int offset;
        if (loadParams instanceof LoadParams.Prepend) {
            // A prepend reads the rows just before start: start 60 with loadSize 30 gives offset
            // 30, and start 20 gives offset 0, which with limit 20 reads rows 0 to 19.
            offset = start < loadSize ? 0 : start - loadSize;
        } else if (loadParams instanceof LoadParams.Append) {
            // An append continues from the key, which a previous page returned as its next row
            // offset.
            offset = start;
        } else {
            // A refresh key at or past the end is pulled back to fill the last page: itemCount
            // 100, loadSize 30 and start 120 give offset 70, while itemCount 10 gives max(0, -20)
            // = 0.
            offset = start >= itemCount ? Math.max(0, itemCount - loadSize) : start;
        }
        RoomSQLiteQuery source = orgContactsPagingSource.query;
        // The two new placeholders follow the base query's, so with three bound search arguments
        // LIMIT is ?4 and OFFSET is ?5.
        RoomSQLiteQuery page = RoomSQLiteQuery.acquire("SELECT * FROM ( " + source.getSql() + " ) LIMIT ? OFFSET ?", source.getArgCount() + 2);
        // Puts the base query's bindings at positions 1 through argCount of the page query.
        page.copyArgumentsFrom(source);
        page.bindLong(source.getArgCount() + 1, limit);
        page.bindLong(source.getArgCount() + 2, offset);
        // The cursor is closed and the page statement released in the finally even if mapping a
        // row throws.
        Cursor cursor = orgContactsPagingSource.database.query(page, null);
        List<OrgContacts> rows;
        try {
            rows = orgContactsPagingSource.convertRows2(cursor);
        } finally {
            cursor.close();
            page.release();
        }
        // Offset of the first row after this page, used as the next key.
        int next = offset + rows.size();
        // prevKey is null at offset 0 or on an empty page, otherwise it is this page's offset,
        // which a prepend reads backward from. nextKey is null on an empty or short page or when
        // the end is reached. For itemCount 100, a refresh at offset 0 with limit 60 that returns
        // 60 rows gives prevKey null, nextKey 60, 0 rows before and 40 after; an append from 60
        // that returns 40 rows gives nextKey null and 0 after.
        LoadResult<Integer, OrgContacts> result = new LoadResult.Page<>(rows, offset <= 0 || rows.isEmpty() ? null : offset,
                rows.isEmpty() || rows.size() < limit || next >= itemCount ? null : next, offset, Math.max(0, itemCount - next));
        // Makes the tracker deliver any table changes already committed to its observers now, so
        // this source's observer can invalidate it before the check below.
        orgContactsPagingSource.database.getInvalidationTracker().refreshVersionsSync();
        // A source invalidated while querying reports the invalid result instead of the page
        return orgContactsPagingSource.getInvalid() ? new LoadResult.Invalid<>() : result;
    }

    // Kind 1 reads the columns by position, the other kinds look them up by name
    public final ArrayList convertRows2(Cursor cursor) {
        // Every branch builds one OrgContacts per cursor row in cursor order, with list capacity
        // set from the cursor's row count.
        ArrayList result;
        switch(this.kind) {
            case 0: {
            // Column positions are resolved once before the loop; getColumnIndexOrThrow throws if
            // the cursor has no column of that name, so a SELECT that drops a column fails here
            // instead of shifting fields.
            final int contactIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
            final int contactTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactType");
            final int contactZuIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactZuId");
            final int createdTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdTime");
            final int emailsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emails");
            final int firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
            final int genderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
            final int isOrgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isOrg");
            final int isWritableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isWritable");
            final int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
            final int nickNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickName");
            final int photoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoUrl");
            final int primaryEmailIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryEmailId");
            final int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int updatedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedTime");
            final int usageCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "usageCount");
            final int zidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "zid");
            final int weightageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weightage");
            final ArrayList rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String contactId = cursor.isNull(contactIdIndex) ? null : cursor.getString(contactIdIndex);
                final String contactType = cursor.isNull(contactTypeIndex) ? null : cursor.getString(contactTypeIndex);
                final String contactZuId = cursor.isNull(contactZuIdIndex) ? null : cursor.getString(contactZuIdIndex);
                final long createdTime = cursor.getLong(createdTimeIndex);
                final String emailsValue = cursor.isNull(emailsIndex) ? null : cursor.getString(emailsIndex);
                final AppContext converters = this.dao.converters;
                // A NULL emails column reaches AppContext.toStringList as null.
                final List emails = AppContext.toStringList(emailsValue);
                final String firstName = cursor.isNull(firstNameIndex) ? null : cursor.getString(firstNameIndex);
                final String gender = cursor.isNull(genderIndex) ? null : cursor.getString(genderIndex);
                final String isOrg = cursor.isNull(isOrgIndex) ? null : cursor.getString(isOrgIndex);
                // Any nonzero stored value maps to true and 0 maps to false, matching the 1 and 0
                // the insert adapter writes.
                final int writableFlag = cursor.getInt(isWritableIndex);
                boolean writable = true;
                if (writableFlag == 0) {
                    writable = false;
                }
                final boolean isWritable = writable;
                final String lastName = cursor.isNull(lastNameIndex) ? null : cursor.getString(lastNameIndex);
                final String nickName = cursor.isNull(nickNameIndex) ? null : cursor.getString(nickNameIndex);
                final String photoUrl = cursor.isNull(photoUrlIndex) ? null : cursor.getString(photoUrlIndex);
                final String primaryEmailId = cursor.isNull(primaryEmailIdIndex) ? null : cursor.getString(primaryEmailIdIndex);
                final int status = cursor.getInt(statusIndex);
                final long updatedTime = cursor.getLong(updatedTimeIndex);
                final int usageCount = cursor.getInt(usageCountIndex);
                final long zid = cursor.getLong(zidIndex);
                final int weightage = cursor.getInt(weightageIndex);
                // Constructor arguments follow the insert column order, from contactId to
                // weightage.
                final OrgContacts orgContacts = new OrgContacts(contactId, contactType, contactZuId, createdTime, emails, firstName, gender, isOrg, isWritable, lastName, nickName, photoUrl, primaryEmailId, status, updatedTime, usageCount, zid, weightage);
                rows.add(orgContacts);
            }
            // This branch leaves through break and the return at the end of the method; kinds 2
            // and other values return from inside their cases.
            result = rows;
            break;
            }
            case 1: {
            // Positions 0 to 17 assume the cursor's columns come in the insert column order; a
            // query with another column list would put values into the wrong fields.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String contactId = cursor.isNull(0) ? null : cursor.getString(0);
                final String contactType = cursor.isNull(1) ? null : cursor.getString(1);
                final String contactZuId = cursor.isNull(2) ? null : cursor.getString(2);
                final long createdTime = cursor.getLong(3);
                final String emailsValue = cursor.isNull(4) ? null : cursor.getString(4);
                final AppContext converters = this.dao.converters;
                // Same emails conversion as the name-based branches, including a null column
                // passed as null.
                final List emails = AppContext.toStringList(emailsValue);
                final String firstName = cursor.isNull(5) ? null : cursor.getString(5);
                final String gender = cursor.isNull(6) ? null : cursor.getString(6);
                final String isOrg = cursor.isNull(7) ? null : cursor.getString(7);
                // Same nonzero-is-true mapping as in kind 0.
                final int writableFlag = cursor.getInt(8);
                boolean writable = true;
                if (writableFlag == 0) {
                    writable = false;
                }
                final boolean isWritable = writable;
                final String lastName = cursor.isNull(9) ? null : cursor.getString(9);
                final String nickName = cursor.isNull(10) ? null : cursor.getString(10);
                final String photoUrl = cursor.isNull(11) ? null : cursor.getString(11);
                final String primaryEmailId = cursor.isNull(12) ? null : cursor.getString(12);
                final int status = cursor.getInt(13);
                final long updatedTime = cursor.getLong(14);
                final int usageCount = cursor.getInt(15);
                final long zid = cursor.getLong(16);
                final int weightage = cursor.getInt(17);
                final OrgContacts orgContacts = new OrgContacts(contactId, contactType, contactZuId, createdTime, emails, firstName, gender, isOrg, isWritable, lastName, nickName, photoUrl, primaryEmailId, status, updatedTime, usageCount, zid, weightage);
                result.add(orgContacts);
            }
            break;
            }
            case 2: {
            // Kind 2 maps rows exactly as kind 0 does, by column name.
            final int contactIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
            final int contactTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactType");
            final int contactZuIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactZuId");
            final int createdTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdTime");
            final int emailsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emails");
            final int firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
            final int genderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
            final int isOrgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isOrg");
            final int isWritableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isWritable");
            final int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
            final int nickNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickName");
            final int photoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoUrl");
            final int primaryEmailIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryEmailId");
            final int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int updatedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedTime");
            final int usageCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "usageCount");
            final int zidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "zid");
            final int weightageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weightage");
            final ArrayList<OrgContacts> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String contactId = cursor.isNull(contactIdIndex) ? null : cursor.getString(contactIdIndex);
                final String contactType = cursor.isNull(contactTypeIndex) ? null : cursor.getString(contactTypeIndex);
                final String contactZuId = cursor.isNull(contactZuIdIndex) ? null : cursor.getString(contactZuIdIndex);
                final long createdTime = cursor.getLong(createdTimeIndex);
                final String emailsValue = cursor.isNull(emailsIndex) ? null : cursor.getString(emailsIndex);
                final AppContext converters = this.dao.converters;
                final List emails = AppContext.toStringList(emailsValue);
                final String firstName = cursor.isNull(firstNameIndex) ? null : cursor.getString(firstNameIndex);
                final String gender = cursor.isNull(genderIndex) ? null : cursor.getString(genderIndex);
                final String isOrg = cursor.isNull(isOrgIndex) ? null : cursor.getString(isOrgIndex);
                final int writableFlag = cursor.getInt(isWritableIndex);
                boolean writable = true;
                if (writableFlag == 0) {
                    writable = false;
                }
                final boolean isWritable = writable;
                final String lastName = cursor.isNull(lastNameIndex) ? null : cursor.getString(lastNameIndex);
                final String nickName = cursor.isNull(nickNameIndex) ? null : cursor.getString(nickNameIndex);
                final String photoUrl = cursor.isNull(photoUrlIndex) ? null : cursor.getString(photoUrlIndex);
                final String primaryEmailId = cursor.isNull(primaryEmailIdIndex) ? null : cursor.getString(primaryEmailIdIndex);
                final int status = cursor.getInt(statusIndex);
                final long updatedTime = cursor.getLong(updatedTimeIndex);
                final int usageCount = cursor.getInt(usageCountIndex);
                final long zid = cursor.getLong(zidIndex);
                final int weightage = cursor.getInt(weightageIndex);
                final OrgContacts orgContacts = new OrgContacts(contactId, contactType, contactZuId, createdTime, emails, firstName, gender, isOrg, isWritable, lastName, nickName, photoUrl, primaryEmailId, status, updatedTime, usageCount, zid, weightage);
                rows.add(orgContacts);
            }
            return rows;
            }
            default: {
            // Every kind other than 0, 1 and 2 also maps rows by column name.
            final int contactIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
            final int contactTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactType");
            final int contactZuIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactZuId");
            final int createdTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdTime");
            final int emailsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emails");
            final int firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
            final int genderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
            final int isOrgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isOrg");
            final int isWritableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isWritable");
            final int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
            final int nickNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickName");
            final int photoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoUrl");
            final int primaryEmailIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryEmailId");
            final int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int updatedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedTime");
            final int usageCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "usageCount");
            final int zidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "zid");
            final int weightageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weightage");
            final ArrayList<OrgContacts> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String contactId = cursor.isNull(contactIdIndex) ? null : cursor.getString(contactIdIndex);
                final String contactType = cursor.isNull(contactTypeIndex) ? null : cursor.getString(contactTypeIndex);
                final String contactZuId = cursor.isNull(contactZuIdIndex) ? null : cursor.getString(contactZuIdIndex);
                final long createdTime = cursor.getLong(createdTimeIndex);
                final String emailsValue = cursor.isNull(emailsIndex) ? null : cursor.getString(emailsIndex);
                final AppContext converters = this.dao.converters;
                final List emails = AppContext.toStringList(emailsValue);
                final String firstName = cursor.isNull(firstNameIndex) ? null : cursor.getString(firstNameIndex);
                final String gender = cursor.isNull(genderIndex) ? null : cursor.getString(genderIndex);
                final String isOrg = cursor.isNull(isOrgIndex) ? null : cursor.getString(isOrgIndex);
                final int writableFlag = cursor.getInt(isWritableIndex);
                boolean writable = true;
                if (writableFlag == 0) {
                    writable = false;
                }
                final boolean isWritable = writable;
                final String lastName = cursor.isNull(lastNameIndex) ? null : cursor.getString(lastNameIndex);
                final String nickName = cursor.isNull(nickNameIndex) ? null : cursor.getString(nickNameIndex);
                final String photoUrl = cursor.isNull(photoUrlIndex) ? null : cursor.getString(photoUrlIndex);
                final String primaryEmailId = cursor.isNull(primaryEmailIdIndex) ? null : cursor.getString(primaryEmailIdIndex);
                final int status = cursor.getInt(statusIndex);
                final long updatedTime = cursor.getLong(updatedTimeIndex);
                final int usageCount = cursor.getInt(usageCountIndex);
                final long zid = cursor.getLong(zidIndex);
                final int weightage = cursor.getInt(weightageIndex);
                final OrgContacts orgContacts = new OrgContacts(contactId, contactType, contactZuId, createdTime, emails, firstName, gender, isOrg, isWritable, lastName, nickName, photoUrl, primaryEmailId, status, updatedTime, usageCount, zid, weightage);
                rows.add(orgContacts);
            }
            return rows;
            }
        }
        // Reached only from kinds 0 and 1.
        return result;
    }

    // Registers the observer on the first load; the first load also counts the rows.
    private LoadResult<Integer, OrgContacts> loadPage(LoadParams<Integer> loadParams) {
        // The observer is added as a weak observer, so the tracker does not keep this source alive
        // once Paging drops it.
        if (!registered) {
            registered = true;
            database.getInvalidationTracker().addWeakObserver(observer);
        }
        // Counting happens only while itemCount still holds the -1 set in the constructor.
        if (itemCount.get() == -1) {
            // Counting and reading the first page in one transaction keeps the count consistent
            // with the rows read. With an empty result the count is 0, the refresh offset becomes
            // max(0, 0 - loadSize) = 0, and the page is empty with both keys null.
            return database.runInTransaction(() -> {
                // The count wraps the base SQL unchanged and copies its bindings, so it counts
                // exactly the rows the pages will read.
                RoomSQLiteQuery count = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ( " + query.getSql() + " )", query.getArgCount());
                count.copyArgumentsFrom(query);
                Cursor cursor = database.query(count, null);
                try {
                    // A cursor with no row is counted as 0.
                    itemCount.set(cursor.moveToFirst() ? cursor.getInt(0) : 0);
                } finally {
                    cursor.close();
                    count.release();
                }
                return queryPage(this, loadParams, itemCount.get());
            });
        }
        // Later loads reuse the stored count without querying it again.
        return queryPage(this, loadParams, itemCount.get());
    }

    /**
     * Paging calls this as a suspend function; loadPage itself runs blocking queries and returns
     * the page or the invalid result.
     */
    @Override
    public final Object load(LoadParams<Integer> loadParams, Continuation<? super LoadResult<Integer, OrgContacts>> continuation) {
        // Runs the load on the database's query executor.
        return BuildersKt.withContext(ExecutorsKt.from(database.getQueryExecutor()), (scope, inner) -> loadPage(loadParams), continuation);
    }

    @Override
    public final Integer getRefreshKey(PagingState<Integer, OrgContacts> pagingState) {
        // The anchor is the position the user was last near; with no anchor, null is returned and
        // queryPage starts the refresh at row 0.
        Integer num = pagingState.getAnchorPosition();
        if (num != null) {
            // Centres the refreshed page on the anchor: anchor 45 with pageSize 20 gives key 35,
            // and anchor 5 gives max(0, -5) = 0.
            return Integer.valueOf(Math.max(0, num - (pagingState.getConfig().pageSize / 2)));
        }
        return null;
    }

    /**
     * Lets Paging jump to a distant position by refreshing with a key there; queryPage supports
     * this by reporting the counts of rows before and after each page.
     */
    @Override
    public final boolean getJumpingSupported() {
        return true;
    }
}
