package app.di;

import com.zoho.mail.task.features.datasync.view.DataSyncScreen;
import com.zoho.mail.task.features.datasync.view.DataSyncScreen_GeneratedInjector;
import com.zoho.mail.task.features.datasync.view.MigrationScreen;
import com.zoho.mail.task.features.datasync.view.MigrationScreen_GeneratedInjector;

import app.taskdetail.ui.TimelineItem;
import app.taskdetail.ui.TimelineCallback;

import app.todolist.callbacks.ShowAllTasksComponent;

import app.creation.ui.FullCreationComponent;
import app.creation.ui.WidgetCreationComponent;

import app.comments.nav.CommentNavigationMarker;

import app.fragment.base.SubTaskDetailComponent;

import app.taskdetail.ui.SyncParams;
import app.todolist.callbacks.SectionCreationInjector;
import app.todolist.callbacks.HiltViewCallback;
import app.creation.ui.TagsSheetEntryPoint;

import assignee.AssigneeSheetInjector;

import callbacks.StatusCreationBottomSheetInjector;

import com.zoho.mail.task.features.search.view.AdvancedSearchFragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import androidx.fragment.app.Fragment;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/**
 * A single object implements every per-screen injector and entry point interface listed here. That
 * lets one instance stand in wherever any of them is expected. Only the inject methods and the
 * view-model factory entry point below are overridden in this class.
 */
public final class ViewInjectorImpl implements FragmentComponent,
        FullCreationComponent,
        WidgetCreationComponent,
        DataSyncScreen_GeneratedInjector,
        MigrationScreen_GeneratedInjector,
        CommentNavigationMarker,
        SubTaskDetailComponent,
        TimelineItem,
        TimelineCallback,
        ShowAllTasksComponent,
        SyncParams,
        SectionCreationInjector,
        StatusCreationBottomSheetInjector,
        HiltViewCallback,
        AssigneeSheetInjector,
        TagsSheetEntryPoint,
        app.creation.ui.TaskRecurringComponent,
        app.reminder.listeners.NestedListViewHolder,
        app.navargs.FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        GeneratedComponent {
    // The parent component, stored once in the constructor and never reassigned. No inject method
    // below reads it.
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

    // Empty as well: the search screen has no injected fields.
    @Override
    public final void injectAdvancedSearchFragment(AdvancedSearchFragment advancedSearchFragment) {
    }

    // Fragments take their view-model factory from the activity's component.
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activityRetainedComponent.getHiltInternalFactoryFactory();
    }

    // Builds the fragment component for FragmentComponentManager.
    public static final class FragmentCBuilder implements FragmentComponentBuilder {
        public final ActivityRetainedComponentImpl activityComponent;

        public FragmentCBuilder(ActivityRetainedComponentImpl activityComponent) {
            this.activityComponent = activityComponent;
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            return this;
        }

        @Override
        public FragmentComponent build() {
            return new ViewInjectorImpl(activityComponent);
        }
    }
}
