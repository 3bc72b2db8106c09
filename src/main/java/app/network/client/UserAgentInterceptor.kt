/*
 * OkHttp interceptor that rebuilds every outgoing request with the headers from
 * userAgentHeaderCoroutine. runBlocking holds the calling thread until the token fetch completes,
 * because intercept cannot suspend.
 */
package app.network.client

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()

        runBlocking {
            userAgentHeaderCoroutine(requestBuilder)
        }

        return chain.proceed(requestBuilder.build())
    }
}
