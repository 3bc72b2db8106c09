/*
 * Builds one view model per call of get(), choosing the class by a fixed id from 0 to 18 and
 * assembling its dependencies on the spot. Shared objects, such as the database, the data
 * repository and the network services, come from the app component's cached providers. The
 * repositories, data sources and handlers that wrap them are created new on each call. Local and
 * to-do list sources come from DataSourceFactories functions that take the view-model component.
 * Every branch ends by fetching the Application and checking it is non-null before passing it to
 * the constructor; an id outside 0 to 18 throws AssertionError.
 */
package app.di

import app.api.TaskRepository
import attachment.AttachmentRepository
import addattachment.AddAttachmentsUseCase
import attachment.AttachmentService
import attachment.AttachmentServiceHolder
import attachmenturl.GetAttachmentBaseUrlUseCase
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import dagger.internal.Preconditions
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.core.database.ZohoTodoDataBase
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.common.viewModels.StatusSheetViewModel
import com.zoho.mail.task.features.common.viewModels.TaskRecurringViewmodel
import com.zoho.mail.task.features.creation.viewmodel.CreationViewModel
import com.zoho.mail.task.features.creation.viewmodel.TaskReminderModel
import com.zoho.mail.task.features.datasync.repository.DataRepository
import com.zoho.mail.task.features.datasync.repository.DataSyncService
import com.zoho.mail.task.features.datasync.repository.RemoteDataSource
import com.zoho.mail.task.features.datasync.repository.ToDoASService
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.login.viewModel.LoginViewModel
import com.zoho.mail.task.features.notificationcenter.viewmodel.NotificationFeedPageViewModel
import com.zoho.mail.task.features.search.viewmodel.AdvancedSearchResultViewModel
import com.zoho.mail.task.features.search.viewmodel.AdvancedSearchViewModel
import com.zoho.mail.task.features.search.viewmodel.RecentSearchViewModel
import com.zoho.mail.task.features.settings.viewModel.SettingsViewModel
import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import com.zoho.mail.task.features.todolist.viewmodel.ShowAllListScreenViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TagTasksViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import app.api.ApiService
import app.network.api.ToolbarBinding
import tasks.TaskItemClickHandler
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import app.notification.data.NotificationRepository
import dagger.internal.Provider
import organization.OrganizationCreationService

/**
 * Creates the view models of a view-model component, selected by [id].
 */
