package com.zoho.mail.task.core.database;

import androidx.room.RoomDatabase;

import attachments.AttachmentDao;
import comments.CommentDao;
import groups.GroupDao;
import orgcontacts.OrgContactsDao;
import reminders.ReminderDao;
import tasklists.TaskListDao;
import tasks.TaskDao;

/**
 * Room generates the concrete subclass and implements each abstract DAO getter below.
 */
public abstract class ZohoTodoDataBase extends RoomDatabase {
    public abstract TaskDao getTaskDao();
    public abstract GroupDao getGroupDao();
    public abstract AttachmentDao getAttachmentDao();
    public abstract OrgContactsDao getOrgContactsDao();
    public abstract CommentDao getCommentDao();
    public abstract ReminderDao getReminderDao();
    public abstract TaskListDao getTaskListDao();

}
