/*
 * Builds the object graph's dependencies on demand, each `ModuleBindingProvider` picking one
 * recipe by its fixed `bindingId`. Recipes that need other dependencies pull them through the
 * module's providers, so the network stack is layered. OkHttp clients and a Gson converter feed
 * Retrofit instances, which in turn produce API service interfaces. The Room database's DAOs,
 * together with a sync data source, feed the data repository. No recipe caches its own result, so
 * any reuse depends on how the module's providers are set up.
 */
package app.di

import androidx.room.Room
import app.api.ApiService
import app.network.client.UserAgentInterceptor
import attachment.AttachmentService
import com.google.gson.Gson
import com.zoho.mail.task.core.database.ZohoTodoDataBase
import com.zoho.mail.task.features.datasync.di.DataSyncApiModule_ProvideUserContactsFactory
import com.zoho.mail.task.features.datasync.di.ToDoASApiModule_ProvideTaskListsFactory
import com.zoho.mail.task.features.datasync.di.ToDoListApiModule_ProvideTaskListsFactory
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.mail.task.features.datasync.repository.DataRepository_Factory
import com.zoho.mail.task.features.datasync.repository.DataSyncService
import com.zoho.mail.task.features.datasync.repository.RemoteDataSource
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Provider
import okhttp3.OkHttpClient
import organization.OrganizationCreationService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * `module` supplies the other providers that recipes call back into, and `bindingId` stays fixed
 * for the life of this provider.
 */
class ModuleBindingProvider(
    private val module: AppComponentImpl,
    private val bindingId: Int,
) : Provider<Any> {
    // Each binding id builds one dependency of the component.
    override fun get(): Any {
        // Valid ids run from 0 to 14, and any other id throws `AssertionError` carrying the id.
        when (bindingId) {
            0 -> {
                // Calls databaseProvider.get() once per DAO. The DAOs share one database only if that
                // provider returns the same instance each time.
                return DataRepository_Factory.newInstance(
                    RemoteDataSource(
                        module.dataSyncServiceProvider.get() as DataSyncService
                    ),
                    (module.databaseProvider.get() as ZohoTodoDataBase).getOrgContactsDao(),
                    (module.databaseProvider.get() as ZohoTodoDataBase).getGroupDao(),
                    (module.databaseProvider.get() as ZohoTodoDataBase).getTagDao(),
                    (module.databaseProvider.get() as ZohoTodoDataBase).getRecentSearchDao(),
                    (module.databaseProvider.get() as ZohoTodoDataBase).getReminderDao(),
                    (module.databaseProvider.get() as ZohoTodoDataBase).getTaskListDao(),
                    (module.databaseProvider.get() as ZohoTodoDataBase).getSectionCountDao()
                )
            }

            // Passes the Retrofit instance from `syncFactoryProvider` into the user contacts
            // factory.
            1 -> {
                return DataSyncApiModule_ProvideUserContactsFactory.provideUserContacts(module.syncFactoryProvider.get() as Retrofit)
            }

            // Builds a fresh Retrofit on every call, from the client in `syncBaseProvider` and the
            // converter in `syncClientProvider`.
            2 -> {
                val client = module.syncBaseProvider.get() as OkHttpClient
                val converterFactory = module.syncClientProvider.get() as GsonConverterFactory
                return Retrofit.Builder()
                    .baseUrl(com.bumptech.glide.d_2.mailBaseUrl)
                    .client(client)
                    .addConverterFactory(converterFactory)
                    .build()
            }

            // Only the connect timeout is set, to 10 seconds, so read and write timeouts keep
            // OkHttp's defaults. The interceptor applies to every request sent through this
            // client.
            3 -> {
                return OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS)
                    .addInterceptor(UserAgentInterceptor()).build()
            }

            // Wraps a new default `Gson` instance, so no custom type adapters are registered here.
            4 -> {
                return GsonConverterFactory.create(Gson())
            }

            // `fallbackToDestructiveMigration` makes Room drop and recreate the tables when the
            // schema version changes without a migration, which loses every stored row.
            5 -> {
                return Room.databaseBuilder(
                    ApplicationContextModule_ProvideContextFactory.provideContext(module.applicationContextModule),
                    ZohoTodoDataBase::class.java,
                    "ZTASK_DB"
                )
                    .fallbackToDestructiveMigration()
                    .build()
            }

            // Retrofit generates the `AttachmentService` implementation from the interface's
            // annotations, against the same Retrofit that binding 1 uses.
            6 -> {
                return (module.syncFactoryProvider.get() as Retrofit).create(AttachmentService::class.java)
            }

            7 -> {
                return (module.syncFactoryProvider.get() as Retrofit).create(OrganizationCreationService::class.java)
            }

            // Unlike the neighbouring service bindings, this one takes its Retrofit from
            // `searchFactoryProvider`.
            8 -> {
                return ToDoASApiModule_ProvideTaskListsFactory.provideTaskLists(module.searchFactoryProvider.get() as Retrofit)
            }

            9 -> {
                val client = module.searchBaseProvider.get() as OkHttpClient
                val converterFactory = module.syncClientProvider.get() as GsonConverterFactory
                // Uses the same base URL and converter as binding 2 but takes its OkHttpClient
                // from searchBaseProvider.
                return Retrofit.Builder()
                    .baseUrl(com.bumptech.glide.d_2.mailBaseUrl)
                    .client(client)
                    .addConverterFactory(converterFactory)
                    .build()
            }

            // All three timeouts are 2 minutes, against 10 seconds for connecting in binding 3.
            10 -> {
                val builder = OkHttpClient.Builder()
                val unit = TimeUnit.MINUTES
                return builder.connectTimeout(2L, unit).writeTimeout(2L, unit).readTimeout(2L, unit)
                    .addInterceptor(UserAgentInterceptor()).build()
            }

            // Ids 11 and 13 run identical code and create `ApiService` from the same Retrofit
            // provider.
            11 -> {
                return (module.syncFactoryProvider.get() as Retrofit).create(ApiService::class.java)
            }

            12 -> {
                // The SDK instance is obtained with the application context, not an activity
                // context.
                return IAMOAuth2SDK.getInstance(ApplicationContextModule_ProvideContextFactory.provideContext(module.applicationContextModule))
            }

            13 -> {
                return (module.syncFactoryProvider.get() as Retrofit).create(ApiService::class.java)
            }

            14 -> {
                return ToDoListApiModule_ProvideTaskListsFactory.provideTaskLists(module.syncFactoryProvider.get() as Retrofit)
            }

            else -> throw AssertionError(bindingId)
        }
    }
}
