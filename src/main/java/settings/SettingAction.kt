package settings

import analytics.startup.TrackingMode

// What the SDK settings screens read and change: module presence, tracking consent, remote logs.
interface SettingAction {
    fun checkLoggerIsPresent(): Boolean
    fun checkCrashModuleIsPresent(): Boolean
    fun setRemoteLoggerEnabled(isEnabled: Boolean)
    fun setTrackingStatus(trackingState: TrackingMode)
    fun getConsentState(): TrackingMode
    val anonymityType: Int
    fun getRemoteLoggerState(): Boolean
}
