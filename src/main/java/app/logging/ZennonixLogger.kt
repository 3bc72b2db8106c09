package app.logging

import android.util.Log
import app.zennonix.util.isDebugEnabled

// The SDK's verbose log, written only in a debuggable build.
object ZennonixLogger {
    fun v(message: String) {
        if (isDebugEnabled()) Log.v("Zennonix Debug", message)
    }
}
