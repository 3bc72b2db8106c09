package app.di;

import com.zoho.mail.task.features.datasync.view.DataSyncScreen;
import com.zoho.mail.task.features.datasync.view.DataSyncScreen_GeneratedInjector;
import com.zoho.mail.task.features.datasync.view.MigrationScreen;
import com.zoho.mail.task.features.datasync.view.MigrationScreen_GeneratedInjector;

import app.attachments.AttachmentViewInjector;
import app.attachments.AttachmentPickerInjector;
import app.attachments.AttachmentSheetInjector;

import app.reminder.listeners.ReminderInjector;
import app.reminder.listeners.ReminderSheetInjector;
import app.reminder.listeners.ReminderDialogInjector;
import app.reminder.listeners.ReminderPickerInjector;
import app.reminder.listeners.ReminderTimeInjector;
import app.reminder.listeners.ReminderSettingsInjector;

import app.taskdetail.ui.TaskDetailSubInjector;
import app.taskdetail.ui.TaskDetailMoreInjector;
import app.taskdetail.ui.TaskDetailStatusInjector;
import app.taskdetail.ui.TaskDetailInjector;
import app.taskdetail.ui.TaskDetailEntry;
import app.taskdetail.ui.TaskDetailSheetInjector;
import app.taskdetail.ui.TaskDetailCommentInjector;
import app.taskdetail.ui.TimelineItem;
import app.taskdetail.ui.TimelineCallback;

import app.todolist.callbacks.TodoItemInjector;
import app.todolist.callbacks.TodoListInjector;
import app.todolist.callbacks.TodoSheetInjector;
import app.todolist.callbacks.ShowAllTasksComponent;
import app.todolist.callbacks.TodoFilterInjector;
import app.todolist.callbacks.TodoSortInjector;
import app.todolist.callbacks.TodoSearchInjector;

import app.creation.ui.CreationInjector;
import app.creation.ui.FullCreationComponent;
import app.creation.ui.CreationScreenInjector;
import app.creation.ui.CreationTagInjector;
import app.creation.ui.CreationUtilsInjector;
import app.creation.ui.CreationDialogInjector;
import app.creation.ui.WidgetCreationComponent;
import app.creation.ui.CreationGroupEntryPoint;
import app.creation.ui.CreationOptionsEntryPoint;

import app.raltavan.listeners.ListenerInjector;
import app.raltavan.listeners.ComponentEntryPoint;
import app.raltavan.listeners.TagSheetComponentEntry;

import observers.ObserverInjector;

import app.notification.feed.FeedInjector;
import app.notification.feed.FeedPageInjector;

import app.navargs.NavArgsInjector;
import app.navargs.NavArgsComponent;

import app.settings.lambdas.ComponentProvider;
import app.settings.lambdas.SettingsInjector;

import app.comments.nav.CommentNavigationMarker;

import app.fragment.base.BaseFragmentInjector;

import hilt.ServiceEntryPoint;

import generated.GeneratedComponentMarker;

/**
 * A single object implements every per-screen injector and entry point interface listed here. That
 * lets one instance stand in wherever any of them is expected. Only the two inject methods below
 * are overridden in this class.
 */
public final class ViewInjectorImpl implements AttachmentViewInjector,
        AttachmentPickerInjector,
        AttachmentSheetInjector,
        ReminderInjector,
        ReminderSheetInjector,
        ReminderDialogInjector,
        ReminderPickerInjector,
        ReminderTimeInjector,
        ReminderSettingsInjector,
        CreationInjector,
        CreationGroupEntryPoint,
        CreationOptionsEntryPoint,
        FullCreationComponent,
        CreationScreenInjector,
        CreationTagInjector,
        CreationUtilsInjector,
        CreationDialogInjector,
        WidgetCreationComponent,
        DataSyncScreen_GeneratedInjector,
        MigrationScreen_GeneratedInjector,
        ListenerInjector,
        ComponentEntryPoint,
        TagSheetComponentEntry,
        ObserverInjector,
        FeedInjector,
        FeedPageInjector,
        NavArgsInjector,
        NavArgsComponent,
        ComponentProvider,
        SettingsInjector,
        CommentNavigationMarker,
        BaseFragmentInjector,
        TaskDetailInjector,
        TaskDetailEntry,
        TaskDetailSheetInjector,
        TaskDetailCommentInjector,
        TaskDetailSubInjector,
        TaskDetailMoreInjector,
        TaskDetailStatusInjector,
        TimelineItem,
        TimelineCallback,
        TodoItemInjector,
        TodoListInjector,
        TodoSheetInjector,
        ShowAllTasksComponent,
        TodoFilterInjector,
        TodoSortInjector,
        TodoSearchInjector,
        ServiceEntryPoint,
        GeneratedComponentMarker {
    // The parent component, stored once in the constructor and never reassigned. Neither inject
    // method below reads it.
    public final ActivityRetainedComponentImpl activityRetainedComponent;

    public ViewInjectorImpl(ActivityRetainedComponentImpl activityRetainedComponentImpl) {
        this.activityRetainedComponent = activityRetainedComponentImpl;
    }

    // The body is empty, so calling it leaves the screen unchanged. It is overridden only to
    // satisfy MigrationScreen_GeneratedInjector.
    @Override
    public final void injectMigrationScreen(MigrationScreen migrationScreen) {
    }

    // Also empty and also has no effect on the screen. It is overridden only to satisfy
    // DataSyncScreen_GeneratedInjector.
    @Override
    public final void injectDataSyncScreen(DataSyncScreen dataSyncScreen) {
    }
}
