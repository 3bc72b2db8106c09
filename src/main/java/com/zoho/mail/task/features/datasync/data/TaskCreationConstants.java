/*
 * Holds fixed status codes and date pattern strings for task creation, read statically or through
 * the single INSTANCE; the private constructor blocks other instances.
 */
package com.zoho.mail.task.features.datasync.data;

public final class TaskCreationConstants {

    public static final TaskCreationConstants INSTANCE = new TaskCreationConstants();

    /**
     * These codes are strings "0" to "3", not ints, so compare them with equals.
     */
    public static final String LIKE_COUNT = "0";
    public static final String ATTACHMENT_COUNT = "1";
    public static final String OPEN = "2";
    public static final String CLOSE = "3";

    /**
     * In these patterns MM is month, mm is minute, HH is the 24-hour clock, hh is the 12-hour
     * clock and a is the AM/PM marker.
     */
    public static final String DATE_INPUT_FORMAT = "dd MMM yyyy";

    public static final String REMINDER_FORMAT = "hh:mm a";

    public static final String TIME_ZONE_UTC = "UTC";

    public static final String DATE_FORMAT_DD_MM_YYYY = "MM/dd/yyyy";
    public static final String TASK_DETAIL_DATE_FORMAT = "dd MMM yyyy hh:mm a";
    public static final String SNOOZE_FORMAT = "MM/dd/yyy HH:mm:ss";


    public static final String REMAINDER_SIMPLE_DATE_FORMAT = "HH:mm:aa";
    public static final String REMAINDER_SIMPLE_DATE_TIME_FORMAT = "HH:mm:ss";

    /**
     * Int keys for the start and due date, 0 and 1.
     */
    public static final int START_DATE = 0;
    public static final int DUE_DATE = 1;

    private TaskCreationConstants() {

    }



}
