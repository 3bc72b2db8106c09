/*
 * Holds integer codes for timeline entries in separate value ranges: 1 and 2 for invitees, 11 to
 * 16 for list-level actions, 300 to 317 for task changes, plus 777, 1003 and 1007. The class has a
 * private constructor and one INSTANCE.
 */
package com.zoho.mail.task.features.taskdetail.data;

public final class TimelineConstants {

    public static final TimelineConstants INSTANCE = new TimelineConstants();
    public static final int ADD_INVITEE = 1;
    public static final int REMOVE_INVITEE = 2;

    /**
     * These codes are distinct from TASK_ARCHIVE and TASK_UNARCHIVE (314 and 315), so the two
     * families must not be mixed when matching entries.
     */
    public static final int COPY = 11;
    public static final int MOVE = 12;
    public static final int ARCHIVE = 13;
    public static final int UNARCHIVE = 14;
    public static final int TRASH = 15;
    public static final int RESTORE = 16;

    /**
     * These three codes lie outside the 300 to 317 range.
     */
    public static final int MULTIPLE_ASSIGNEE = 1007;
    public static final int RECURRENCE_REOPENED = 777;
    public static final int TASK_CHANGE_ASSIGNEE = 1003;
    public static final int ADD_TASK = 300;
    public static final int TASK_CHANGE_TITLE = 301;
    public static final int TASK_CHANGE_DESCRIPTION = 302;
    public static final int TASK_CHANGE_PRIORITY = 303;
    public static final int TASK_CHANGE_STATUS = 304;
    /**
     * No constant uses 305, so the task-change codes are not contiguous.
     */
    public static final int TASK_CHANGE_CATEGORY = 306;
    public static final int TASK_SET_DUEDATE = 307;
    public static final int TASK_SET_STARTDATE = 308;
    public static final int TASK_SET_REMINDER = 309;
    public static final int TASK_SET_REPEAT = 310;
    public static final int TASK_ADD_ATTACHMENT = 311;
    public static final int TASK_DELETE_ATTACHMENT = 312;
    public static final int ADD_SUBTASK = 313;
    public static final int TASK_ARCHIVE = 314;
    public static final int TASK_UNARCHIVE = 315;
    public static final int CHANGE_STATUS_SUBTASK = 316;
    public static final int RECURRENCE_CLOSED = 317;

    private TimelineConstants() {
    }
}
