/*
 * Tracks open screen visits in two concurrent maps, one keyed by a Long id and one by a String
 * hash, and reports each visit when it closes. createScreen only builds a Screen stamped with
 * start time and device state; it puts nothing in either map. endScreen and endStringScreen stamp
 * the end time, session start and closing battery level, pass the screen to
 * AnalyticsConfig.addScreen and drop its entry. endAllScreens runs them over every key of both
 * maps.
 */
package app.screen

import analytics.AnalyticsConfig
import android.util.Log
import app.zennonix.util.AnalyticsModule
import app.zennonix.util.AppUtils
import app.zennonix.core.ServiceLocator
import app.util.TextBuilder
import java.util.concurrent.ConcurrentHashMap

class ScreenTracker {

    val foregroundScreens = ConcurrentHashMap<Long, Screen>()
    val stringBasedForegroundScreens = ConcurrentHashMap<String, Screen>()
    var currentScreen = ""

    companion object {
        fun createScreen(time:Long, name: String):Screen{
            //Create a screen object
            val screen = Screen(name)
            screen.startTime = time
            AnalyticsConfig.checkInitialized()
            screen.serviceProvider = AppUtils.getNetworkOperatorName(ServiceLocator.getAppContext())
            screen.orientation = TextBuilder.getOrientation(AnalyticsModule.getDisplayContext())
            screen.batteryIn = AppUtils.getBatteryLevel(ServiceLocator.getAppContext())
            screen.edge = AnalyticsModule.getNetworkType()
            screen.networkStatus = AnalyticsModule.getNetworkStatus()

            return screen
        }
    }

    fun endAllScreens(){
        //End all screens
        try {
            // ConcurrentHashMap key iteration is weakly consistent, so endScreen removing entries
            // mid-loop does not throw.
            for (s in foregroundScreens.keys())
                endScreen(s)
        } catch (e: Exception) {
            if(AnalyticsModule.isDebugEnabled) Log.e("Zennonix Debug", "Exception on ending screens automatically", e)
        }
        // A separate try lets String-keyed screens still close if the Long loop fails.
        try {
            for (s in stringBasedForegroundScreens.keys())
                endStringScreen(s)
        } catch (e: Exception) {
            if(AnalyticsModule.isDebugEnabled) Log.e("Zennonix Debug", "Exception on ending screens automatically", e)
        }
    }

    fun endScreen(id: Long){
        try {
            val s = foregroundScreens[id]
            // An unknown id skips reporting, but the remove below still runs.
            if (s != null) {
                s.endTime = System.currentTimeMillis()
                s.sessionStartTime = AnalyticsModule.sessionStartTime
                AnalyticsConfig.checkInitialized()
                s.batteryOut = AppUtils.getBatteryLevel(ServiceLocator.getAppContext())
                AnalyticsConfig.addScreen(s)
            }
            // Reached only if no earlier step threw; otherwise the entry stays in the map.
            foregroundScreens.remove(id)
        } catch (e: Exception) {
            if(AnalyticsModule.isDebugEnabled) Log.e("Zennonix Debug", "Exception on processing out screen", e)
        }
    }

    /**
     * Mirrors endScreen for the String-keyed map.
     */
    fun endStringScreen(hash: String){
        try {
            val s = stringBasedForegroundScreens[hash]
            if (s != null) {
                s.endTime = System.currentTimeMillis()
                s.sessionStartTime = AnalyticsModule.sessionStartTime
                AnalyticsConfig.checkInitialized()
                s.batteryOut = AppUtils.getBatteryLevel(ServiceLocator.getAppContext())
                AnalyticsConfig.addScreen(s)
            }
            stringBasedForegroundScreens.remove(hash)
        } catch (e: Exception) {
            if(AnalyticsModule.isDebugEnabled) Log.e("Zennonix Debug", "Exception on processing out screen", e)
        }
    }
}
