package app.zennonix.core

import android.app.Application
import android.content.SharedPreferences
import android.content.Context
import app.zennonix.crash.CrashTracker
import app.zennonix.crash.ExceptionTracker
import com.zoho.zennonix.crash.ZennonixCrashTracker
import app.device.DeviceTrackingState
import app.logs.LogsManagerImpl
import app.zennonix.user.UserManager
import app.zennonix.util.AppUtils
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableSharedFlow
import engagement.EngagementManager
import engagement.EngagementManagerImpl
import org.json.JSONObject
import analytics3.ZennonixLifecycleManager
import app.api2.ZennonixAuthProtocol
import app.device.CrashConfigStore
import app.tracking.ModuleComponents
import app.updates.ZennonixUpdateManager
import app.zennonix.util.DebugView
import app.zennonix.util.DatabaseManager
import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl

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

    // The states the update manager publishes from the fetched config.
    val appUpdateState: MutableLiveData<JSONObject?> get() = zennonixUpdateManager().appUpdateState

    val crossPromoState: MutableLiveData<JSONObject?> get() = zennonixUpdateManager().crossPromoState

    val rateUsState: MutableSharedFlow<JSONObject?> get() = zennonixUpdateManager().rateUsFlow

    fun getAppContext(): Context = application

    fun getContext(): Context = application

    // The crash module's tracker; the startup sync takes it when the lifecycle is registered, before the
    // modules are initialized.
    var crashTracker: Lazy<ExceptionTracker> = lazy {
        CrashTracker(application, databaseManager, ZennonixAuthProtocol(), CrashConfigStore(preferences),
            userManager, getTrackingStateManager(), ZennonixCrashTracker.crashPreferences)
    }

    val logsManager: Lazy<LogsManagerImpl> = lazy { LogsManagerImpl(application) }

    private val deviceTrackingStateHolder = lazy { DeviceTrackingState(preferences) }

    fun getTrackingStateManager(): DeviceTrackingState = deviceTrackingStateHolder.value

    fun preferences(): SharedPreferences = preferences

    // The SDK's database, for the modules' stored events.
    val databaseManager: DatabaseManager by lazy { DatabaseManager(application) }

    fun deviceTrackingState(): DeviceTrackingState = deviceTrackingStateHolder.value

    private val updateManagerHolder = lazy {
        ZennonixUpdateManager(application, preferences, CrashConfigStore(preferences), ZennonixAuthProtocol(), userManager,
            ZennonixFeedbackModuleImpl.getScreenRecordingBus())
    }

    fun zennonixUpdateManager(): ZennonixUpdateManager = updateManagerHolder.value

    // The startup sync's modules. The push module's registrar (app/notifications/PushStatsManager) is held
    // out, so it is not given.
    internal val moduleComponents: ModuleComponents by lazy {
        ModuleComponents(preferences, deviceTrackingState(), crashTracker.value, engagementManager.value, logsManager.value,
            zennonixUpdateManager(), null)
    }

    // Records the foreground activity and starts and ends sessions (ZennonixLifecycleDispatcher).
    internal val lifecycleManager: ZennonixLifecycleManager by lazy {
        ZennonixLifecycleManager(application, engagementManager.value, zennonixUpdateManager(), moduleComponents, DebugView())
    }
}
