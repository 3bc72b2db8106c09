/*
 * Sends one HTTP request described by a HeaderBinding and turns the outcome into a
 * ZennonixApiResponse. execute reads the URL, headers, text body and optional multipart part from
 * the binding, and logs them through debug. It then opens a connection, writes the payload, and
 * reads the reply from the input stream on 200 or from the error stream otherwise. The catch block
 * maps failures to status codes, and finally releases the connection on every path.
 */
package app.api2

import android.util.Log
import app.api2.request.HeaderBinding
import app.zennonix.util.isDebugEnabled
import java.io.FileInputStream
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

/**
 * Delimiter for the multipart payload; the same text goes into the Content-Type header and into
 * the body lines, so the two must stay in step.
 */
private val boundary = "******"

internal class NetworkTask(
    private val request: HeaderBinding,
    private val shortTimeout: Boolean
) {
    /**
     * Always sends a POST. Any Exception is turned into an ZennonixApiResponse with success false, so
     * callers never see it thrown.
     */
    suspend fun execute(): ZennonixApiResponse {
        var httpURLConnection: HttpURLConnection? = null
        return try {
            val url = request.url
            debug(url.toString())
            val body = request.body
            val headers = request.headers
            debug("------ HEADERS ------")
            headers?.forEach {
                debug(it.key + " - " + it.value)
            }
            val multiPartData = request.multipart
            if (body != null) {
                debug("------ BODY ------")
                debug(body.toString())
            }
            if (multiPartData != null) {
                debug(multiPartData.name + " - " + multiPartData.contentType)
            }
            httpURLConnection = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                // In short mode the connection waits at most 500 ms to connect and 500 ms per
                // read; otherwise each limit is 10 seconds.
                if (shortTimeout) {
                    readTimeout = 500
                    connectTimeout = 500
                } else {
                    readTimeout = 10 * 1000
                    connectTimeout = 10 * 1000
                }
                headers?.forEach {
                    setRequestProperty(it.key, it.value)
                }
                if (body != null) {
                    doOutput = true
                    // bufferedWriter encodes the string as UTF-8, and use closes the stream, which
                    // flushes the buffered text.
                    outputStream.bufferedWriter().use {
                        it.write(body)
                    }
                }
                if (multiPartData != null) {
                    doOutput = true
                    // nosonar
                    setRequestProperty(
                        "Content-Type",
                        "multipart/form-data; boundary=$boundary"
                    )
                    // nosonar
                    outputStream.use {
                        // Writes a single part in order: the opening delimiter, a
                        // Content-Disposition line, a blank line, the whole file read into memory,
                        // CRLF, then the closing delimiter with trailing dashes. The part has no
                        // Content-Type line; contentType is only logged.
                        it.write("--$boundary".toByteArray())
                        it.write("\r\n".toByteArray())
                        it.write("Content-Disposition: form-data; name=\"${multiPartData.name}\";filename=\"${multiPartData.fileName}\"\r\n".toByteArray())
                        it.write("\r\n".toByteArray())
                        it.write(FileInputStream(multiPartData.file).use { input -> input.readBytes() })
                        it.write("\r\n".toByteArray())
                        it.write("--$boundary--\r\n".toByteArray())
                    }
                }
            }
            httpURLConnection.connect()
            val responseCode: Int = httpURLConnection.responseCode
            // Only exactly 200 counts here; any other code, such as 201 or 404, reads the body
            // from errorStream instead.
            val response = if (responseCode == HttpURLConnection.HTTP_OK) {
                String(httpURLConnection.inputStream.readBytes(), Charsets.UTF_8)
            } else {
                String(httpURLConnection.errorStream.readBytes(), Charsets.UTF_8)
            }
            debug("response code - $responseCode")
            debug(response)
            ZennonixApiResponse(response)
        } catch (e: Exception) {
            if (isDebugEnabled()) {
                Log.e("Zennonix Debug", "ZennonixNetwork", e)
            }
            // status 3: network unreachable or failed, status 4: any other failure
            when (e) {
                is SSLHandshakeException,
                is UnknownHostException,
                is SocketTimeoutException -> {
                    ZennonixApiResponse(null).apply {
                        success = false
                        status = 3
                    }
                }

                is ConnectException -> {
                    // ECONNREFUSED (Connection refused)
                    ZennonixApiResponse(null).apply {
                        success = false
                        status = 3
                    }
                }

                else -> {
                    // In debug mode this logs the exception a second time, at debug level, after
                    // the error-level log above.
                    debug(null, e)
                    ZennonixApiResponse(null).apply {
                        success = false
                        status = 4
                    }
                }
            }
        } finally {
            // Runs after both the normal return and the catch, so the connection is released even
            // when writing or reading failed; it is still null if openConnection itself threw.
            httpURLConnection?.disconnect()
        }
    }
}

/**
 * Logs under one fixed tag only when isDebugEnabled() is true, so the URL, headers and body text
 * logged above reach the log only in that case.
 */
private fun debug(message: String?, throwable: Throwable? = null) {
    if (isDebugEnabled()) {
        Log.d("Zennonix Debug", message, throwable)
    }
}
