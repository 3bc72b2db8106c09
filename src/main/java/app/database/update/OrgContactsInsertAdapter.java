package app.database.update;

import K0.g_2;

import androidx.room.l_2;

import com.zoho.mail.task.core.database.ZohoTodoDataBase_Impl;
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts;

import E4.AppContext;

/**
 * Binds one OrgContacts to an 18-column insert. Kind 0 builds INSERT OR ABORT and binds with
 * bind2. Every other kind builds INSERT OR REPLACE and binds with bind1. Both paths write the same
 * values to the same slots.
 */
public final class OrgContactsInsertAdapter extends l_2 {
    public final int kind;
    public final OrgContactsDaoImpl dao;
    public OrgContactsInsertAdapter(OrgContactsDaoImpl orgContactsDao, ZohoTodoDataBase_Impl database, int kind) {
        super(database, 0);
        this.kind = kind;
        this.dao = orgContactsDao;
    }

    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                // With OR ABORT, a constraint conflict makes SQLite abort this statement and back
                // out its changes. Earlier statements in the same transaction are kept.
                return "INSERT OR ABORT INTO `OrgContacts` (`contactId`,`contactType`,`contactZuId`,`createdTime`,`emails`,`firstName`,`gender`,`isOrg`,`isWritable`,`lastName`,`nickName`,`photoUrl`,`primaryEmailId`,`status`,`updatedTime`,`usageCount`,`zid`,`weightage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                // With OR REPLACE, SQLite deletes any row that conflicts on a unique or primary
                // key before inserting. A repeated key therefore overwrites the old row instead of
                // failing.
                return "INSERT OR REPLACE INTO `OrgContacts` (`contactId`,`contactType`,`contactZuId`,`createdTime`,`emails`,`firstName`,`gender`,`isOrg`,`isWritable`,`lastName`,`nickName`,`photoUrl`,`primaryEmailId`,`status`,`updatedTime`,`usageCount`,`zid`,`weightage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(g_2 statement, Object obj) {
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
     * Parameter n carries the nth column of the insert list, counting from 1: contactId is 1,
     * emails 5, weightage 18. Kind 1 of convertRows2 reads the same fields by position from 0,
     * contactId at 0 and weightage at 17, so the column list, this order and that reader must
     * change together.
     */
    private final void bind1(g_2 statement, OrgContacts orgContacts) {
        final String contactId = orgContacts.contactId;
        if (contactId == null) {
            statement.r(1);
        }
        else {
            statement.k(1, contactId);
        }
        final String contactType = orgContacts.contactType;
        if (contactType == null) {
            statement.r(2);
        }
        else {
            statement.k(2, contactType);
        }
        final String contactZuId = orgContacts.contactZuId;
        if (contactZuId == null) {
            statement.r(3);
        }
        else {
            statement.k(3, contactZuId);
        }
        statement.J(4, orgContacts.createdTime);
        final AppContext converters = this.dao.converters;
        // emails has no null branch. Whatever fromStringList returns goes straight through k,
        // unlike the nullable text fields around it.
        statement.k(5, AppContext.fromStringList(orgContacts.emails));
        final String firstName = orgContacts.firstName;
        if (firstName == null) {
            statement.r(6);
        }
        else {
            statement.k(6, firstName);
        }
        final String gender = orgContacts.gender;
        if (gender == null) {
            statement.r(7);
        }
        else {
            statement.k(7, gender);
        }
        final String isOrg = orgContacts.isOrg;
        if (isOrg == null) {
            statement.r(8);
        }
        else {
            statement.k(8, isOrg);
        }
        // Stored as 1 or 0. The paging reader treats any nonzero value as true.
        statement.J(9, orgContacts.isWritable ? 1 : 0);
        final String lastName = orgContacts.lastName;
        if (lastName == null) {
            statement.r(10);
        }
        else {
            statement.k(10, lastName);
        }
        final String nickName = orgContacts.nickName;
        if (nickName == null) {
            statement.r(11);
        }
        else {
            statement.k(11, nickName);
        }
        final String photoUrl = orgContacts.photoUrl;
        if (photoUrl == null) {
            statement.r(12);
        }
        else {
            statement.k(12, photoUrl);
        }
        final String primaryEmailId = orgContacts.primaryEmailId;
        if (primaryEmailId == null) {
            statement.r(13);
        }
        else {
            statement.k(13, primaryEmailId);
        }
        statement.J(14, orgContacts.status);
        statement.J(15, orgContacts.updatedTime);
        statement.J(16, orgContacts.usageCount);
        statement.J(17, orgContacts.zid);
        statement.J(18, orgContacts.weightage);
    }

    /**
     * Writes the same slots as bind1, so a column change has to be made in both.
     */
    private final void bind2(g_2 statement, OrgContacts orgContacts) {
        final String contactId = orgContacts.contactId;
        if (contactId == null) {
            statement.r(1);
        }
        else {
            statement.k(1, contactId);
        }
        final String contactType = orgContacts.contactType;
        if (contactType == null) {
            statement.r(2);
        }
        else {
            statement.k(2, contactType);
        }
        final String contactZuId = orgContacts.contactZuId;
        if (contactZuId == null) {
            statement.r(3);
        }
        else {
            statement.k(3, contactZuId);
        }
        statement.J(4, orgContacts.createdTime);
        final AppContext converters = this.dao.converters;
        statement.k(5, AppContext.fromStringList(orgContacts.emails));
        final String firstName = orgContacts.firstName;
        if (firstName == null) {
            statement.r(6);
        }
        else {
            statement.k(6, firstName);
        }
        final String gender = orgContacts.gender;
        if (gender == null) {
            statement.r(7);
        }
        else {
            statement.k(7, gender);
        }
        final String isOrg = orgContacts.isOrg;
        if (isOrg == null) {
            statement.r(8);
        }
        else {
            statement.k(8, isOrg);
        }
        statement.J(9, orgContacts.isWritable ? 1 : 0);
        final String lastName = orgContacts.lastName;
        if (lastName == null) {
            statement.r(10);
        }
        else {
            statement.k(10, lastName);
        }
        final String nickName = orgContacts.nickName;
        if (nickName == null) {
            statement.r(11);
        }
        else {
            statement.k(11, nickName);
        }
        final String photoUrl = orgContacts.photoUrl;
        if (photoUrl == null) {
            statement.r(12);
        }
        else {
            statement.k(12, photoUrl);
        }
        final String primaryEmailId = orgContacts.primaryEmailId;
        if (primaryEmailId == null) {
            statement.r(13);
        }
        else {
            statement.k(13, primaryEmailId);
        }
        statement.J(14, orgContacts.status);
        statement.J(15, orgContacts.updatedTime);
        statement.J(16, orgContacts.usageCount);
        statement.J(17, orgContacts.zid);
        statement.J(18, orgContacts.weightage);
    }
}
