package app.zennonix.util

import android.content.Context

// The SDK state the screen tracker reads (ZennonixModule's shared part).
object AnalyticsModule {
    val isDebugEnabled: Boolean
        get() = isDebugEnabled()

    val sessionStartTime: Long
        get() = ZennonixModule.sessionStartTime

    fun getNetworkType(): String = ZennonixModule.networkType

    fun getNetworkStatus(): Int = ZennonixModule.networkStatus

    // The foreground activity, whose configuration the screen's orientation is read from.
    fun getDisplayContext(): Context =
        ZennonixModule.modulesRegistry.firstOrNull()?.currentActivity ?: ZennonixModule.getContext()
}
