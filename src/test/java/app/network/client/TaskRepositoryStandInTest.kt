package app.network.client

import account.flows.AuthManager
import android.app.Application
import app.api.ApiService
import app.api.TaskRepository
import app.task.ResponseParser
import com.bumptech.glide.d_2
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import standin.AccountsStub
import standin.AndroidKeyStoreStandIn
import standin.BackendStub

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskRepositoryStandInTest {
    /**
     * One worker thread serves the sign-in and every request; stop shuts it down, so it lives for
     * one test only.
     */
    private val background = Executors.newSingleThreadExecutor()
    private lateinit var sdk: IAMOAuth2SDK

    @Before
    fun hosts() {
        AndroidKeyStoreStandIn.install()
        // Every request URL and the Retrofit base URL are built from this value, so it must be set
        // before request is called.
        d_2.mailBaseUrl = BackendStub.start()
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        sdk = IAMOAuth2SDK.getInstance(RuntimeEnvironment.getApplication())
        sdk.init("client.id", "tasks", AccountsStub.baseUrl(), "taskplanner://", "VirtualOffice.tasks.ALL", false)
        AuthManager.authSDK = sdk
    }

    @After
    fun stop() {
        background.shutdownNow()
        BackendStub.stop()
    }

    private fun request(client: OkHttpClient, path: String): ApiResult<ResponseBody> {
        val repository = TaskRepository(lazy {
            // The service is built lazily inside the repository with the caller's client, so each
            // call of request can use a different OkHttpClient.
            Retrofit.Builder().baseUrl(d_2.mailBaseUrl + "/").client(client).build().create(ApiService::class.java)
        })
        // The flow is collected with single, so it must emit exactly one result or the call
        // throws; pumping returns that result to the test thread.
        return pumping(background.submit(Callable { runBlocking { repository.request(d_2.mailBaseUrl + path).single() } }))
    }

    /** One sign-in for all three replies: the SDK's singletons outlive a test. The 401 goes last, as its logout check may sign the user out. */
    @Test
    fun repliesReachTheirResults() {
        signIn(sdk, background)
        assertTrue(AuthManager.isSignedIn())
        // Only this client adds UserAgentInterceptor. The third request uses a plain OkHttpClient
        // without it, and that is the request expected to end in a 401.
        val client = OkHttpClient.Builder().addInterceptor(UserAgentInterceptor()).build()
        val result = request(client, "/zm/taskGetAPI.do?action=getTaskUserType")
        assertTrue(result.message, result is Success)
        val body = JSONArray(result.data!!.string())
        assertEquals(1, body.getInt(0))
        assertEquals(true, body.getJSONObject(1).getBoolean("newTaskUser"))

        // An unknown action still comes back as Success at the HTTP level; the failure is in the
        // body, where parseResponse yields status 0 and a non-empty error code.
        val businessError = request(client, "/zm/taskGetAPI.do?action=noSuchAction")
        assertTrue(businessError.message, businessError is Success)
        val (status, error) = ResponseParser.parseResponse(businessError.data!!.string())
        assertEquals(0, status)
        assertFalse(error.code.isEmpty())

        val unauthorised = request(OkHttpClient(), "/zm/taskGetAPI.do?action=getTaskUserType")
        assertTrue(unauthorised is ApiErrorResult)
        assertTrue(unauthorised.message!!.contains("401"))
        assertTrue(BackendStub.received().any { it.startsWith("GET /zm/taskGetAPI.do") })
    }
}
