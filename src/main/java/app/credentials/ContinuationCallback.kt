/*
 * Resumes a suspended coroutine from either of two callback styles: Credential Manager clear-state
 * callbacks and Retrofit Callback. On the credential side, success resumes with Unit and errors
 * resume with the exception, both only while the continuation is still active. On the Retrofit
 * side, a 2xx response with a body resumes with that body. A 2xx response without a body, a
 * non-2xx response or a transport failure resumes with an exception.
 */
package app.credentials

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Invocation
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.exceptions.ClearCredentialException

class ContinuationCallback(
    private val continuation: CancellableContinuation<Any?>,
) : CredentialManagerCallback<Void?, ClearCredentialException>,
    Callback<Any?> {
    override fun onResult(result: Void?) {
        // The isActive check skips a continuation that is already cancelled or completed, so a
        // late callback cannot resume it a second time.
        if (continuation.isActive) continuation.resume(Unit)
    }

    override fun onError(errorType: ClearCredentialException) {
        if (continuation.isActive) continuation.resumeWithException(errorType)
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        // There is no isActive guard here, so the Throwable from Retrofit is delivered as it is.
        continuation.resumeWithException(t)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        // isSuccessful covers codes 200 to 299. For example, a 404 takes the HttpException branch
        // below.
        if (response.isSuccessful) {
            val body = response.body()
            if (body == null) {
                // Throws a NullPointerException if the request carries no Invocation tag.
                val sTag = call.request().tag(Invocation::class.java)!!
                // service() is the declaring interface and method() the invoked Java method, so
                // the message reads like Interface.method.
                val id = sTag.service().name
                val method = sTag.method().name
                continuation.resumeWithException(
                    KotlinNullPointerException(
                        "Response from $id.$method was null but response body type was declared as non-null",
                    ),
                )
            } else {
                body.let {
                    continuation.resume(it)
                }
            }
        } else {
            // HttpException keeps the Response, so callers can inspect the code and error body.
            continuation.resumeWithException(HttpException(response))
        }
    }
}
