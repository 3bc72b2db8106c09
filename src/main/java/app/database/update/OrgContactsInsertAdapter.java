/*
 * Binds OrgContacts objects to one of two Room insert statements over the same eighteen columns.
 * The kind given at construction picks the conflict rule in createQuery and the binder in bind,
 * and Room's EntityInsertionAdapter runs that statement once per entity when the dao inserts a
 * list. Placeholder numbers in the binders follow the column order in the INSERT text, so the two
 * must change together.
 */
package app.database.update;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

import com.zoho.mail.task.core.database.ZohoTodoDataBase_Impl;
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts;

import typeconverters.AppContext;

public final class OrgContactsInsertAdapter extends EntityInsertionAdapter {
    /**
     * 0 selects INSERT OR ABORT and bind2; every other value selects INSERT OR REPLACE and bind1.
     */
    public final int kind;
    /**
     * Only read to reach the dao's converters field.
     */
    public final OrgContactsDaoImpl dao;
    public OrgContactsInsertAdapter(OrgContactsDaoImpl orgContactsDao, ZohoTodoDataBase_Impl database, int kind) {
        super(database);
        this.kind = kind;
        this.dao = orgContactsDao;
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a conflicting row fail the statement and undo its changes, while OR
        // REPLACE deletes the conflicting row and then inserts the new one. Both list the columns
        // in the order the binders number them, for example emails is placeholder 5 and weightage
        // is 18.
        switch (kind) {
            case 0:
                return "INSERT OR ABORT INTO `OrgContacts` (`contactId`,`contactType`,`contactZuId`,`createdTime`,`emails`,`firstName`,`gender`,`isOrg`,`isWritable`,`lastName`,`nickName`,`photoUrl`,`primaryEmailId`,`status`,`updatedTime`,`usageCount`,`zid`,`weightage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `OrgContacts` (`contactId`,`contactType`,`contactZuId`,`createdTime`,`emails`,`firstName`,`gender`,`isOrg`,`isWritable`,`lastName`,`nickName`,`photoUrl`,`primaryEmailId`,`status`,`updatedTime`,`usageCount`,`zid`,`weightage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // The object must be an OrgContacts, otherwise the cast throws ClassCastException; the
        // switch mirrors the one in createQuery so the binder matches the statement.
        switch(this.kind) {
            case 0:
                bind2(statement, (OrgContacts)obj);
                return;
            default:
                bind1(statement, (OrgContacts)obj);
                return;
        }
    }

    /**
     * Binder for the REPLACE statement. Each nullable string field goes in as SQL NULL when it is
     * null and as text otherwise, while numeric fields are always bound, so no placeholder is left
     * with a value from an earlier row.
     */
    private final void bind1(SupportSQLiteStatement statement, OrgContacts orgContacts) {
        final String contactId = orgContacts.contactId;
        if (contactId == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindString(1, contactId);
        }
        final String contactType = orgContacts.contactType;
        if (contactType == null) {
            statement.bindNull(2);
        }
        else {
            statement.bindString(2, contactType);
        }
        final String contactZuId = orgContacts.contactZuId;
        if (contactZuId == null) {
            statement.bindNull(3);
        }
        else {
            statement.bindString(3, contactZuId);
        }
        // A primitive long, so it cannot be null and is bound directly.
        statement.bindLong(4, orgContacts.createdTime);
        final AppContext converters = this.dao.converters;
        // The emails list is stored as the single string AppContext.fromStringList returns;
        // readers turn it back with AppContext.toStringList.
        statement.bindString(5, AppContext.fromStringList(orgContacts.emails));
        final String firstName = orgContacts.firstName;
        if (firstName == null) {
            statement.bindNull(6);
        }
        else {
            statement.bindString(6, firstName);
        }
        final String gender = orgContacts.gender;
        if (gender == null) {
            statement.bindNull(7);
        }
        else {
            statement.bindString(7, gender);
        }
        final String isOrg = orgContacts.isOrg;
        if (isOrg == null) {
            statement.bindNull(8);
        }
        else {
            statement.bindString(8, isOrg);
        }
        // Stored as 1 for true and 0 for false; the readers in this package map any nonzero value
        // back to true.
        statement.bindLong(9, orgContacts.isWritable ? 1 : 0);
        final String lastName = orgContacts.lastName;
        if (lastName == null) {
            statement.bindNull(10);
        }
        else {
            statement.bindString(10, lastName);
        }
        final String nickName = orgContacts.nickName;
        if (nickName == null) {
            statement.bindNull(11);
        }
        else {
            statement.bindString(11, nickName);
        }
        final String photoUrl = orgContacts.photoUrl;
        if (photoUrl == null) {
            statement.bindNull(12);
        }
        else {
            statement.bindString(12, photoUrl);
        }
        final String primaryEmailId = orgContacts.primaryEmailId;
        if (primaryEmailId == null) {
            statement.bindNull(13);
        }
        else {
            statement.bindString(13, primaryEmailId);
        }
        // The last five columns are numeric fields bound as longs; ints widen without loss.
        statement.bindLong(14, orgContacts.status);
        statement.bindLong(15, orgContacts.updatedTime);
        statement.bindLong(16, orgContacts.usageCount);
        statement.bindLong(17, orgContacts.zid);
        statement.bindLong(18, orgContacts.weightage);
    }

    /**
     * Binder for the ABORT statement; it binds the same eighteen columns to the same placeholder
     * numbers as bind1, with the same null handling.
     */
    private final void bind2(SupportSQLiteStatement statement, OrgContacts orgContacts) {
        final String contactId = orgContacts.contactId;
        if (contactId == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindString(1, contactId);
        }
        final String contactType = orgContacts.contactType;
        if (contactType == null) {
            statement.bindNull(2);
        }
        else {
            statement.bindString(2, contactType);
        }
        final String contactZuId = orgContacts.contactZuId;
        if (contactZuId == null) {
            statement.bindNull(3);
        }
        else {
            statement.bindString(3, contactZuId);
        }
        statement.bindLong(4, orgContacts.createdTime);
        final AppContext converters = this.dao.converters;
        // Same conversion as in bind1, so both statements store emails in one format.
        statement.bindString(5, AppContext.fromStringList(orgContacts.emails));
        final String firstName = orgContacts.firstName;
        if (firstName == null) {
            statement.bindNull(6);
        }
        else {
            statement.bindString(6, firstName);
        }
        final String gender = orgContacts.gender;
        if (gender == null) {
            statement.bindNull(7);
        }
        else {
            statement.bindString(7, gender);
        }
        final String isOrg = orgContacts.isOrg;
        if (isOrg == null) {
            statement.bindNull(8);
        }
        else {
            statement.bindString(8, isOrg);
        }
        // Same 1 and 0 encoding as bind1.
        statement.bindLong(9, orgContacts.isWritable ? 1 : 0);
        final String lastName = orgContacts.lastName;
        if (lastName == null) {
            statement.bindNull(10);
        }
        else {
            statement.bindString(10, lastName);
        }
        final String nickName = orgContacts.nickName;
        if (nickName == null) {
            statement.bindNull(11);
        }
        else {
            statement.bindString(11, nickName);
        }
        final String photoUrl = orgContacts.photoUrl;
        if (photoUrl == null) {
            statement.bindNull(12);
        }
        else {
            statement.bindString(12, photoUrl);
        }
        final String primaryEmailId = orgContacts.primaryEmailId;
        if (primaryEmailId == null) {
            statement.bindNull(13);
        }
        else {
            statement.bindString(13, primaryEmailId);
        }
        // Same order as bind1: status, updatedTime, usageCount, zid, weightage at placeholders 14
        // to 18.
        statement.bindLong(14, orgContacts.status);
        statement.bindLong(15, orgContacts.updatedTime);
        statement.bindLong(16, orgContacts.usageCount);
        statement.bindLong(17, orgContacts.zid);
        statement.bindLong(18, orgContacts.weightage);
    }
}