class SwitchingProvider(
    val appContextBinder: AppComponentImpl,
    val viewModelComponent: DataSourceFactories,
    val id: Int,
) : Provider<Any> {
    /**
     * Dependencies are read from two places, appContextBinder directly and
     * viewModelComponent.appComponent. Both are cast with as, so a provider that returns an
     * unexpected type throws ClassCastException when the view model is created.
     */
    override fun get(): Any {
        val appComponent = appContextBinder
        // Each id maps to exactly one view model class, and no branch caches its result, so two
        // calls with the same id return two distinct view models.
        when (id) {
            0 -> {
                // Id 0 combines two chains. Attachment service, holder and repository feed the add
                // use case; token manager and data sync service feed the NotificationRepository
                // behind the base URL use case. Id 4 builds the same notification chain.
                val attachmentService =
                    viewModelComponent.appComponent.attachmentServiceProvider.get() as AttachmentService
                val serviceHolder = AttachmentServiceHolder(attachmentService)
                val attachmentRepository = AttachmentRepository(serviceHolder)
                val component = viewModelComponent.appComponent
                // Each get() for id 0 or 4 makes a new TaskItemClickHandler and RemoteDataSource;
                // only the token manager and data sync service beneath them are shared singletons.
                val tokenManager = component.tokenManagerProvider.get() as OrganizationCreationService
                val clickHandler = TaskItemClickHandler(tokenManager)
                val service = component.dataSyncServiceProvider.get() as DataSyncService
                val source = RemoteDataSource(service)
                val notificationRepository = NotificationRepository(clickHandler, source)
                // provideApplication reads the Application from the app component's
                // ApplicationContextModule. The same two-step fetch and check repeats in every
                // branch.
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                return AddAttachmentViewModel(AddAttachmentsUseCase(attachmentRepository), GetAttachmentBaseUrlUseCase(notificationRepository), application)
            }

            1 -> {
                val service = viewModelComponent.appComponent.toDoASServiceProvider.get() as ToDoASService
                val taskRepository = TaskRepository(service)
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                return AdvancedSearchResultViewModel(taskRepository, application)
            }

            2 -> {
                // Ids 2, 17 and 18 need nothing but the Application.
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                return AdvancedSearchViewModel(application)
            }

            3 -> {
                // The local source comes from DataSourceFactories rather than an app-level
                // provider. Ids 3, 6, 12, 14, 15 and 16 all obtain it this way.
                val localSource = DataSourceFactories.createLocalSource(viewModelComponent)
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                return CommentViewModel(localSource, application)
            }

            // CreationViewModel gets only the notification repository and the application, none of
            // the local or list sources.
            4 -> {
                val component = viewModelComponent.appComponent
                val tokenManager = component.tokenManagerProvider.get() as OrganizationCreationService
                val clickHandler = TaskItemClickHandler(tokenManager)
                val service = component.dataSyncServiceProvider.get() as DataSyncService
                val source = RemoteDataSource(service)
                val notificationRepository = NotificationRepository(clickHandler, source)
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                return CreationViewModel(notificationRepository, application)
            }

            5 -> {
                // Ids 5, 6, 8, 11, 13, 15 and 16 all get the same cached DataRepository instance,
                // so every one of those view models works on one repository object.
                val repository = appComponent.dataRepositoryProvider.get() as DataRepository
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                return DataSyncScreenViewModel(repository, application)
            }

            6 -> {
                val localSource = DataSourceFactories.createLocalSource(viewModelComponent)
                val repository = appComponent.dataRepositoryProvider.get() as DataRepository
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                // The constructor takes local source, application, repository, in that order,
                // which differs from the order in which the values are fetched above.
                return DetailMoreViewModel(localSource, application, repository)
            }

            7 -> {
                // The repository wraps the shared accounts SDK client. Id 11 does the same for
                // SettingsViewModel.
                val accountsClient = viewModelComponent.appComponent.accountsClientProvider.get() as IAMOAuth2SDK
                val taskRepository = TaskRepository(accountsClient)
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                return LoginViewModel(taskRepository, application)
            }

            8 -> {
                // One database singleton supplies the reminder, notification, recent search and
                // section count DAOs. Each DAO is checked with requireProvided before a view model
                // gets it.
                val base = appComponent.databaseProvider.get() as ZohoTodoDataBase
                val reminderDao = base.getReminderDao()
                Preconditions.checkNotNullFromProvides(reminderDao)
                val repository = appComponent.dataRepositoryProvider.get() as DataRepository
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                // The reminder DAO is checked before the repository and application are fetched,
                // so a null DAO fails before those providers are touched.
                return MainViewModel(reminderDao, repository, application)
            }

            9 -> {
                val component = viewModelComponent.appComponent
                // Id 9 builds NotificationRepository from a ToolbarBinding and the notification
                // DAO. This is a different pair from the handler and remote source that ids 0 and
                // 4 use.
                val notificationFeedApi = component.notificationFeedApiProvider.get() as ApiService
                val toolbarBinding = ToolbarBinding(notificationFeedApi)
                val base = component.databaseProvider.get() as ZohoTodoDataBase
                val notificationDao = base.getNotificationDao()
                Preconditions.checkNotNullFromProvides(notificationDao)
                val notificationRepository = NotificationRepository(toolbarBinding, notificationDao)
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                return NotificationFeedPageViewModel(notificationRepository, application)
            }

            10 -> {
                val base = appComponent.databaseProvider.get() as ZohoTodoDataBase
                // RecentSearchViewModel works straight from the DAO, with no repository layer in
                // between.
                val recentSearchDao = base.getRecentSearchDao()
                Preconditions.checkNotNullFromProvides(recentSearchDao)
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                return RecentSearchViewModel(recentSearchDao, application)
            }

            11 -> {
                val repository = appComponent.dataRepositoryProvider.get() as DataRepository
                val accountsClient = viewModelComponent.appComponent.accountsClientProvider.get() as IAMOAuth2SDK
                val taskRepository = TaskRepository(accountsClient)
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                // SettingsViewModel takes the task repository first and the shared DataRepository
                // last, after the application.
                return SettingsViewModel(taskRepository, application, repository)
            }

            12 -> {
                // Ids 12 and 14 are built alike: a fresh to-do list source and a fresh local
                // source per call, differing only in the view model class.
                val toDoListSource = DataSourceFactories.createToDoListSource(viewModelComponent)
                val localSource = DataSourceFactories.createLocalSource(viewModelComponent)
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                return ShowAllListScreenViewModel(toDoListSource, localSource, application)
            }

            13 -> {
                val repository = appComponent.dataRepositoryProvider.get() as DataRepository
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                return StatusSheetViewModel(repository, application)
            }

            14 -> {
                val toDoListSource = DataSourceFactories.createToDoListSource(viewModelComponent)
                val localSource = DataSourceFactories.createLocalSource(viewModelComponent)
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                return TagTasksViewModel(toDoListSource, localSource, application)
            }

            15 -> {
                val localSource = DataSourceFactories.createLocalSource(viewModelComponent)
                val repository = appComponent.dataRepositoryProvider.get() as DataRepository
                // provideTaskDao reads the same cached database and fails with
                // NullPointerException if getTaskDao returns null.
                val taskDetailDao = AppComponentImpl.provideTaskDao(appComponent)
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                // Id 15 takes the task DAO straight from the database, not through a repository.
                return TaskDetailScreenViewModel(localSource, repository, taskDetailDao, application)
            }

            16 -> {
                // Id 16 has the most dependencies: six constructor arguments gathered from
                // DataSourceFactories, the repository, two DAOs and the application.
                val toDoListSource = DataSourceFactories.createToDoListSource(viewModelComponent)
                val repository = appComponent.dataRepositoryProvider.get() as DataRepository
                val localSource = DataSourceFactories.createLocalSource(viewModelComponent)
                // Both provideTaskDao and the direct read on the next line go through
                // databaseProvider. DoubleCheck returns one instance, so the task DAO and the
                // section count DAO come from the same database object.
                val taskDetailDao = AppComponentImpl.provideTaskDao(appComponent)
                val base = appComponent.databaseProvider.get() as ZohoTodoDataBase
                val sectionCountDao = base.getSectionCountDao()
                Preconditions.checkNotNullFromProvides(sectionCountDao)
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                // The argument order must match TaskListScreenViewModel's constructor: list
                // source, repository, local source, section counts (LocalStore), tasks
                // (RemoteStore), application.
                return TaskListScreenViewModel(
                    toDoListSource,
                    repository,
                    localSource,
                    sectionCountDao,
                    taskDetailDao,
                    application
                )
            }

            17 -> {
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                // TaskRecurringViewmodel and TaskReminderModel get a fresh instance on every call,
                // built with only the application.
                return TaskRecurringViewmodel(application)
            }

            // Id 18 is the last mapped id. The AssertionError thrown for any other id carries that
            // id as its detail message, so a stack trace names the id that has no mapping.
            18 -> {
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)
                Preconditions.checkNotNullFromProvides(application)
                return TaskReminderModel(application)
            }

            else -> throw AssertionError(id)
        }
    }
}
