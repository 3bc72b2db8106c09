package app.appupdate

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// One update alert's configuration, as parsed from the update config response.
@Parcelize
data class UpdateInfo(
    val updateId: String,
    var option: String,
    var alertType: Int,
    val version: String,
    val reminderDays: String,
    val maxRemindClicks: Int,
    val title: String,
    val message: String,
    val updateButtonText: String,
    val laterButtonText: String,
    val ignoreButtonText: String
) : Parcelable
