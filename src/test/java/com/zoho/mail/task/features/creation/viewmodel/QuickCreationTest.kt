package com.zoho.mail.task.features.creation.viewmodel

import account.flows.AuthManager
import android.app.Application
import app.network.client.Success
import app.network.client.UserAgentInterceptor
import app.network.client.pumping
import app.network.client.signIn
import app.notification.data.NotificationRepository
import com.bumptech.glide.d_2
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.mail.task.features.creation.data.CreatedTaskDTO
import com.zoho.mail.task.features.datasync.repository.DataSyncService
import com.zoho.mail.task.features.datasync.repository.RemoteDataSource
import com.zoho.mail.task.features.todolist.data.QuickCreationData
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import standin.AccountsStub
import standin.AndroidKeyStoreStandIn
import standin.BackendStub

/** A quick-created task goes through CreationViewModel as the app wires it and comes back as the created task. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuickCreationTest {
    /**
     * Shared by signIn and the result poll. shutdownNow in stop() interrupts the poll's sleep if
     * the result never arrived.
     */
    private val background = Executors.newSingleThreadExecutor()

    @After
    fun stop() {
        background.shutdownNow()
        BackendStub.stop()
    }

    @Test
    fun quickTaskIsCreatedInThePersonalGroup() {
        AndroidKeyStoreStandIn.install()
        // The stub's start address becomes d_2.mailBaseUrl, which the Retrofit base URL below is
        // built from.
        d_2.mailBaseUrl = BackendStub.start()
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        val sdk = IAMOAuth2SDK.getInstance(RuntimeEnvironment.getApplication())
        sdk.init("client.id", "tasks", AccountsStub.baseUrl(), "taskplanner://", "VirtualOffice.tasks.ALL", false)
        // AuthManager.authSDK is set here because getCurrentUser is read through AuthManager when
        // building the creation data.
        AuthManager.authSDK = sdk
        signIn(sdk, background)
        val client = OkHttpClient.Builder().addInterceptor(UserAgentInterceptor()).build()
        // A "/" is appended because Retrofit rejects a base URL that does not end with a slash.
        val service = Retrofit.Builder().baseUrl(d_2.mailBaseUrl + "/").client(client).build().create(DataSyncService::class.java)
        val model = CreationViewModel(NotificationRepository(null, RemoteDataSource(service)), RuntimeEnvironment.getApplication())

        model.createTask(QuickCreationData(AuthManager.getCurrentUser()!!.zuid, "Buy milk"))
        // The Callable checks creationResult every 10 ms on the background thread until a value
        // appears, and pumping is given that poll's Future.
        pumping(background.submit(Callable { while (model.creationResult.value == null) Thread.sleep(10) }))

        val result = model.creationResult.value
        assertTrue(result.toString(), result is Success<*>)
        val created = (result as Success<*>).data as CreatedTaskDTO
        assertTrue(created.taskId.isNotEmpty())
        assertTrue(BackendStub.received().any { it.contains("taction=addTaskSubtask") && it.contains("title=Buy") })
        // Exactly one add request: a retried or repeated send would make the count 2 or more.
        assertEquals(1, BackendStub.received().count { it.contains("addTaskSubtask") })
    }
}
