package app.di

import appmodule.AppContext
import checks.ProvisionChecks
import com.zoho.mail.task.core.database.ZohoTodoDataBase
import componentmanager.ComponentSupplier
import contextmodule.ContextModule
import entrypoint.ComponentEntryPoint
import generatedcomponent.GeneratedComponentMarker
import provider.DependencyProvider
import scope.ScopedProvider
import taskdetail.TaskDetailDao

/**
 * Application-wide component that holds the scoped singleton providers.
 */
class AppComponentImpl(
    val applicationContextModule: ContextModule,
    val hiltModule: AppContext,
) : ApplicationInjector, ComponentEntryPoint, ComponentSupplier, dagger.hilt.android.internal.managers.d_2,
    dagger.hilt.android.internal.managers.j_2, GeneratedComponentMarker {

    val selfRef: AppComponentImpl = this

    // Initialization order matters: each provider is created after the ones it depends on.
    val syncBaseProvider: DependencyProvider = ScopedProvider.of(SingletonSwitchingProvider(this, 3))
    val syncClientProvider: DependencyProvider = ScopedProvider.of(SingletonSwitchingProvider(this, 4))
    val syncFactoryProvider: DependencyProvider = ScopedProvider.of(SingletonSwitchingProvider(this, 2))
    val dataSyncServiceProvider: DependencyProvider = ScopedProvider.of(SingletonSwitchingProvider(this, 1))
    val databaseProvider: DependencyProvider = ScopedProvider.of(SingletonSwitchingProvider(this, 5))
    val dataRepositoryProvider: DependencyProvider = ScopedProvider.of(SingletonSwitchingProvider(this, 0))
    val attachmentServiceProvider: DependencyProvider = ScopedProvider.of(SingletonSwitchingProvider(this, 6))
    val tokenManagerProvider: DependencyProvider = ScopedProvider.of(SingletonSwitchingProvider(this, 7))
    val searchBaseProvider: DependencyProvider = ScopedProvider.of(SingletonSwitchingProvider(this, 10))
    val searchFactoryProvider: DependencyProvider = ScopedProvider.of(SingletonSwitchingProvider(this, 9))
    val toDoASServiceProvider: DependencyProvider = ScopedProvider.of(SingletonSwitchingProvider(this, 8))
    val accountsConfigProvider: DependencyProvider = ScopedProvider.of(SingletonSwitchingProvider(this, 11))
    val accountsClientProvider: DependencyProvider = ScopedProvider.of(SingletonSwitchingProvider(this, 12))
    val notificationFeedApiProvider: DependencyProvider = ScopedProvider.of(SingletonSwitchingProvider(this, 13))
    val feedStoreProvider: DependencyProvider = ScopedProvider.of(SingletonSwitchingProvider(this, 14))

    companion object {
        @JvmStatic
        fun provideTaskDao(appComponent: AppComponentImpl): TaskDetailDao {
            val base = appComponent.databaseProvider.get() as ZohoTodoDataBase
            val dao = base.getTaskDetailDao()
            ProvisionChecks.requireProvided(dao)
            return dao
        }
    }
}
