/*
 * Runs a prepared Restoration query against the DAO's database and turns the first result row, if
 * there is one, into a Restoration object. List and model columns are decoded by static helpers,
 * and the DAO's four recurring converters handle the recurring columns. RestorationDaoImpl creates
 * one instance per observe call, with kind 0 for the three-column query or 1 for the comment
 * query, and hands it to its Flow. Every kind maps rows the same way. The bound statement is held
 * by this object until it is finalized.
 */
package app.db;

import typeconverters.AppContext;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.google.gson.h;
import com.zoho.mail.task.features.creation.data.ReminderModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import restoration.Restoration;
import cursorutil.ApiConfig;
import task.creation.jobs.TaskRecurringDailyModel;
import task.creation.jobs.TaskRecurringMonthlyModel;
import task.creation.jobs.TaskRecurringWeeklyModel;
import task.creation.jobs.TaskRecurringYearlyModel;
import queryutil.KotlinHelpers;
import modelconverters.Logger;

public final class RestorationQueryCallable implements Callable {
    /**
     * Picks the branch in both call and finalize. The DAO's observe methods pass 0 or 1.
     */
    public final int kind;
    public final RestorationDaoImpl dao;
    /**
     * Bound by the DAO before construction. This object only runs it, and makes its final call on
     * it in finalize.
     */
    public final RoomSQLiteQuery statement;

