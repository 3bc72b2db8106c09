package appupdate

import androidx.lifecycle.MutableLiveData
import app.appupdate.AppUpdateManager
import app.appupdate.UpdateInfo
import org.json.JSONObject

fun loadUpdateJson(configuration: MutableLiveData<JSONObject?>): JSONObject? = configuration.value

fun loadUpdateInfo(configuration: MutableLiveData<JSONObject?>): UpdateInfo? =
    loadUpdateJson(configuration)?.let { AppUpdateManager.parseUpdateInfo(it) }
