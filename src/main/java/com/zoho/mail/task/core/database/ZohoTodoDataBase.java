/*
 * Declares a Room database as an abstract class whose only members are eleven DAO getters, one per
 * stored area such as tasks, groups, comments, tags, contacts and notifications. Callers take a
 * DAO from a database instance built by Room and run their queries through it.
 */
package com.zoho.mail.task.core.database;

import androidx.room.RoomDatabase;

import app.notification.data.NotificationDao;

import attachments.AttachmentDao;
import comments.CommentDao;
import groups.GroupDao;
import orgcontacts.OrgContactsDao;
import restoration.RestorationDao;
import search.filter.db.RecentSearchStore;
import sectioncount.SectionCountDao;
import tags.TagDao;
import tasklists.TaskListDao;
import tasks.TaskDao;

/**
 * ZohoTodoDataBase_Impl implements each abstract DAO getter below.
 */
public abstract class ZohoTodoDataBase extends RoomDatabase {
    public abstract TaskDao getTaskDao();
    public abstract GroupDao getGroupDao();
    public abstract AttachmentDao getAttachmentDao();
    public abstract OrgContactsDao getOrgContactsDao();
    public abstract CommentDao getCommentDao();
    public abstract TaskListDao getTaskListDao();
    public abstract TagDao getTagDao();
    /**
     * Typed as RecentSearchStore, not a class ending in Dao, even though the getter name says Dao.
     */
    public abstract RecentSearchStore getRecentSearchDao();
    public abstract SectionCountDao getSectionCountDao();
    /**
     * The getter name says reminder but the return type is RestorationDao, so search by the type
     * when tracing its callers.
     */
    public abstract RestorationDao getReminderDao();
    public abstract NotificationDao getNotificationDao();

}
