/*
 * Top-level helpers that report network reachability, the stored update flags, and the orientation
 * and network fields kept by ZennonixModule.trackResumedActivity; the object exposes some of them
 * as properties.
 */
package app.zennonix.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.zennonix.core.ServiceLocator
import feedback.Orientation

// Debug output is on for a debuggable build, once the SDK knows the application.
fun isDebugEnabled(): Boolean =
    ServiceLocator.isContextInitialized() &&
        (ServiceLocator.application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

object ZennonixUtils {
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, gives false.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        // This checks only that the network claims internet capability, not that it has been
        // validated as actually reaching the internet.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    val isDebuggable: Boolean
        get() = isDebugEnabled()

    val isErrorTrackingEnabled: Boolean
        get() = app.zennonix.util.isErrorTrackingEnabled()
}

// Both flags come from the update config that ZennonixUpdateManager stores.
fun isVersionArchived(): Boolean = ServiceLocator.preferences.getBoolean("is_version_archived", false)

/**
 * Defaults to true when no value is stored, unlike is_version_archived, which defaults to false.
 */
fun isErrorTrackingEnabled(): Boolean = ServiceLocator.preferences.getBoolean("error_tracking_status", true)

/**
 * Returns "" and -1 until trackResumedActivity has run at least once.
 */
fun getNetworkType(): String = ZennonixModule.networkType

fun getNetworkStatus(): Int = ZennonixModule.networkStatus

internal fun getOrientation(): Orientation = ZennonixModule.orientation
