/*
 * Acts as the application-level dependency graph: fifteen app-wide providers, with ids 0 to 14
 * each used once, wrap ModuleBindingProvider(this, id) in DoubleCheck, so the first get() builds
 * the object and every later get() returns that same cached instance. Other graph classes reach
 * these objects through this component; SwitchingProvider, for example, reads the database,
 * repository and service providers when it builds view models. The component also hands out
 * builders for activity-retained and service components. provideTaskDao derives the task DAO from
 * the shared database.
 */
package app.di

import com.zoho.mail.task.core.database.ZohoTodoDataBase
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import tasks.TaskDao

/**
 * Application-wide component that holds the scoped singleton providers.
 */
class AppComponentImpl(
    val applicationContextModule: ApplicationContextModule,
) : ApplicationInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {

    val selfRef: AppComponentImpl = this

    // Initialization order matters: each provider is created after the ones it depends on.
    val syncBaseProvider: Provider<Any> = DoubleCheck.provider<Any>(ModuleBindingProvider(this, 3))
    val syncClientProvider: Provider<Any> = DoubleCheck.provider<Any>(ModuleBindingProvider(this, 4))
    val syncFactoryProvider: Provider<Any> = DoubleCheck.provider<Any>(ModuleBindingProvider(this, 2))
    val dataSyncServiceProvider: Provider<Any> = DoubleCheck.provider<Any>(ModuleBindingProvider(this, 1))
    /**
     * The same cached database instance backs provideTaskDao and the DAO lookups in
     * SwitchingProvider ids 8, 9, 10 and 16, so repeated get() calls there all return one database
     * object.
     */
    val databaseProvider: Provider<Any> = DoubleCheck.provider<Any>(ModuleBindingProvider(this, 5))
    val dataRepositoryProvider: Provider<Any> = DoubleCheck.provider<Any>(ModuleBindingProvider(this, 0))
    val attachmentServiceProvider: Provider<Any> = DoubleCheck.provider<Any>(ModuleBindingProvider(this, 6))
    val tokenManagerProvider: Provider<Any> = DoubleCheck.provider<Any>(ModuleBindingProvider(this, 7))
    val searchBaseProvider: Provider<Any> = DoubleCheck.provider<Any>(ModuleBindingProvider(this, 10))
    val searchFactoryProvider: Provider<Any> = DoubleCheck.provider<Any>(ModuleBindingProvider(this, 9))
    val toDoASServiceProvider: Provider<Any> = DoubleCheck.provider<Any>(ModuleBindingProvider(this, 8))
    val accountsConfigProvider: Provider<Any> = DoubleCheck.provider<Any>(ModuleBindingProvider(this, 11))
    val accountsClientProvider: Provider<Any> = DoubleCheck.provider<Any>(ModuleBindingProvider(this, 12))
    val notificationFeedApiProvider: Provider<Any> = DoubleCheck.provider<Any>(ModuleBindingProvider(this, 13))
    val feedStoreProvider: Provider<Any> = DoubleCheck.provider<Any>(ModuleBindingProvider(this, 14))

    /**
     * Contributes no flag values, so nothing here disables the fragment context fix.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    /**
     * This method and serviceComponentBuilder return a new builder bound to this component on
     * every call; nothing is cached here.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = ViewModelCImpl.ActivityRetainedCBuilder(this)

    override fun serviceComponentBuilder(): ServiceComponentBuilder = FragmentCImpl.ServiceCBuilder(this)

    companion object {
        @JvmStatic
        fun provideTaskDao(appComponent: AppComponentImpl): TaskDao {
            // Throws ClassCastException if the database provider yields any other type. The null
            // check below makes a null DAO fail here with NullPointerException rather than later
            // inside a view model.
            val base = appComponent.databaseProvider.get() as ZohoTodoDataBase
            val dao = base.getTaskDao()
            Preconditions.checkNotNullFromProvides(dao)
            return dao
        }
    }
}
