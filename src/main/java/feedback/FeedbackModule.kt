package feedback

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import manager.FeedbackSource

// What the feedback screens and the shake detector need from the feedback module.
internal interface FeedbackModule {
    fun getFeedbackPreferences(): SharedPreferences

    fun getFeedbackManagerInstance(): FeedbackSource

    fun getAppActivity(): Activity?

    fun getAppContext(): Context

    fun getSessionInfo(): DeviceMetaInfo
}
