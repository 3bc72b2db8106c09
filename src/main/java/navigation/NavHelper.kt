/*
 * Resolves the NavController that governs a fragment through NavHostFragment. Every other lookup
 * name forwards to findNavController, so they all behave the same. userAgent builds an identifying
 * string from package and device data.
 */
package navigation

import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** The NavController of the host that holds a fragment. */
object NavHelper {

    @JvmStatic
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    @JvmStatic
    fun findController(fragment: Fragment) = findNavController(fragment)

    @JvmStatic
    fun from(fragment: Fragment) = findNavController(fragment)

    @JvmStatic
    fun navController(fragment: Fragment) = findNavController(fragment)

    @JvmStatic
    fun getController(fragment: Fragment) = findNavController(fragment)

    @JvmStatic
    fun controllerOf(fragment: Fragment) = findNavController(fragment)

    @JvmStatic
    fun navControllerOf(fragment: Fragment) = findNavController(fragment)

    @JvmStatic
    fun userAgent(context: Context): String {
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        // For example, package com.example with versionName 2.1 on Android 14 gives
        // "com.example/2.1 (Android 14; Maker Model)", with the build's manufacturer and model
        // filled in.
        return "${context.packageName}/$versionName (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
    }
}
