package app.credentials

import kotlinx.coroutines.CancellableContinuation
import net.call.adapter.O_2
import net.call.adapter.d_2
import net.call.adapter.g_2
import N0.c_2
import X.h
import X.q_2
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ContinuationResultCallback(
    private val continuation: CancellableContinuation<Any?>,
) : h<q_2, Y.d_2>,
    g_2<Any?> {
    override fun onResult(result: q_2) {
        // The isActive check keeps a cancelled continuation from being resumed.
        if (continuation.isActive) continuation.resume(result)
    }

    override fun a(errorType: Y.d_2) {
        if (continuation.isActive) continuation.resumeWithException(errorType)
    }

    override fun p(call: d_2<Any?>, t: Throwable) {
        continuation.resumeWithException(t)
    }

    override fun h(call: d_2<Any?>, response: O_2<Any?>) {
        if (response.a.isSuccessful) {
            // Unlike ContinuationCallback, a null body on success resumes with null rather than
            // failing.
            response.b.let {
                continuation.resume(it)
            }
        } else {
            // A non-successful HTTP response becomes an exception built from the response.
            continuation.resumeWithException(c_2(response))
        }
    }
}
