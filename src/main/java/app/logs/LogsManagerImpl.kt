package app.logs

import android.content.Context
import android.content.SharedPreferences
import app.device.DeviceTrackingState
import app.zennonix.core.ServiceLocator

// The remote logger's manager; its log requests are signed with the app's context.
class LogsManagerImpl(val appContext: Context) {
    val preferences: SharedPreferences
        get() = ServiceLocator.preferences

    val trackingStateManager: DeviceTrackingState
        get() = ServiceLocator.getTrackingStateManager()
}
