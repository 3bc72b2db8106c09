/*
 * Singleton app-update module that registers with the module framework and serves as the
 * UpdateDelegate for update checks. The Play Core AppUpdateManager and the preferences are created
 * on first request and then reused. The latest UpdateInfo is held only in memory. Update events go
 * to the engagement manager with session and network details, and the suspend fetch helpers load
 * their data on the IO dispatcher.
 */
package com.zoho.zennonix.appupdates

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.MutableLiveData
import app.appupdate.AppUpdateEvent
import app.appupdate.UpdateDelegate
import app.appupdate.UpdateEvent
import app.appupdate.UpdateInfo
import appupdate.loadUpdateInfo
import appupdate.loadUpdateJson
import engagement.EngagementManagerImpl
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.zennonix.core.ServiceLocator
import app.zennonix.util.AppUtils
import app.zennonix.util.ZennonixModule
import app.zennonix.util.ModuleName
import org.json.JSONObject
import com.google.android.gms.common.GoogleApiAvailability

object AppUpdateModuleImpl : ZennonixModule(), UpdateDelegate {

    override fun getModuleName(): ModuleName = ModuleName.APP_UPDATE

    override fun getVersionName(): String = with(AppUtils) { ServiceLocator.application.getAppVersionName() }

    // Reports the device's API level.
    override fun getVersionCode(): Int = Build.VERSION.SDK_INT


    /**
     * Built with the module's context on the first getUpdateManager call and reused after that;
     * the default synchronized lazy gives concurrent first calls one shared instance.
     */
    private val managerLazy: Lazy<AppUpdateManager> = lazy { AppUpdateManagerFactory.create(context) }

    private val preferencesLazy: Lazy<SharedPreferences> =
        lazy { getPreference() }

    override fun getModuleAppLifeCycle(): Nothing? = null
    override fun getModuleActivityLifeCycle(): Nothing? = null
    override fun getModuleFragmentLifeCycle(): Nothing? = null

    override fun getAppUpdateManager(): MutableLiveData<JSONObject?> = getAppUpdateModuleConfiguration()

    override fun getAppId(): String = with(AppUtils) { context.getAppId() }

    override fun getPreferences(): SharedPreferences = preferencesLazy.value

    override fun getUpdateManager(): AppUpdateManager = managerLazy.value

    override fun onInit() {}

    /**
     * Starts as null and is lost when the process ends, so getUpdateInfo returns null until
     * saveUpdateInfo runs in the current process.
     */
    private var updateData: UpdateInfo? = null

    override fun saveUpdateInfo(info: UpdateInfo?) {
        updateData = info
    }

    override fun getUpdateInfo(): UpdateInfo? {
        return updateData
    }

    override fun isSupportedOn(context: Context): Boolean {
        // Returns true only when the availability check returns 0; every other result counts as
        // unsupported.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0
    }

    override fun trackEvent(updateId: String, stats: UpdateEvent) {
        // Stamped with the session start and the current time, plus the network status and type as
        // they stand at this moment.
        val appUpdateEvent =
            AppUpdateEvent(sessionStartTime, System.currentTimeMillis(),stats.eventName, updateId).apply {
                networkStatus = ZennonixModule.networkStatus
                edge = ZennonixModule.networkType
            }
       (getEngagementManager() as EngagementManagerImpl).addEvent(appUpdateEvent)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun getInstallerPackageName(): String? {
        // From API 30 the installer comes from getInstallSourceInfo, which can throw
        // NameNotFoundException; older levels use getInstallerPackageName.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            context.packageManager.getInstallerPackageName(context.packageName)
        }
    }

    suspend fun fetchUpdateInfo() : UpdateInfo? {
        // appUpdateManager is read on the caller's thread, and only the loading runs on
        // Dispatchers.IO; fetchUpdateJson follows the same pattern.
        val configuration = appUpdateManager
        return withContext(Dispatchers.IO) { loadUpdateInfo(configuration) }
    }
    suspend fun fetchUpdateJson(): JSONObject? {
        val configuration = appUpdateManager
        return withContext(Dispatchers.IO) { loadUpdateJson(configuration) }
    }

    suspend fun fetchColdUpdates(): JSONObject? {
        return getColdUpdatesForModule(moduleName)
    }


}
