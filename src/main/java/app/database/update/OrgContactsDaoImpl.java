/*
 * Reads and writes the OrgContacts table through Room. Bulk insert and delete-all each run inside
 * a transaction. Single-row and list reads map cursor columns by position into OrgContacts. Paged
 * reads build SQL whose placeholder count matches the argument list, bind every argument as a
 * string, and hand the prepared statement to OrgContactsPagingSource, which wraps it with LIMIT
 * and OFFSET for each page. getAllContacts and every paging source follow table changes through
 * the database's invalidation tracker, and each write first asserts it is not running under a
 * suspending transaction.
 */
package app.database.update;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zoho.mail.task.core.database.ZohoTodoDataBase_Impl;
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import orgcontacts.OrgContactsDao;
import typeconverters.AppContext;

public final class OrgContactsDaoImpl implements OrgContactsDao {
    /**
     * Shared with every paging source this class creates; used for transactions, queries and the
     * invalidation tracker.
     */
    public final ZohoTodoDataBase_Impl database;
    /**
     * Kind 1 produces INSERT OR REPLACE, so inserting a contact whose key already exists
     * overwrites the stored row.
     */
    public final OrgContactsInsertAdapter insertAdapter;
    /**
     * Acquired and released around each delete so that one compiled DELETE statement can be reused
     * across calls.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    /**
     * Handed to the insert adapter and paging sources through the dao reference; the conversions
     * themselves go through AppContext's static methods.
     */
    public final AppContext converters = new AppContext();

    public OrgContactsDaoImpl(ZohoTodoDataBase_Impl database) {
        this.database = database;
        new OrgContactsInsertAdapter(this, database, 0);
        this.insertAdapter = new OrgContactsInsertAdapter(this, database, 1);
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM OrgContacts";
            }
        };
    }

    @Override
    public final void deleteAll() {
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedStatement = this.deleteAllStatement;
        // The release in the outer finally runs even when the transaction fails.
        // setTransactionSuccessful is reached only after the delete returns, so if it throws, the
        // transaction ends unmarked and is rolled back.
        SupportSQLiteStatement statement = sharedStatement.acquire();
        try {
            db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            sharedStatement.release(statement);
        }
    }

    /**
     * The whole list is written in one transaction, so a failure on any row rolls back every row
     * of the call; an empty list commits without writing anything.
     */
    @Override
    public final void insertAllContacts(List<OrgContacts> contacts) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(contacts);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final boolean isEmptyContacts() {
        // LIMIT 1 keeps the check to reading at most one row, however large the table is.
        List<OrgContacts> rows = query("SELECT * FROM OrgContacts LIMIT 1", new String[0]);
        return rows.isEmpty();
    }

    @Override
    public final OrgContacts getContact(String zuid) {
        List<OrgContacts> rows = query("SELECT * FROM OrgContacts WHERE contactZuId = ? LIMIT 1", new String[] { zuid });
        // Returns null when no row has that contactZuId.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public final LiveData<List<OrgContacts>> getAllContacts() {
        // The LiveData reruns the full query whenever the OrgContacts table is reported changed;
        // false means the query is not wrapped in a transaction.
        return database.getInvalidationTracker().createLiveData(new String[] { "OrgContacts" }, false,
                () -> query("SELECT * FROM OrgContacts", new String[0]));
    }

    @Override
    public final PagingSource<Integer, OrgContacts> getContactPaged() {
        // Highest weightage first; ties are ordered by firstName ignoring case.
        return paged("SELECT * FROM OrgContacts ORDER BY weightage DESC, firstName COLLATE NOCASE", Collections.emptyList());
    }

    @Override
    public final PagingSource<Integer, OrgContacts> getContactPaged(List<String> ids) {
        // The IN test yields 1 for listed contacts and 0 for the rest, so DESC puts the listed
        // ones first; for example ids ["a","b"] give "IN (?,?)" bound to a and b.
        return paged("SELECT * FROM OrgContacts ORDER BY contactZuId IN (" + marks(ids.size()) + ") DESC, weightage DESC, firstName COLLATE NOCASE", ids);
    }

    @Override
    public final PagingSource<Integer, OrgContacts> getSearchedContactPaged(String query) {
        // SEARCH has three placeholders, so the same text is bound three times and matched as a
        // substring of first name, last name or primary email.
        return paged("SELECT * FROM OrgContacts WHERE " + SEARCH + " ORDER BY weightage DESC, firstName COLLATE NOCASE", Arrays.asList(query, query, query));
    }

    @Override
    public final PagingSource<Integer, OrgContacts> getSearchedContactPagedOrderBy(String query, List<String> ids) {
        // The search arguments come first because SEARCH's placeholders appear in the SQL before
        // the IN list's; binding positions follow their order in the text.
        ArrayList<String> args = new ArrayList<>(Arrays.asList(query, query, query));
        args.addAll(ids);
        return paged("SELECT * FROM OrgContacts WHERE " + SEARCH + " ORDER BY contactZuId IN (" + marks(ids.size()) + ") DESC, weightage DESC, firstName COLLATE NOCASE", args);
    }

    private static final String SEARCH = "(firstName LIKE '%' || ? || '%' OR lastName LIKE '%' || ? || '%' OR primaryEmailId LIKE '%' || ? || '%')";

    /**
     * Builds the IN list placeholders, for example count 3 gives "?,?,?" and count 0 gives an
     * empty string.
     */
    private static String marks(int count) {
        return String.join(",", Collections.nCopies(count, "?"));
    }

    /**
     * Arguments are bound to positions 1 through n in list order. The statement is not released
     * here because the paging source keeps it and copies its SQL and bindings into every count and
     * page query; kind 0 makes that source look columns up by name.
     */
    private PagingSource<Integer, OrgContacts> paged(String sql, List<String> args) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, args.size());
        for (int i = 0; i < args.size(); i++) {
            statement.bindString(i + 1, args.get(i));
        }
        return new OrgContactsPagingSource(this, statement, database, new String[] { "OrgContacts" }, 0);
    }

    /**
     * Used by the non-paged reads; the statement is released and the cursor closed in the finally
     * even when mapping a row throws.
     */
    private List<OrgContacts> query(String sql, String[] args) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            statement.bindString(i + 1, args[i]);
        }
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            ArrayList<OrgContacts> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Columns are read by position 0 to 17, which assumes SELECT * returns them in the
                // order of the insert column list; emails is turned back into a list by
                // AppContext.toStringList and any nonzero isWritable becomes true.
                rows.add(new OrgContacts(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3),
                        AppContext.toStringList(cursor.getString(4)), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                        cursor.getInt(8) != 0, cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12),
                        cursor.getInt(13), cursor.getLong(14), cursor.getInt(15), cursor.getLong(16), cursor.getInt(17)));
            }
            return rows;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
