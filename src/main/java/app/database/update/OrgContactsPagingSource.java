package app.database.update;

import B0.q0_2;
import B0.q1_2;
import B0.u1_2;
import B0.v1_2;
import B0.w1_2;

import android.database.Cursor;

import androidx.room.D_2;
import androidx.room.r_2;

import com.zoho.mail.task.core.database.ZohoTodoDataBase_Impl;
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;

import s4.b_2;
import E4.AppContext;

/**
 * Loads OrgContacts for one query, one page per load call. The kind given at construction picks
 * the branch convertRows2 uses, so it has to fit the columns the query returns.
 */
public final class OrgContactsPagingSource extends v1_2 {
    public final ZohoTodoDataBase_Impl database;
    public final D_2 query;
    public final OrgContactsDaoImpl dao;
    public final G0.b_2 observer;
    public final AtomicInteger itemCount;
    public final int kind;

    public OrgContactsPagingSource(OrgContactsDaoImpl dao, D_2 query, ZohoTodoDataBase_Impl database, String[] tables, int kind) {
        super();
        this.kind = kind;
        this.dao = dao;
        this.query = query;
        this.database = database;
        // Starts at -1, a value no row count can take, rather than 0.
        this.itemCount = new AtomicInteger(-1);
        // The observer is built over the tables passed in, with a bound reference to invalidate()
        // on this source.
        this.observer = new G0.b_2(tables, new q0_2(0, this, OrgContactsPagingSource.class, "invalidate", "invalidate()V", 0, 3));
    }

    /**
     * Builds one page for loadParams against query, passing itemCount through and mapping rows
     * with the convertRows reference. The invalid result can replace a page that was already read.
     */
    public static final u1_2 queryPage(OrgContactsPagingSource orgContactsPagingSource, q1_2 loadParams, int itemCount) {
        // Throws NullPointerException here when the source is null, before any query runs.
        orgContactsPagingSource.getClass();
        u1_2 result = G0.a_2.a(loadParams, orgContactsPagingSource.query, orgContactsPagingSource.database, itemCount, new F0.a_2(1, orgContactsPagingSource, OrgContactsPagingSource.class, "convertRows", "convertRows(Landroid/database/Cursor;)Ljava/util/List;", 0, 1));
        r_2 invalidationTracker = orgContactsPagingSource.database.getInvalidationTracker();
        invalidationTracker.g();
        invalidationTracker.n.run();
        // A source invalidated while querying reports the invalid result instead of the page
        return orgContactsPagingSource.getInvalid() ? G0.a_2.a : result;
    }

