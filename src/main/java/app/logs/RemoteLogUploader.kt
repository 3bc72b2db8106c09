/*
 * Uploads a batch of log entries for a time span. It parses the span into two integers, wraps the
 * log text in a JSON object and hands both to the manager's remote sender. If either step fails,
 * it returns early with a response marked successful with status code 2, so the caller sees no
 * error.
 */
package app.logs

import android.util.Log
import app.api2.ZennonixApiResponse
import app.zennonix.util.isDebugEnabled
import app.feedback.SendRequestTask
import org.json.JSONArray
import org.json.JSONObject

class RemoteLogUploader(private val zennonix: LogsManagerImpl, private val timeSpan: String,
                        private val logsArrayArray: String) {

    suspend fun upload(): ZennonixApiResponse<ZennonixResponse2> {

        // timeSpan is "start-end" or "start-end-x"; anything else is skipped
        val request = runCatching {
                // For example, "10-20" yields (10, -1) and "10-20-5" yields (10, 20); a
                // non-numeric part throws, and runCatching turns that into null.
                val spanParts = timeSpan.split("-")
                when (spanParts.size) {
                    2 -> Pair(spanParts[0].toInt(), -1)
                    3 -> Pair(spanParts[0].toInt(), spanParts[1].toInt())
                    else -> null
                }
            }.onFailure {
                if (isDebugEnabled()) {
                    Log.e("Zennonix Debug",
                            "ZennonixRemoteLogger", it)
                }
            }.getOrNull() ?: return ZennonixApiResponse<ZennonixResponse2>().apply {
                success = true
                statusCode = 2
            }
        val zennonixObject = runCatching {
            JSONObject().apply {
                // A closing bracket is appended, so the input must be an opening bracket and its
                // entries without the final bracket.
                put("logs", JSONArray("$logsArrayArray]"))
            }
        }.onFailure {
            val stackTrace = Log.getStackTraceString(it)
            if (isDebugEnabled()) {
                Log.e("Zennonix Debug",
                        "ZennonixRemoteLogger:" + "\n" + stackTrace)
            }
        }.getOrNull() ?: return ZennonixApiResponse<ZennonixResponse2>().apply {
            success = true
            statusCode = 2
        }
        return zennonix.remoteSender.send(request.first, request.second, SendRequestTask(zennonixObject, zennonix))
    }

}
