package app.groups

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

// The GET that the repository's distinct fetches go through; each call takes the full URL.
interface TagSource {
    @GET
    suspend fun fetchTag(@Url url: String): Response<ResponseBody>
}
