package app.device

import android.content.SharedPreferences

// The SDK's device record: the registered device's ids, kept in the SDK's preferences.
class CrashConfigStore(private val preferences: SharedPreferences)
