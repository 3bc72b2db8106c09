package app.credentials

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import net.call.adapter.O_2
import net.call.adapter.d_2
import net.call.adapter.g_2
import net.call.adapter.r_2
import N0.c_2
import X.h

class ContinuationCallback(
    private val continuation: CancellableContinuation<Any?>,
) : h<Void?, Y.a_2>,
    g_2<Any?> {
    override fun onResult(result: Void?) {
        // Resumes with Unit, because the Void result carries no value.
        if (continuation.isActive) continuation.resume(Unit)
    }

    override fun a(errorType: Y.a_2) {
        if (continuation.isActive) continuation.resumeWithException(errorType)
    }

    override fun p(call: d_2<Any?>, t: Throwable) {
        continuation.resumeWithException(t)
    }

    override fun h(call: d_2<Any?>, response: O_2<Any?>) {
        if (response.a.isSuccessful) {
            val body = response.b
            if (body == null) {
                // Throws a NullPointerException if the request carries no r_2 tag.
                val sTag = call.request().tag(r_2::class.java)!!
                val id = sTag.a.name
                val method = sTag.c.name
                // A null body on success is reported as an error naming the invoked method.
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
            // A non-successful HTTP response becomes an exception built from the response.
            continuation.resumeWithException(c_2(response))
        }
    }
}
