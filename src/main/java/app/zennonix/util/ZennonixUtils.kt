package app.zennonix.util

import android.content.pm.ApplicationInfo
import app.zennonix.core.ServiceLocator

// Debug output is on for a debuggable build, once the SDK knows the application.
fun isDebugEnabled(): Boolean =
    ServiceLocator.isContextInitialized() &&
        (ServiceLocator.application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
