/*
 * Connects the settings screens to ServiceLocator and ZennonixModule. Module presence is checked
 * by looking up a module id. Consent is stored and read back as a TrackingMode's value. The
 * remote-logger flag is kept in the LogsManagerImpl preferences and reported only while usage
 * tracking is on.
 */
package com.zoho.zennonix.ui

import app.zennonix.util.ZennonixModule
import app.zennonix.util.ModuleName
import app.zennonix.core.ServiceLocator
import app.logs.LogsManagerImpl
import analytics.startup.TrackingMode
import settings.SettingAction

class SettingActionImpl(): SettingAction {

    override fun checkLoggerIsPresent():Boolean{
        return ZennonixModule.getModuleId(ModuleName.LOGGER)!=null
    }

    override fun checkCrashModuleIsPresent():Boolean{
        return ZennonixModule.getModuleId(ModuleName.CRASH)!=null
    }

    override fun setRemoteLoggerEnabled(isEnabled: Boolean){
        // The cast throws ClassCastException unless logsManager holds a LogsManagerImpl, so this
        // requires that implementation.
        val loggerManager = ServiceLocator.logsManager.value as LogsManagerImpl
        // The key must match the one read in getRemoteLoggerState. apply() writes the preference
        // asynchronously.
        loggerManager.preferences.edit().putBoolean("isLogsTrackingEnabled",isEnabled).apply()
    }

    override fun setTrackingStatus(trackingState: TrackingMode) {
        ServiceLocator.getTrackingStateManager().setTrackingState(trackingState.value)
    }

    override fun getConsentState(): TrackingMode {
        val state = ServiceLocator.getTrackingStateManager().getTrackingState()
        // A stored value that matches no TrackingMode entry becomes UNKNOWN instead of throwing.
        return TrackingMode.values().firstOrNull { it.value == state }?:TrackingMode.UNKNOWN
    }

    override val anonymityType:Int
        get() = ZennonixModule.anonymityType

    override fun getRemoteLoggerState(): Boolean {
        val loggerManager = ServiceLocator.logsManager.value as LogsManagerImpl
        // A stored true is ignored while usage tracking is off. A flag that was never written
        // reads as false.
        return if (loggerManager.trackingStateManager.isUsageTrackingEnabled()){
            loggerManager.preferences.getBoolean("isLogsTrackingEnabled",false)
        }else false
    }

    fun getIsUsageTrackingEnabled(): Boolean =
        ServiceLocator.getTrackingStateManager().isUsageTrackingEnabled()
}
