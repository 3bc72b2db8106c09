/*
 * Same bridge as ContinuationCallback, but for getting a credential. A GetCredentialResponse or a
 * GetCredentialException resumes the continuation while it is active. Retrofit responses resume
 * with the body, or with HttpException for non-2xx codes.
 */
package app.credentials

import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ContinuationResultCallback(
    private val continuation: CancellableContinuation<Any?>,
) : CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    Callback<Any?> {
    override fun onResult(result: GetCredentialResponse) {
        // Resumes with the whole GetCredentialResponse, which the caller receives as the Any?
        // result.
        if (continuation.isActive) continuation.resume(result)
    }

    override fun onError(errorType: GetCredentialException) {
        if (continuation.isActive) continuation.resumeWithException(errorType)
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        // Transport failures resume without an isActive check.
        continuation.resumeWithException(t)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        if (response.isSuccessful) {
            // There is no null check, so a successful response with an empty body resumes with
            // null instead of raising an exception.
            response.body().let {
                continuation.resume(it)
            }
        } else {
            continuation.resumeWithException(HttpException(response))
        }
    }
}
