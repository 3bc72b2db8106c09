package urls

import android.net.Uri

// Builds request URLs from a base host and a path that may carry a query.
object UriBuilders {
    fun buildUri(baseUrl: String, path: String): Uri.Builder = Uri.parse(baseUrl + path).buildUpon()

    fun buildUri(baseUrl: String, path: String, name: String, value: String?): Uri.Builder =
        buildUri(baseUrl, path).appendQueryParameter(name, value)
}

fun String.create(path: String): Uri.Builder = UriBuilders.buildUri(this, path)

fun String.withParam(path: String, name: String, value: String?): Uri.Builder =
    UriBuilders.buildUri(this, path, name, value)

fun buildEndPointUrl(baseUrl: String, path: String): Uri.Builder = UriBuilders.buildUri(baseUrl, path)
