package app.zennonix.core

import android.app.Application
import android.content.SharedPreferences
import android.content.Context
import app.zennonix.crash.ExceptionTracker
import app.device.DeviceTrackingState
import app.logs.LogsManagerImpl
import app.zennonix.user.UserManager
import app.zennonix.util.AppUtils
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableSharedFlow
import engagement.EngagementManager
import engagement.EngagementManagerImpl
import org.json.JSONObject

// Holds the application and the SDK's own preferences for the modules.
object ServiceLocator {
    lateinit var application: Application

    val preferences: SharedPreferences by lazy {
        with(AppUtils) { application.getEncryptedPreferences("zennonix_preferences") }
    }

    val userManager = UserManager { preferences }

    fun isContextInitialized(): Boolean = ::application.isInitialized

    fun ensureInitialized() {
        check(isContextInitialized()) { "ServiceLocator.application is not set" }
    }

    val engagementManager: Lazy<EngagementManager> = lazy { EngagementManagerImpl() }

    val appUpdateState = MutableLiveData<JSONObject?>()

    val crossPromoState = MutableLiveData<JSONObject?>()

    val rateUsState = MutableSharedFlow<JSONObject?>(replay = 1)

    fun getAppContext(): Context = application

    lateinit var crashTracker: Lazy<ExceptionTracker>

    val logsManager: Lazy<LogsManagerImpl> = lazy { LogsManagerImpl(application) }

    private val deviceTrackingStateHolder = lazy { DeviceTrackingState(preferences) }

    fun getTrackingStateManager(): DeviceTrackingState = deviceTrackingStateHolder.value
}
