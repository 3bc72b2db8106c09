package app.di;

import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel_HiltModules_KeyModule_ProvideFactory;

import app.creation.ui.CreationComponent;

import app.widget.NavHelper;

import collect.SetBuilder;

import generated.GeneratedComponentMarker;

import hilt.HiltEntryPoint;
import hilt.ViewModelComponentBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ActivityRetainedComponentImpl implements ActivityComponentEntry,
        CreationComponent,
        NavHelper,
        HiltEntryPoint,
        ViewModelComponentBuilder, dagger.hilt.android.internal.managers.h, GeneratedComponentMarker {

    public final AppComponentImpl appComponent;

    /**
     * Always refers to this same instance.
     */
    public final ActivityRetainedComponentImpl self = this;

    public final ViewModelCImpl viewModelComponent;

    /**
     * Both components are stored as given and never reassigned.
     */
    public ActivityRetainedComponentImpl(
            AppComponentImpl appComponentImpl,
            ViewModelCImpl viewModelComponentImpl) {
        this.appComponent = appComponentImpl;
        this.viewModelComponent = viewModelComponentImpl;
    }

    // Class names of the view models the Hilt factory may create.
    public final Set viewModelKeys() {
        // The entries are view model class names held as strings. One entry comes from a factory
        // call instead of a literal.
        SetBuilder builder = new SetBuilder(1);
        builder.add("com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel");
        builder.add("com.zoho.mail.task.features.search.viewmodel.AdvancedSearchResultViewModel");
        builder.add("com.zoho.mail.task.features.search.viewmodel.AdvancedSearchViewModel");
        builder.add("com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel");
        builder.add("com.zoho.mail.task.features.creation.viewmodel.CreationViewModel");
        // Unlike its neighbours, this key is produced by the factory's provide method.
        builder.add(DataSyncScreenViewModel_HiltModules_KeyModule_ProvideFactory.provide());
        builder.add("com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel");
        builder.add("com.zoho.mail.task.features.login.viewModel.LoginViewModel");
        builder.add("com.zoho.mail.task.MainViewModel");
        builder.add("com.zoho.mail.task.features.notificationcenter.viewmodel.NotificationFeedPageViewModel");
        builder.add("com.zoho.mail.task.features.search.viewmodel.RecentSearchViewModel");
        builder.add("com.zoho.mail.task.features.settings.viewModel.SettingsViewModel");
        builder.add("com.zoho.mail.task.features.todolist.viewmodel.ShowAllListScreenViewModel");
        builder.add("com.zoho.mail.task.features.common.viewModels.StatusSheetViewModel");
        builder.add("com.zoho.mail.task.features.todolist.viewmodel.TagTasksViewModel");
        builder.add("com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel");
        builder.add("com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel");
        builder.add("com.zoho.mail.task.features.common.viewModels.TaskRecurringViewmodel");
        builder.add("com.zoho.mail.task.features.creation.viewmodel.TaskReminderModel");
        ArrayList items = builder.items;
        // The result is the smallest fitting immutable set. No items give the empty set and one
        // item gives a singleton. Otherwise a HashSet copy is wrapped as unmodifiable, which also
        // drops repeated names. Each result is read-only, so callers cannot add keys afterwards.
        return items.isEmpty() ? Collections.emptySet()
                : items.size() == 1 ? Collections.singleton(items.get(0)) : Collections.unmodifiableSet(new HashSet<>(items));
    }
}
