package attachment

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

// Retrofit service for attachment upload and download; each call takes the full URL.
interface AttachmentService {
    @Multipart
    @POST
    suspend fun upload(@Url url: String, @Part file: MultipartBody.Part): Response<ResponseBody>

    @GET
    suspend fun fetch(@Url url: String): Response<ResponseBody>
}
