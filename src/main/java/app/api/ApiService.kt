package app.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

// Retrofit service behind TaskRepository; each call takes the full URL and returns the raw body.
interface ApiService {
    @GET
    suspend fun fetch(@Url url: String): Response<ResponseBody>

    @GET
    suspend fun fetchCount(@Url url: String): Response<ResponseBody>

    @POST
    suspend fun fetchPage(@Url url: String): Response<ResponseBody>

    @GET
    suspend fun fetchNotificationData(@Url url: String?): Response<ResponseBody>

    @GET
    suspend fun fetchGroupedList(@Url url: String): Response<ResponseBody>
}
