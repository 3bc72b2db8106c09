/*
 * Parses a raw JSON response into success, a numeric status and a data object, all set in init. A
 * result of "success" gives status 2 and the "data" object; "failure" maps error_code to 5–10, or
 * to 4 for unknown codes. Any other result, a null string or text that JSONObject cannot parse
 * gives status 4, so the initial 1 is always replaced. statusCode only reads status.
 */
package app.api2

import org.json.JSONObject

class ZennonixApiResponse(response: String?) {
    
    var success = false
    // 2 = success, 4 = generic error, 5..10 = specific server error codes
    var status = 1
    var data = JSONObject()
    val statusCode: Int
        get() = status
    
    init {
        if(response != null) {
            try {
                val responseJSON = JSONObject(response)
                val result = responseJSON.optString("result")
                val errorCode = responseJSON.optString("error_code")
                if(result == "success"){
                    success = true
                    status = 2
                    // optJSONObject yields null when data is missing or is not an object, and the
                    // empty JSONObject is used instead.
                    data = responseJSON.optJSONObject("data") ?: JSONObject()
                }
                else if(result == "failure"){
                    success = false
                    status = when(errorCode) {
                        "SESSION_TOKEN_EXPIRED" -> 6
                        "INVALID_TOKEN" -> 7
                        "INVALID_UUID" -> 8
                        "INVALID_DATA" -> 9
                        "INVALID_ATTEMPT" -> 10
                        "URL_ROLLING_THROTTLES_LIMIT_EXCEEDED" -> 5
                        else -> 4
                    }
                }
                else{
                    success = false
                    status = 4
                }
            } catch (ex: Exception) {
                success = false
                status = 4
            }
        }
        else {
            success = false
            status = 4
        }
    }
}