    public RestorationQueryCallable(RestorationDaoImpl restorationDaoImpl, RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.dao = restorationDaoImpl;
        this.statement = statement;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Declared outside the switch so every branch can share them. Whichever branch runs
        // assigns each of them before use.
        TaskRecurringDailyModel taskRecurringDailyModel;
        TaskRecurringWeeklyModel taskRecurringWeeklyModel;
        TaskRecurringMonthlyModel taskRecurringMonthlyModel;
        String yearJson;
        switch (this.kind) {
            case 0: {
                // The false flag is passed to KotlinHelpers.query unchanged. The cursor opened
                // here is closed by the finally block below, whether mapping succeeds or throws.
                Cursor cursor = KotlinHelpers.query(this.dao.__db, this.statement, false);
                try {
                    // Column indexes are resolved by name, so the mapping does not depend on the
                    // column order that SELECT * returns.
                    int keyIndex = ApiConfig.columnIndex(cursor, "restorationKey");
                    int textIndex = ApiConfig.columnIndex(cursor, "restorationText");
                    int entityIdIndex = ApiConfig.columnIndex(cursor, "restorationEntityId");
                    int groupIdIndex = ApiConfig.columnIndex(cursor, "restorationGroupId");
                    int catIdIndex = ApiConfig.columnIndex(cursor, "restorationCatId");
                    int parentCommentIdIndex = ApiConfig.columnIndex(cursor, "restorationParentCommentId");
                    int assigneesIndex = ApiConfig.columnIndex(cursor, "restorationAssignees");
                    int reminderIndex = ApiConfig.columnIndex(cursor, "reminderModel");
                    int tagIndex = ApiConfig.columnIndex(cursor, "tagModel");
                    int subtasksIndex = ApiConfig.columnIndex(cursor, "subtasks");
                    int pathIndex = ApiConfig.columnIndex(cursor, "pathValue");
                    int recurringTypeIndex = ApiConfig.columnIndex(cursor, "recurringType");
                    int dayIndex = ApiConfig.columnIndex(cursor, "recurringDayModel");
                    int weekIndex = ApiConfig.columnIndex(cursor, "recurringWeekModel");
                    int monthIndex = ApiConfig.columnIndex(cursor, "recurringMonthModel");
                    int yearIndex = ApiConfig.columnIndex(cursor, "recurringYearModel");
                    int endValueIndex = ApiConfig.columnIndex(cursor, "recurringEndvalue");
                    // restoration stays null when the query yields no rows, and that null is what
                    // the caller receives.
                    Restoration restoration = null;
                    String recurringEndValue = null;
                    // Only the first row is read. For example, if two rows share the same key,
                    // group and entity, only the first one the database returns is mapped, and the
                    // second is ignored.
                    if (cursor.moveToFirst()) {
                        // Each text column is checked with isNull before getString, so a SQL NULL
                        // maps to a Java null explicitly.
                        String restorationKey = cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex);
                        String restorationText = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                        String entityId = cursor.isNull(entityIdIndex) ? null : cursor.getString(entityIdIndex);
                        String groupId = cursor.isNull(groupIdIndex) ? null : cursor.getString(groupIdIndex);
                        String catId = cursor.isNull(catIdIndex) ? null : cursor.getString(catIdIndex);
                        String parentCommentId = cursor.isNull(parentCommentIdIndex) ? null : cursor.getString(parentCommentIdIndex);
                        // Assignees, reminder, tags and subtasks are stored as strings and decoded
                        // by static converters. Each converter receives null when its column is
                        // NULL, so how null is handled is up to that converter.
                        ArrayList assignees = AppContext.toAssignees(cursor.isNull(assigneesIndex) ? null : cursor.getString(assigneesIndex));
                        ReminderModel reminderModel = Logger.toReminderModel(cursor.isNull(reminderIndex) ? null : cursor.getString(reminderIndex));
                        List tags = Logger.toTags(cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex));
                        List subtasks = AppContext.toSubtasks(cursor.isNull(subtasksIndex) ? null : cursor.getString(subtasksIndex));
                        String pathValue = cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex);
                        String recurringType = cursor.isNull(recurringTypeIndex) ? null : cursor.getString(recurringTypeIndex);
                        // Each recurring model is decoded by the serializer held in the DAO's
                        // matching converter field. The target class is passed together with the
                        // stored string, and the result is cast back to that class.
                        taskRecurringDailyModel = (TaskRecurringDailyModel) ((h) this.dao.dayConverter.serializer).b(TaskRecurringDailyModel.class, cursor.isNull(dayIndex) ? null : cursor.getString(dayIndex));
                        taskRecurringWeeklyModel = (TaskRecurringWeeklyModel) ((h) this.dao.weekConverter.serializer).b(TaskRecurringWeeklyModel.class, cursor.isNull(weekIndex) ? null : cursor.getString(weekIndex));
                        taskRecurringMonthlyModel = (TaskRecurringMonthlyModel) ((h) this.dao.monthConverter.serializer).b(TaskRecurringMonthlyModel.class, cursor.isNull(monthIndex) ? null : cursor.getString(monthIndex));
                        // The same NULL check as for the other columns, written as an if-else that
                        // feeds yearJson.
                        if (cursor.isNull(yearIndex)) {
                            yearJson = null;
                        } else {
                            yearJson = cursor.getString(yearIndex);
                        }
                        TaskRecurringYearlyModel taskRecurringYearlyModel = (TaskRecurringYearlyModel) ((h) this.dao.yearConverter.serializer).b(TaskRecurringYearlyModel.class, yearJson);
                        // recurringEndValue was initialised to null, so it stays null when the
                        // column is NULL.
                        if (!cursor.isNull(endValueIndex)) {
                            recurringEndValue = cursor.getString(endValueIndex);
                        }
                        // Arguments follow the Restoration constructor's parameter order. A new
                        // column needs an index lookup above, a read here, and an argument in the
                        // matching position.
                        restoration = new Restoration(restorationKey, restorationText, entityId, groupId, catId, parentCommentId, assignees, reminderModel, tags, subtasks, pathValue, recurringType, taskRecurringDailyModel, taskRecurringWeeklyModel, taskRecurringMonthlyModel, taskRecurringYearlyModel, recurringEndValue);
                    }
                    return restoration;
                } finally {
                    // Closing in finally releases the cursor even when a converter throws partway
                    // through the row.
                    cursor.close();
                }
            }
            // Serves the four-column comment query. Since that query also fixes the parent comment
            // id, any row returned here has the parentCommentId that was bound.
            case 1: {
                // Same flag and cursor handling as kind 0: opened here, closed in this branch's
                // finally block.
                Cursor cursor = KotlinHelpers.query(this.dao.__db, this.statement, false);
                try {
                    // Index lookups by column name, identical to kind 0. A schema change must be
                    // made in all three branches.
                    int keyIndex = ApiConfig.columnIndex(cursor, "restorationKey");
                    int textIndex = ApiConfig.columnIndex(cursor, "restorationText");
                    int entityIdIndex = ApiConfig.columnIndex(cursor, "restorationEntityId");
                    int groupIdIndex = ApiConfig.columnIndex(cursor, "restorationGroupId");
                    int catIdIndex = ApiConfig.columnIndex(cursor, "restorationCatId");
                    int parentCommentIdIndex = ApiConfig.columnIndex(cursor, "restorationParentCommentId");
                    int assigneesIndex = ApiConfig.columnIndex(cursor, "restorationAssignees");
                    int reminderIndex = ApiConfig.columnIndex(cursor, "reminderModel");
                    int tagIndex = ApiConfig.columnIndex(cursor, "tagModel");
                    int subtasksIndex = ApiConfig.columnIndex(cursor, "subtasks");
                    int pathIndex = ApiConfig.columnIndex(cursor, "pathValue");
                    int recurringTypeIndex = ApiConfig.columnIndex(cursor, "recurringType");
                    int dayIndex = ApiConfig.columnIndex(cursor, "recurringDayModel");
                    int weekIndex = ApiConfig.columnIndex(cursor, "recurringWeekModel");
                    int monthIndex = ApiConfig.columnIndex(cursor, "recurringMonthModel");
                    int yearIndex = ApiConfig.columnIndex(cursor, "recurringYearModel");
                    int endValueIndex = ApiConfig.columnIndex(cursor, "recurringEndvalue");
                    Restoration restoration = null;
                    String recurringEndValue = null;
                    // As in kind 0, only the first matching row becomes the result, and no rows
                    // gives null.
                    if (cursor.moveToFirst()) {
                        String restorationKey = cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex);
                        String restorationText = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                        String entityId = cursor.isNull(entityIdIndex) ? null : cursor.getString(entityIdIndex);
                        String groupId = cursor.isNull(groupIdIndex) ? null : cursor.getString(groupIdIndex);
                        String catId = cursor.isNull(catIdIndex) ? null : cursor.getString(catIdIndex);
                        String parentCommentId = cursor.isNull(parentCommentIdIndex) ? null : cursor.getString(parentCommentIdIndex);
                        ArrayList assignees = AppContext.toAssignees(cursor.isNull(assigneesIndex) ? null : cursor.getString(assigneesIndex));
                        ReminderModel reminderModel = Logger.toReminderModel(cursor.isNull(reminderIndex) ? null : cursor.getString(reminderIndex));
                        List tags = Logger.toTags(cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex));
                        List subtasks = AppContext.toSubtasks(cursor.isNull(subtasksIndex) ? null : cursor.getString(subtasksIndex));
                        String pathValue = cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex);
                        String recurringType = cursor.isNull(recurringTypeIndex) ? null : cursor.getString(recurringTypeIndex);
                        // The converter fields are read from the DAO on each call, so this branch
                        // decodes with the same converter instances as kind 0.
                        taskRecurringDailyModel = (TaskRecurringDailyModel) ((h) this.dao.dayConverter.serializer).b(TaskRecurringDailyModel.class, cursor.isNull(dayIndex) ? null : cursor.getString(dayIndex));
                        taskRecurringWeeklyModel = (TaskRecurringWeeklyModel) ((h) this.dao.weekConverter.serializer).b(TaskRecurringWeeklyModel.class, cursor.isNull(weekIndex) ? null : cursor.getString(weekIndex));
                        taskRecurringMonthlyModel = (TaskRecurringMonthlyModel) ((h) this.dao.monthConverter.serializer).b(TaskRecurringMonthlyModel.class, cursor.isNull(monthIndex) ? null : cursor.getString(monthIndex));
                        if (cursor.isNull(yearIndex)) {
                            yearJson = null;
                        } else {
                            yearJson = cursor.getString(yearIndex);
                        }
                        TaskRecurringYearlyModel taskRecurringYearlyModel = (TaskRecurringYearlyModel) ((h) this.dao.yearConverter.serializer).b(TaskRecurringYearlyModel.class, yearJson);
                        // The end value is left null unless the column holds text.
                        if (!cursor.isNull(endValueIndex)) {
                            recurringEndValue = cursor.getString(endValueIndex);
                        }
                        // Built in the same argument order as kind 0.
                        restoration = new Restoration(restorationKey, restorationText, entityId, groupId, catId, parentCommentId, assignees, reminderModel, tags, subtasks, pathValue, recurringType, taskRecurringDailyModel, taskRecurringWeeklyModel, taskRecurringMonthlyModel, taskRecurringYearlyModel, recurringEndValue);
                    }
                    return restoration;
                } finally {
                    // Released even if decoding fails.
                    cursor.close();
                }
            }
            // Any kind other than 0 or 1 lands here. It maps a row exactly as the two branches
            // above do.
            default: {
                Cursor cursor = KotlinHelpers.query(this.dao.__db, this.statement, false);
                try {
                    int keyIndex = ApiConfig.columnIndex(cursor, "restorationKey");
                    int textIndex = ApiConfig.columnIndex(cursor, "restorationText");
                    int entityIdIndex = ApiConfig.columnIndex(cursor, "restorationEntityId");
                    int groupIdIndex = ApiConfig.columnIndex(cursor, "restorationGroupId");
                    int catIdIndex = ApiConfig.columnIndex(cursor, "restorationCatId");
                    int parentCommentIdIndex = ApiConfig.columnIndex(cursor, "restorationParentCommentId");
                    int assigneesIndex = ApiConfig.columnIndex(cursor, "restorationAssignees");
                    int reminderIndex = ApiConfig.columnIndex(cursor, "reminderModel");
                    int tagIndex = ApiConfig.columnIndex(cursor, "tagModel");
                    int subtasksIndex = ApiConfig.columnIndex(cursor, "subtasks");
                    int pathIndex = ApiConfig.columnIndex(cursor, "pathValue");
                    int recurringTypeIndex = ApiConfig.columnIndex(cursor, "recurringType");
                    int dayIndex = ApiConfig.columnIndex(cursor, "recurringDayModel");
                    int weekIndex = ApiConfig.columnIndex(cursor, "recurringWeekModel");
                    int monthIndex = ApiConfig.columnIndex(cursor, "recurringMonthModel");
                    int yearIndex = ApiConfig.columnIndex(cursor, "recurringYearModel");
                    int endValueIndex = ApiConfig.columnIndex(cursor, "recurringEndvalue");
                    Restoration restoration = null;
                    String recurringEndValue = null;
                    // Only the first row is considered. An empty result leaves restoration null.
                    if (cursor.moveToFirst()) {
                        String restorationKey = cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex);
                        String restorationText = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                        String entityId = cursor.isNull(entityIdIndex) ? null : cursor.getString(entityIdIndex);
                        String groupId = cursor.isNull(groupIdIndex) ? null : cursor.getString(groupIdIndex);
                        String catId = cursor.isNull(catIdIndex) ? null : cursor.getString(catIdIndex);
                        String parentCommentId = cursor.isNull(parentCommentIdIndex) ? null : cursor.getString(parentCommentIdIndex);
                        ArrayList assignees = AppContext.toAssignees(cursor.isNull(assigneesIndex) ? null : cursor.getString(assigneesIndex));
                        ReminderModel reminderModel = Logger.toReminderModel(cursor.isNull(reminderIndex) ? null : cursor.getString(reminderIndex));
                        List tags = Logger.toTags(cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex));
                        List subtasks = AppContext.toSubtasks(cursor.isNull(subtasksIndex) ? null : cursor.getString(subtasksIndex));
                        String pathValue = cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex);
                        String recurringType = cursor.isNull(recurringTypeIndex) ? null : cursor.getString(recurringTypeIndex);
                        taskRecurringDailyModel = (TaskRecurringDailyModel) ((h) this.dao.dayConverter.serializer).b(TaskRecurringDailyModel.class, cursor.isNull(dayIndex) ? null : cursor.getString(dayIndex));
                        taskRecurringWeeklyModel = (TaskRecurringWeeklyModel) ((h) this.dao.weekConverter.serializer).b(TaskRecurringWeeklyModel.class, cursor.isNull(weekIndex) ? null : cursor.getString(weekIndex));
                        taskRecurringMonthlyModel = (TaskRecurringMonthlyModel) ((h) this.dao.monthConverter.serializer).b(TaskRecurringMonthlyModel.class, cursor.isNull(monthIndex) ? null : cursor.getString(monthIndex));
                        if (cursor.isNull(yearIndex)) {
                            yearJson = null;
                        } else {
                            yearJson = cursor.getString(yearIndex);
                        }
                        // The yearly model goes through the DAO's yearConverter, as in the other
                        // branches.
                        TaskRecurringYearlyModel taskRecurringYearlyModel = (TaskRecurringYearlyModel) ((h) this.dao.yearConverter.serializer).b(TaskRecurringYearlyModel.class, yearJson);
                        if (!cursor.isNull(endValueIndex)) {
                            recurringEndValue = cursor.getString(endValueIndex);
                        }
                        restoration = new Restoration(restorationKey, restorationText, entityId, groupId, catId, parentCommentId, assignees, reminderModel, tags, subtasks, pathValue, recurringType, taskRecurringDailyModel, taskRecurringWeeklyModel, taskRecurringMonthlyModel, taskRecurringYearlyModel, recurringEndValue);
                    }
                    return restoration;
                } finally {
                    // The cursor is always closed before control leaves this branch.
                    cursor.close();
                }
            }
        }
    }

    /**
     * Invoked by the garbage collector once this callable is unreachable, so the statement stays
     * referenced until then. Every kind makes the same call on it.
     */
    @Override
    public final void finalize() {
        switch (this.kind) {
            case 0:
                this.statement.b0();
                return;
            case 1:
                this.statement.b0();
                return;
            default:
                this.statement.b0();
                return;
        }
    }
}
