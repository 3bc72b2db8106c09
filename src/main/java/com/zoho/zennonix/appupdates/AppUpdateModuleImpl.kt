package com.zoho.zennonix.appupdates

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.E_2
import app.appupdate.AppUpdateEvent
import app.appupdate.UpdateDelegate
import appupdate.UpdateDispatchers
import app.appupdate.UpdateEvent
import app.appupdate.UpdateInfo
import appupdate.loadUpdateInfo
import appupdate.loadUpdateJson
import engagement.EngagementManagerImpl
import com.google.android.play.core.appupdate.AppUpdateManager as UpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory as UpdateManagerFactory
import kotlinx.coroutines.withContext
import locator.ServiceLocator
import app.zennonix.util.AppUtils
import app.zennonix.util.ZennonixModule
import app.zennonix.util.ModuleName
import org.json.JSONObject
import playservices.ChangedPredicate
import playservices.StatusViewHolder

object AppUpdateModuleImpl : ZennonixModule(), UpdateDelegate {

    override val moduleName: ModuleName
        get() = ModuleName.IN_APP_UPDATE
    override val versionName: String
        get() = AppUtils.getAppVersionName(ServiceLocator.appContext)

    // Reports the device's API level.
    override val versionCode: Int
        get() = Build.VERSION.SDK_INT


    /**
     * Built on first access, so the module's context must already be set by then.
     */
    private val managerLazy: Lazy<UpdateManager> = lazy { UpdateManagerFactory.create(context) }

    private val preferencesLazy: Lazy<SharedPreferences> =
        lazy { AppUtils.getPreferences(context) }

    override val moduleAppLifeCycle: Nothing?
        get() = null
    override val moduleActivityLifeCycle: Nothing?
        get() = null
    override val moduleFragmentLifeCycle: Nothing?
        get() = null

    override val appUpdateManager: E_2?
        get() = getAppUpdateModuleConfiguration()


    override val preferences: SharedPreferences
        get() = preferencesLazy.value

    override val updateManager: UpdateManager
        get() = managerLazy.value

    override fun onInit() {}

    /**
     * Held only in memory, so a saved update does not survive the process.
     */
    private var updateData: UpdateInfo? = null

    override fun saveUpdateInfo(info: UpdateInfo?) {
        updateData = info
    }

    override fun getUpdateInfo(): UpdateInfo? {
        return updateData
    }

    override fun isSupportedOn(context: Context): Boolean {
        // Supported only when the availability check for the minimum version returns 0.
        return ChangedPredicate.minimumVersion.let { StatusViewHolder.instance.checkAvailability(context, it) } == 0
    }

    override fun trackEvent(updateId: String, stats: UpdateEvent) {
        val appUpdateEvent =
            AppUpdateEvent(sessionStartTime, System.currentTimeMillis(),stats.eventName, updateId).apply {
                networkStatus = getNetworkStatus()
                edge = getNetworkType()
            }
       (getEngagementManager() as EngagementManagerImpl).addEvent(appUpdateEvent)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun getInstallerPackageName(): String? {
        // getInstallSourceInfo exists only from API 30 (R), so older devices use the deprecated
        // call; both throw NameNotFoundException for an unknown package.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            context.packageManager.getInstallerPackageName(context.packageName)
        }
    }

    suspend fun fetchUpdateInfo() : UpdateInfo? {
        // The configuration is read on the caller's thread, and only the load runs on the
        // background dispatcher.
        val configuration = appUpdateManager
        return withContext(UpdateDispatchers.background) { loadUpdateInfo(configuration) }
    }
    suspend fun fetchUpdateJson(): JSONObject? {
        val configuration = appUpdateManager
        return withContext(UpdateDispatchers.background) { loadUpdateJson(configuration) }
    }

    suspend fun fetchColdUpdates(): JSONObject? {
        return getColdUpdatesForModule(moduleName)
    }


}