    // Kind 1 reads the columns by position, the other kinds look them up by name
    public final ArrayList convertRows2(Cursor cursor) {
        ArrayList result;
        switch(this.kind) {
            case 0: {
            // Each column index is resolved once before the loop, so the loop reads by index only.
            final int contactIdIndex = b_2.q(cursor, "contactId");
            final int contactTypeIndex = b_2.q(cursor, "contactType");
            final int contactZuIdIndex = b_2.q(cursor, "contactZuId");
            final int createdTimeIndex = b_2.q(cursor, "createdTime");
            final int emailsIndex = b_2.q(cursor, "emails");
            final int firstNameIndex = b_2.q(cursor, "firstName");
            final int genderIndex = b_2.q(cursor, "gender");
            final int isOrgIndex = b_2.q(cursor, "isOrg");
            final int isWritableIndex = b_2.q(cursor, "isWritable");
            final int lastNameIndex = b_2.q(cursor, "lastName");
            final int nickNameIndex = b_2.q(cursor, "nickName");
            final int photoUrlIndex = b_2.q(cursor, "photoUrl");
            final int primaryEmailIdIndex = b_2.q(cursor, "primaryEmailId");
            final int statusIndex = b_2.q(cursor, "status");
            final int updatedTimeIndex = b_2.q(cursor, "updatedTime");
            final int usageCountIndex = b_2.q(cursor, "usageCount");
            final int zidIndex = b_2.q(cursor, "zid");
            final int weightageIndex = b_2.q(cursor, "weightage");
            // Presized to the cursor's row count. An empty cursor gives an empty list, because
            // moveToNext returns false on the first call.
            final ArrayList rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Text columns turn SQL NULL into a Java null. The numeric columns below are read
                // with no null check.
                final String contactId = cursor.isNull(contactIdIndex) ? null : cursor.getString(contactIdIndex);
                final String contactType = cursor.isNull(contactTypeIndex) ? null : cursor.getString(contactTypeIndex);
                final String contactZuId = cursor.isNull(contactZuIdIndex) ? null : cursor.getString(contactZuIdIndex);
                final long createdTime = cursor.getLong(createdTimeIndex);
                final String emailsValue = cursor.isNull(emailsIndex) ? null : cursor.getString(emailsIndex);
                final AppContext converters = this.dao.converters;
                // emails can be null here. What toStringList returns for null is left to that
                // converter.
                final List emails = AppContext.toStringList(emailsValue);
                final String firstName = cursor.isNull(firstNameIndex) ? null : cursor.getString(firstNameIndex);
                final String gender = cursor.isNull(genderIndex) ? null : cursor.getString(genderIndex);
                final String isOrg = cursor.isNull(isOrgIndex) ? null : cursor.getString(isOrgIndex);
                // Any nonzero value reads as writable and only 0 as not, so a stored 2 or -1 gives
                // true. The insert adapter only ever writes 1 or 0.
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
            result = rows;
            break;
            }
            // Positional reads assume the query selects exactly these columns in this order:
            // contactId at 0 through weightage at 17, the same order as the insert column list.
            // Adding or reordering a selected column shifts every field after it.
            case 1: {
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String contactId = cursor.isNull(0) ? null : cursor.getString(0);
                final String contactType = cursor.isNull(1) ? null : cursor.getString(1);
                final String contactZuId = cursor.isNull(2) ? null : cursor.getString(2);
                final long createdTime = cursor.getLong(3);
                final String emailsValue = cursor.isNull(4) ? null : cursor.getString(4);
                final AppContext converters = this.dao.converters;
                final List emails = AppContext.toStringList(emailsValue);
                final String firstName = cursor.isNull(5) ? null : cursor.getString(5);
                final String gender = cursor.isNull(6) ? null : cursor.getString(6);
                final String isOrg = cursor.isNull(7) ? null : cursor.getString(7);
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
            // Maps rows by name the same way kind 0 does, but returns its list directly instead of
            // reaching the shared return.
            case 2: {
            final int contactIdIndex = b_2.q(cursor, "contactId");
            final int contactTypeIndex = b_2.q(cursor, "contactType");
            final int contactZuIdIndex = b_2.q(cursor, "contactZuId");
            final int createdTimeIndex = b_2.q(cursor, "createdTime");
            final int emailsIndex = b_2.q(cursor, "emails");
            final int firstNameIndex = b_2.q(cursor, "firstName");
            final int genderIndex = b_2.q(cursor, "gender");
            final int isOrgIndex = b_2.q(cursor, "isOrg");
            final int isWritableIndex = b_2.q(cursor, "isWritable");
            final int lastNameIndex = b_2.q(cursor, "lastName");
            final int nickNameIndex = b_2.q(cursor, "nickName");
            final int photoUrlIndex = b_2.q(cursor, "photoUrl");
            final int primaryEmailIdIndex = b_2.q(cursor, "primaryEmailId");
            final int statusIndex = b_2.q(cursor, "status");
            final int updatedTimeIndex = b_2.q(cursor, "updatedTime");
            final int usageCountIndex = b_2.q(cursor, "usageCount");
            final int zidIndex = b_2.q(cursor, "zid");
            final int weightageIndex = b_2.q(cursor, "weightage");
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
            // Any kind other than 0, 1 or 2 lands here and maps rows by name, the same as kind 0.
            default: {
            final int contactIdIndex = b_2.q(cursor, "contactId");
            final int contactTypeIndex = b_2.q(cursor, "contactType");
            final int contactZuIdIndex = b_2.q(cursor, "contactZuId");
            final int createdTimeIndex = b_2.q(cursor, "createdTime");
            final int emailsIndex = b_2.q(cursor, "emails");
            final int firstNameIndex = b_2.q(cursor, "firstName");
            final int genderIndex = b_2.q(cursor, "gender");
            final int isOrgIndex = b_2.q(cursor, "isOrg");
            final int isWritableIndex = b_2.q(cursor, "isWritable");
            final int lastNameIndex = b_2.q(cursor, "lastName");
            final int nickNameIndex = b_2.q(cursor, "nickName");
            final int photoUrlIndex = b_2.q(cursor, "photoUrl");
            final int primaryEmailIdIndex = b_2.q(cursor, "primaryEmailId");
            final int statusIndex = b_2.q(cursor, "status");
            final int updatedTimeIndex = b_2.q(cursor, "updatedTime");
            final int usageCountIndex = b_2.q(cursor, "usageCount");
            final int zidIndex = b_2.q(cursor, "zid");
            final int weightageIndex = b_2.q(cursor, "weightage");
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
        return result;
    }

    @Override
    public final Object load(q1_2 loadParams, Continuation continuation) {
        // Runs the load through withContext in a context obtained from the database. As a compiled
        // suspend call it returns either the load result or the coroutine-suspended marker.
        return BuildersKt.withContext(h1.e_2.a0(this.database), new F0.c_2(this, loadParams, null), continuation);
    }

    @Override
    public final Object getRefreshKey(w1_2 pagingState) {
        Integer num = pagingState.b;
        if (num != null) {
            return Integer.valueOf(Math.max(0, num - (pagingState.c.b / 2)));
        }
        return null;
    }

    @Override
    public final boolean getJumpingSupported() {
        return true;
    }
}
