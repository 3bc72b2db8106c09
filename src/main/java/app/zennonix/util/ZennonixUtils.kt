package app.zennonix.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.zennonix.core.ServiceLocator

// Debug output is on for a debuggable build, once the SDK knows the application.
fun isDebugEnabled(): Boolean =
    ServiceLocator.isContextInitialized() &&
        (ServiceLocator.application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

object ZennonixUtils {
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
