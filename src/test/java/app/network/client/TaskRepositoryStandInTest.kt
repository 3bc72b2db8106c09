package app.network.client

import android.app.Application
import app.api.ApiService
import app.api.TaskRepository
import com.bumptech.glide.d_2
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import standin.BackendStub

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskRepositoryStandInTest {

    @Before
    fun hosts() {
        d_2.c = BackendStub.start()
    }

    @After
    fun stop() = BackendStub.stop()

    private fun repository() = TaskRepository(lazy {
        Retrofit.Builder().baseUrl(d_2.c + "/").client(OkHttpClient()).build().create(ApiService::class.java)
    })

    @Test
    fun unauthorisedRequestReachesTheFailurePath() = runBlocking {
        val result = repository().request(d_2.c + "/zm/taskGetAPI.do?mode=getTasks").single()
        assertTrue(result is ApiErrorResult)
        assertTrue(result.message!!.contains("401"))
        assertTrue(BackendStub.received().any { it.startsWith("GET /zm/taskGetAPI.do") })
    }
}
