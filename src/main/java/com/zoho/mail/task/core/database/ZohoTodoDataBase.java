package com.zoho.mail.task.core.database;

import androidx.room.RoomDatabase;

import groups.GroupDao;
import orgcontacts.OrgContactsDao;
import search.filter.db.RecentSearchStore;
import tags.TagDao;

/**
 * ZohoTodoDataBase_Impl implements each abstract DAO getter below.
 */
public abstract class ZohoTodoDataBase extends RoomDatabase {
    public abstract GroupDao getGroupDao();
    public abstract OrgContactsDao getOrgContactsDao();
    public abstract TagDao getTagDao();
    public abstract RecentSearchStore getRecentSearchDao();

}
