package app.network.client

import account.flows.AuthManager
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

abstract class SafeApiCaller {

    /**
     * Never throws, except to pass on cancellation: any other Exception from call becomes an ApiErrorResult with its message, or its
     * toString if the message is null.
     */
    suspend fun <T> safeApiCall(call: suspend () -> Response<T>): ApiResult<T> {
        return try {
            val result = call()

            val response = result


            if (response.isSuccessful) {

                // A successful response with a null body falls through to the error result below.
                result.body()?.let {
                    return Success(it)
                }
            } else {
                // Only 4xx codes trigger the token check; other failures just produce the error
                // result.
                if (response.code() in 400..499)
                    AuthManager.logoutIfInvalidToken()
            }
            ApiErrorResult("Api call failed ${response.code()} ${response.message()}")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiErrorResult("Api call failed " + "${e.message ?: e.toString()}")
        }
    }


}
