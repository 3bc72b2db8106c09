/*
 * Singleton feedback module that registers under ModuleName.FEEDBACK. It supplies the host
 * context, current activity, preferences, repository and a device snapshot to the feedback code. A
 * shake listener is offered as the activity lifecycle hook only in debug mode. onInit starts a
 * main-thread collector that routes screen-recording start and stop events to each event's
 * callback.
 */
package com.zoho.zennonix.feedback

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import app.zennonix.util.AppUtils
import app.zennonix.util.ZennonixModule
import app.zennonix.util.ModuleName
import app.feedback.FeedbackRepository
import common.FeedbackConstants
import feedback.DeviceMetaInfo
import feedback.FeedbackManager
import feedback.FeedbackModule
import feedback.ShakeFeedbackManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import analytics3.ActivityLifeCycle
import analytics3.FragmentLifeCycle
import manager.FeedbackSource
import recording.ScreenRecordingEvent
import recording.ScreenRecordingEventBus
import shake.FeedbackSingletons
import app.zennonix.core.ServiceLocator

internal object ZennonixFeedbackModuleImpl : ZennonixModule(), FeedbackModule {
    private val screenRecordingEventBus = ScreenRecordingEventBus()
    /**
     * This is a getter, not a stored value, so each access looks the repository up in
     * repositoryHolder again.
     */
    private val feedbackManager: FeedbackRepository
        get() = FeedbackConstants.repositoryHolder.feedbackRepository()

    override fun getModuleName(): ModuleName {
        return ModuleName.FEEDBACK
    }

    override fun getModuleActivityLifeCycle(): ActivityLifeCycle? {
        // Outside debug mode no activity lifecycle callback is offered, so the shake listener is
        // never attached.
        return if (FeedbackManager.isDebugEnabled) {
            FeedbackSingletons.shakeListener.value
        } else {
            null
        }
    }

    override fun getModuleFragmentLifeCycle(): FragmentLifeCycle? {
        return null
    }

    override fun getModuleAppLifeCycle(): Nothing? {
        return null
    }

    override fun getFeedbackPreferences(): SharedPreferences {
        return preference
    }

    override fun getFeedbackManagerInstance(): FeedbackSource {
        return feedbackManager
    }

    override fun onInit() {
        // Each onInit call creates a new scope and collector. The scope is not kept anywhere, so
        // nothing here cancels the collection, and the callbacks run on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            launch {
                screenRecordingEventBus.events.collect { event ->
                    when (event) {
                        is ScreenRecordingEvent.Start -> {
                            event.callback.onStartRecording()
                        }

                        is ScreenRecordingEvent.Stop -> {
                            event.callback.onStopRecording()
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns the same bus instance whose events onInit collects.
     */
    fun getScreenRecordingBus(): ScreenRecordingEventBus = screenRecordingEventBus

    override fun getAppActivity(): Activity? = currentActivity

    override fun getAppContext(): Context = context

    /**
     * Builds a fresh snapshot on every call. Battery and RAM are read through
     * ServiceLocator.application, which must already be set, or the call fails.
     */
    override fun getSessionInfo(): DeviceMetaInfo {
        return DeviceMetaInfo(
            orientation = ZennonixModule.orientation,
            networkStatus = ZennonixModule.networkStatus,
            batteryLevel = with(AppUtils) { ServiceLocator.application.getBatteryLevel() },
            edgeStatus = ZennonixModule.networkType,
            totalRam = with(AppUtils) { ServiceLocator.application.getTotalMemory() },
            sessionStartTime = ZennonixModule.sessionStartTime
        )
    }

    /**
     * Returns the value held by the shared lazy shakeManager, not a new instance.
     */
    fun getFeedbackSettings(): ShakeFeedbackManager {
        return FeedbackSingletons.shakeManager.value
    }
}
