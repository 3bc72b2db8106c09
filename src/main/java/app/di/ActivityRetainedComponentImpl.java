/*
 * Activity-level component that holds the application component and the activity-retained
 * component and builds child builders from them. It supplies the list of view-model class names
 * and pairs it with a view-model component builder to form the factory Hilt uses for activities.
 * Fragments reach the same factory through the fragment builder, which receives this instance.
 * ActivityCBuilder creates a fresh instance on each build and ignores the activity it is given, so
 * every instance has the same two parents and no per-activity state.
 */
package app.di;

import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel_HiltModules_KeyModule_ProvideFactory;

import app.creation.ui.CreationComponent;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import java.util.Map;
import android.app.Activity;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

public final class ActivityRetainedComponentImpl implements ActivityComponent, ActivityComponentEntry,
        CreationComponent,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        GeneratedComponent {

    public final AppComponentImpl appComponent;

    /**
     * Same reference as this; passed to the fragment builder so fragment components can reach back
     * to this one.
     */
    public final ActivityRetainedComponentImpl self = this;

    /**
     * The activity-retained parent, typed as ViewModelCImpl; it is passed unchanged into every
     * view-model builder made here.
     */
    public final ViewModelCImpl viewModelComponent;

    public ActivityRetainedComponentImpl(
            AppComponentImpl appComponentImpl,
            ViewModelCImpl viewModelComponentImpl) {
        this.appComponent = appComponentImpl;
        this.viewModelComponent = viewModelComponentImpl;
    }

    // Class names of the view models the Hilt factory may create, each mapped to false: none is
    // assisted-injected.
    @Override
    public final Map<Class<?>, Boolean> getViewModelKeys() {
        // Sized for the nineteen entries below; the map is rebuilt on every call.
        MapBuilder<String, Boolean> builder = MapBuilder.newMapBuilder(19);
        builder.put("com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel", false);
        builder.put("com.zoho.mail.task.features.search.viewmodel.AdvancedSearchResultViewModel", false);
        builder.put("com.zoho.mail.task.features.search.viewmodel.AdvancedSearchViewModel", false);
        builder.put("com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel", false);
        builder.put("com.zoho.mail.task.features.creation.viewmodel.CreationViewModel", false);
        // The one key that comes from a factory call rather than a literal. The same names, in the
        // same order, appear in DataSourceFactories.getHiltViewModelMap.
        builder.put(DataSyncScreenViewModel_HiltModules_KeyModule_ProvideFactory.provide(), false);
        builder.put("com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel", false);
        builder.put("com.zoho.mail.task.features.login.viewModel.LoginViewModel", false);
        builder.put("com.zoho.mail.task.MainViewModel", false);
        builder.put("com.zoho.mail.task.features.notificationcenter.viewmodel.NotificationFeedPageViewModel", false);
        builder.put("com.zoho.mail.task.features.search.viewmodel.RecentSearchViewModel", false);
        builder.put("com.zoho.mail.task.features.settings.viewModel.SettingsViewModel", false);
        builder.put("com.zoho.mail.task.features.todolist.viewmodel.ShowAllListScreenViewModel", false);
        builder.put("com.zoho.mail.task.features.common.viewModels.StatusSheetViewModel", false);
        builder.put("com.zoho.mail.task.features.todolist.viewmodel.TagTasksViewModel", false);
        builder.put("com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel", false);
        builder.put("com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel", false);
        builder.put("com.zoho.mail.task.features.common.viewModels.TaskRecurringViewmodel", false);
        builder.put("com.zoho.mail.task.features.creation.viewmodel.TaskReminderModel", false);
        // The class keys are loaded only when looked up; the map is read-only.
        return LazyClassKeyMap.of(builder.build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
        // A new builder per call; each one builds a separate view-model component over the same
        // two parents.
        return new DataSourceFactories.ViewModelCBuilder(appComponent, viewModelComponent);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Pairs the key set with a fresh view-model builder.
        // InjectableActivity.getDefaultViewModelProviderFactory builds the same pairing itself
        // instead of calling this.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
                new DataSourceFactories.ViewModelCBuilder(appComponent, viewModelComponent));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // Fragment components get this instance as their parent, and ViewInjectorImpl uses it to
        // hand fragments the same factory.
        return new ViewInjectorImpl.FragmentCBuilder(self);
    }

    // Builds the activity component for ActivityComponentManager.
    public static final class ActivityCBuilder implements ActivityComponentBuilder {
        public final AppComponentImpl appComponent;
        public final ViewModelCImpl activityRetainedComponent;

        public ActivityCBuilder(AppComponentImpl appComponent, ViewModelCImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            // The activity is ignored; the builder returns itself only so calls can be chained.
            return this;
        }

        @Override
        public ActivityComponent build() {
            // Each call yields a new component, so nothing is cached between activities.
            return new ActivityRetainedComponentImpl(appComponent, activityRetainedComponent);
        }
    }
}
