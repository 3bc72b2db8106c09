/*
 * Builds the HeaderBinding for an API call. build() turns queryParams into a query string on url,
 * calls ServiceLocator.ensureInitialized() before reading the base URL from NetworkConfig, and
 * puts that base in front of url. Headers, body and multipart pass through as given.
 */
package app.api2

import app.api2.request.HeaderBinding
import config.NetworkConfig
import app.zennonix.core.ServiceLocator
import java.net.URL
import java.net.URLEncoder

internal data class RequestBuilder(var url: String, var headers: HashMap<String, String>? = null,
                          var queryParams: HashMap<String, String>? = null,
                          var body: String? = null, var multipart: MultiPartFormData? = null) {

	fun build(): HeaderBinding {
        // the query string is appended to the builder's own url
        if (queryParams != null) {
            url += "?"
            // len counts the pairs written so that '&' goes only between them: {a=1, b=2} gives
            // ?a=1&b=2, and an empty map leaves a bare ?.
            var len = 0
            queryParams?.entries?.forEach {
                url += it.key + "=" + URLEncoder.encode(it.value)
                ++len
                if(len != queryParams!!.size) {
                    url += "&"
                }
            }
        }

        ServiceLocator.ensureInitialized()
        val localUrl = NetworkConfig.getInstance().getBaseUrl() + url

        return HeaderBinding(URL(localUrl), headers, body, multipart)
	}

    override fun toString(): String {
        return "Builder(url=" + url + ", headers=" + headers + ", queryParams=" + queryParams +
                ", body=" + body + ", multipart=" + multipart + ")"
    }
}
