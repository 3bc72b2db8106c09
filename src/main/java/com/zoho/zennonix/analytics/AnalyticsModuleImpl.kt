/*
 * A singleton analytics module that extends the shared module base and exposes its context,
 * preferences, engagement manager and lifecycle observers through the AnalyticsModule interface.
 * Events given to trackEngagement are added to the engagement manager, and flushEngagements syncs
 * them. Activity and app lifecycle observers are returned only when the matching AnalyticsConfig
 * flag is on; the fragment lifecycle getter returns null in every case.
 */
package com.zoho.zennonix.analytics

import analytics.AnalyticsConfig
import V4.AnalyticsModule
import W4.ActivityLifeCycleObserver
import W4.AppLifeCycleObserver
import Y4.LifeCycleProviders
import android.content.Context
import android.content.SharedPreferences
import app.zennonix.util.ZennonixModule
import app.zennonix.util.ModuleName
import app.events.AnalyticsEvent
import engagement.EngagementManager
import engagement.EngagementManagerImpl
import analytics3.ActivityLifeCycle
import analytics3.AppLifeCycle
import analytics3.FragmentLifeCycle

object AnalyticsModuleImpl : ZennonixModule(),AnalyticsModule {
    override fun onInit() {

    }

    override fun getSharedPreferences(): SharedPreferences {
        return AnalyticsModuleImpl.getPreference()
    }

    override fun getContext2(): Context {
        return getContext()
    }

    /**
     * The cast throws ClassCastException if getEngagementManager returns any other
     * EngagementManager type.
     */
    override fun trackEngagement(event: AnalyticsEvent) {
        (getEngagementManager() as EngagementManagerImpl).addEvent(event)
    }

    /**
     * Being a suspend function, it can only be called from a coroutine or another suspend
     * function.
     */
    suspend fun flushEngagements() {
        (getEngagementManager() as EngagementManagerImpl).sync()
    }

    override fun getModuleActivityLifeCycle(): ActivityLifeCycle? {
        if (AnalyticsConfig.activityTrackingEnabled)
            // The as cast throws if the provider's value is not an ActivityLifeCycleObserver; when
            // the flag is off the caller gets null instead.
            return LifeCycleProviders.activityLifeCycleObserver.value as ActivityLifeCycleObserver
        return null
    }

    override fun getModuleAppLifeCycle(): AppLifeCycle? {
        if (AnalyticsConfig.appLifeCycleTrackingEnabled)
            return LifeCycleProviders.appLifeCycleObserver.value as AppLifeCycleObserver
        return null
    }

    // Fragment lifecycle tracking is not provided by this module.
    override fun getModuleFragmentLifeCycle(): FragmentLifeCycle? {
        if (AnalyticsConfig.fragmentTrackingEnabled)
            return null
        return null
    }

    override fun getModuleName(): ModuleName {
        return ModuleName.ANALYTICS
    }

    override fun getPopupThemeRes(): Int {
        return ZennonixModule.popupThemeRes

    }

    override fun engagementManager(): EngagementManager {
        return getEngagementManager()
    }

}
