/*
 * View-model component that owns nineteen switching providers, one per view model, and gives Hilt
 * a map from view-model class name to provider. Each provider receives the application component,
 * this component and its index. ViewModelCBuilder makes a fresh component on every build, so each
 * component has its own set of providers. The two static factories build TaskRepository instances
 * from bindings read off the application component's providers. They take the component as an
 * argument instead of being instance methods.
 */
package app.di;

import app.api.ApiService;
import app.api.TaskRepository;

import com.zoho.mail.task.features.datasync.repository.ToDoListService;
import com.zoho.mail.task.features.datasync.repository.ToDoListSource;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import java.util.Collections;
import kotlin.LazyKt;
import java.util.Map;
import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public final class DataSourceFactories extends FragmentComponentBase implements ViewModelComponent {

    /**
     * Shared with every provider below and read by both static factories.
     */
    public final AppComponentImpl appComponent;

    /**
     * Indices 0 to 18 follow the order of the names in getHiltViewModelMap. Changing one index
     * without the other would pair a view model with the wrong provider.
     */
    public final SwitchingProvider provider0;

    public final SwitchingProvider provider1;

    public final SwitchingProvider provider2;

    public final SwitchingProvider provider3;

    public final SwitchingProvider provider4;

    public final SwitchingProvider provider5;

    public final SwitchingProvider provider6;

    public final SwitchingProvider provider7;

    public final SwitchingProvider provider8;

    public final SwitchingProvider provider9;

    public final SwitchingProvider provider10;

    public final SwitchingProvider provider11;

    public final SwitchingProvider provider12;

    public final SwitchingProvider provider13;

    public final SwitchingProvider provider14;

    public final SwitchingProvider provider15;

    public final SwitchingProvider provider16;

    public final SwitchingProvider provider17;

    public final SwitchingProvider provider18;


    public DataSourceFactories(AppComponentImpl appComponent, ViewModelCImpl viewModelCImpl) {
        this.appComponent = appComponent;
        // Passing this lets each provider reach the component that created it.
        this.provider0 = new SwitchingProvider(appComponent, this, 0);
        this.provider1 = new SwitchingProvider(appComponent, this, 1);
        this.provider2 = new SwitchingProvider(appComponent, this, 2);
        this.provider3 = new SwitchingProvider(appComponent, this, 3);
        this.provider4 = new SwitchingProvider(appComponent, this, 4);
        this.provider5 = new SwitchingProvider(appComponent, this, 5);
        this.provider6 = new SwitchingProvider(appComponent, this, 6);
        this.provider7 = new SwitchingProvider(appComponent, this, 7);
        this.provider8 = new SwitchingProvider(appComponent, this, 8);
        this.provider9 = new SwitchingProvider(appComponent, this, 9);
        this.provider10 = new SwitchingProvider(appComponent, this, 10);
        this.provider11 = new SwitchingProvider(appComponent, this, 11);
        this.provider12 = new SwitchingProvider(appComponent, this, 12);
        this.provider13 = new SwitchingProvider(appComponent, this, 13);
        this.provider14 = new SwitchingProvider(appComponent, this, 14);
        this.provider15 = new SwitchingProvider(appComponent, this, 15);
        this.provider16 = new SwitchingProvider(appComponent, this, 16);
        this.provider17 = new SwitchingProvider(appComponent, this, 17);
        this.provider18 = new SwitchingProvider(
                appComponent, this, 18);
    }

    /**
     * Builds a new repository on every call over the shared ApiService, handed over as an
     * initialized Lazy. The binding must yield an ApiService, or the cast throws ClassCastException.
     */
    public static TaskRepository createLocalSource(DataSourceFactories dataSourceFactories) {
        return new TaskRepository(LazyKt.lazyOf((ApiService) dataSourceFactories.appComponent.getAccountsConfigProvider().get()));
    }

    public static TaskRepository createToDoListSource(DataSourceFactories dataSourceFactories) {
        return new TaskRepository(new ToDoListSource((ToDoListService) dataSourceFactories.appComponent.getFeedStoreProvider().get()));
    }

    // Each view model class name maps to the provider with the same index in
    // ActivityRetainedComponentImpl.getViewModelKeys.
    @Override
    public Map getHiltViewModelMap() {
        // Sized for the nineteen entries; a new map is built on every call.
        MapBuilder builder = MapBuilder.newMapBuilder(19);
        builder.put("com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel", provider0);
        builder.put("com.zoho.mail.task.features.search.viewmodel.AdvancedSearchResultViewModel", provider1);
        builder.put("com.zoho.mail.task.features.search.viewmodel.AdvancedSearchViewModel", provider2);
        builder.put("com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel", provider3);
        builder.put("com.zoho.mail.task.features.creation.viewmodel.CreationViewModel", provider4);
        // Written as a literal here, while ActivityRetainedComponentImpl gets this name from a
        // factory call.
        builder.put("com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel", provider5);
        builder.put("com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel", provider6);
        builder.put("com.zoho.mail.task.features.login.viewModel.LoginViewModel", provider7);
        builder.put("com.zoho.mail.task.MainViewModel", provider8);
        builder.put("com.zoho.mail.task.features.notificationcenter.viewmodel.NotificationFeedPageViewModel", provider9);
        builder.put("com.zoho.mail.task.features.search.viewmodel.RecentSearchViewModel", provider10);
        builder.put("com.zoho.mail.task.features.settings.viewModel.SettingsViewModel", provider11);
        builder.put("com.zoho.mail.task.features.todolist.viewmodel.ShowAllListScreenViewModel", provider12);
        builder.put("com.zoho.mail.task.features.common.viewModels.StatusSheetViewModel", provider13);
        builder.put("com.zoho.mail.task.features.todolist.viewmodel.TagTasksViewModel", provider14);
        builder.put("com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel", provider15);
        builder.put("com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel", provider16);
        builder.put("com.zoho.mail.task.features.common.viewModels.TaskRecurringViewmodel", provider17);
        builder.put("com.zoho.mail.task.features.creation.viewmodel.TaskReminderModel", provider18);
        return LazyClassKeyMap.of(builder.build());
    }

    // No view model here takes assisted arguments.
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return Collections.emptyMap();
    }

    // Builds the view-model component that HiltViewModelFactory creates for each view model.
    public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        public final AppComponentImpl appComponent;
        public final ViewModelCImpl activityRetainedComponent;

        public ViewModelCBuilder(AppComponentImpl appComponent, ViewModelCImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            // The handle is dropped; the builder returns itself only so calls can be chained.
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            // The lifecycle is dropped in the same way.
            return this;
        }

        @Override
        public ViewModelComponent build() {
            // Each build makes a fresh component, so two view models' components never share
            // providers.
            return new DataSourceFactories(appComponent, activityRetainedComponent);
        }
    }
}
