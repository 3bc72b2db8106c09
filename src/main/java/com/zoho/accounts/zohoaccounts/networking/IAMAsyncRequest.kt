/*
 * A Volley request that hands its raw response bytes to a SuccessListener and its errors to
 * Volley's error listener. For GET, params are URL-encoded into the query string. For other
 * methods they are returned by getParams, and an explicit body, when given, replaces Volley's
 * form-encoded one.
 */
package com.zoho.accounts.zohoaccounts.networking

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import java.net.URLEncoder

/** A queued request that hands its raw body to a SuccessListener. */
internal class IAMAsyncRequest(
    method: Int,
    url: String?,
    private val params: Map<String, String>?,
    private val headers: Map<String, String>?,
    private val body: ByteArray?,
    errorListener: Response.ErrorListener?,
    private val listener: SuccessListener?
) : Request<ByteArray>(method, url, errorListener) {

    constructor(
        method: Int, url: String?, params: Map<String, String>?, headers: Map<String, String>?,
        errorListener: Response.ErrorListener?, listener: SuccessListener?
    ) : this(method, url, params, headers, null, errorListener, listener)

    override fun getUrl(): String {
        val url = super.getUrl()
        if (method != Method.GET || params.isNullOrEmpty()) return url
        val query = params.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
        // Joins with & when the URL already has a query and with ? otherwise. For example, url
        // a?x=1 with params {y: 2} gives a?x=1&y=2.
        return url + (if ('?' in url) "&" else "?") + query
    }

    override fun getHeaders(): Map<String, String> = headers ?: emptyMap()

    override fun getParams(): Map<String, String>? = params

    override fun getBody(): ByteArray? = body ?: super.getBody()

    /**
     * The body is passed on unparsed, with cache headers taken from the response.
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray> =
        Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response))

    override fun deliverResponse(response: ByteArray) {
        listener?.onSuccess(response)
    }
}
