/*
 * Adds each name/value pair of the fetched token as a header, then a user-agent header built from
 * the current context. addHeader appends, so existing headers with the same names are kept
 * alongside the new ones.
 */
package app.network.client

import account.flows.AuthManager
import E4.AppContext
import navigation.NavHelper
import okhttp3.Request

suspend fun userAgentHeaderCoroutine(requestBuilder: Request.Builder): Request.Builder {

    val authSDK = AuthManager.authSDK
    val authToken = AuthManager.fetchToken()

    val addHeader = AddHeaderAction(requestBuilder)
    authToken.token.forEach(addHeader)

    return requestBuilder.addHeader(
        "user-agent",
        NavHelper.userAgent(AppContext.currentContext())
    )
}
