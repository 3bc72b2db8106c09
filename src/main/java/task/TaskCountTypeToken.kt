/*
 * Gives Gson the full Map<String, String> type, which a plain class literal loses to erasure.
 */
package task

import com.google.gson.reflect.TypeToken

class TaskCountTypeToken : TypeToken<Map<String, String>>()
