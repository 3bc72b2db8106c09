package app.logs

import android.content.Context
import android.content.SharedPreferences
import app.device.DeviceTrackingState
import app.zennonix.core.ServiceLocator

// The remote logger's manager; its log requests are signed with the app's context.
class LogsManagerImpl(val appContext: Context) : LogsManager {
    val preferences: SharedPreferences
        get() = ServiceLocator.preferences

    val trackingStateManager: DeviceTrackingState
        get() = ServiceLocator.getTrackingStateManager()

    // Sends the logs the logger module stored. That module (com.zoho.zennonix.logger.ZennonixLoggerModuleImpl)
    // is not in the tree, so no log is stored and there is nothing to send.
    suspend fun sync() = syncLogs()

    suspend fun syncLogs() {}
}
