package appupdate
// Reads the update config the module holds and parses it into UpdateInfo; the keys are taken in lower case, like "hasupdate".

import androidx.lifecycle.MutableLiveData
import app.appupdate.UpdateInfo
import org.json.JSONObject

fun loadUpdateJson(configuration: MutableLiveData<JSONObject?>): JSONObject? = configuration.value

fun loadUpdateInfo(configuration: MutableLiveData<JSONObject?>): UpdateInfo? =
    loadUpdateJson(configuration)?.let { parseUpdateInfo(it) }

fun parseUpdateInfo(json: JSONObject): UpdateInfo = UpdateInfo(
    json.optString("updateid"),
    json.optString("option"),
    json.optInt("alerttype"),
    json.optString("version"),
    json.optString("reminderdays"),
    json.optInt("maxremindclicks"),
    json.optString("title"),
    json.optString("message"),
    json.optString("updatebuttontext"),
    json.optString("laterbuttontext"),
    json.optString("ignorebuttontext")
)
