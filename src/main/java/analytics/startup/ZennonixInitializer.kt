/*
 * Starts the SDK for an Application. It stores the application in the service locator and
 * registers a lifecycle dispatcher, then loads each module object by reflection. Each loaded
 * module is added to the shared static lists in ZennonixModule, and finally initModule is called
 * on every registered module. Registration must finish before initialization, because the init
 * loops iterate modulesRegistry as registerModule left it. The public flags are plain mutable
 * statics, and useDataCenter is read only once, inside init, so it has to be set before init is
 * called.
 */
package analytics.startup

import android.util.Log
import app.zennonix.util.AppUtils
import app.zennonix.util.ModuleName
import app.zennonix.util.isDebugEnabled
import app.zennonix.util.ZennonixModule
import android.app.Application
import analytics3.ZennonixLifecycleDispatcher
import app.zennonix.core.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ZennonixInitializer {

    @JvmField
    var initialized: Boolean = false
    /**
     * When true, module initialization waits on a comparison between the stored "base_dc"
     * preference and the current data center. When false, every module is initialized
     * synchronously.
     */
    @JvmField
    var useDataCenter: Boolean = false

    @JvmStatic
    fun init(application: Application) {
        ServiceLocator.application = application
        // Registered first, so the first activity's start is seen even when the modules start later.
        application.registerActivityLifecycleCallbacks(ZennonixLifecycleDispatcher(ServiceLocator.lifecycleManager))
        // Each ModuleName constant maps to one class path. A module therefore ends up in the
        // registry only when that class can be loaded, because registerModule swallows any
        // failure.
        val modules = ModuleName.values()
        modules.forEach { module ->
            when (module) {

                ModuleName.ANALYTICS -> {
                    registerModule("com.zoho.zennonix.analytics.AnalyticsModuleImpl")
                }
                ModuleName.CRASH -> {
                    registerModule("com.zoho.zennonix.crash.ZennonixCrashTracker")
                }
                ModuleName.FEEDBACK -> {
                    registerModule("com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl")
                }
                ModuleName.SCREEN_RECORD -> {
                    registerModule("com.zoho.zennonix.feedback.screenRecord.QuartzModuleImpl")
                }
                ModuleName.APP_UPDATE -> {
                    registerModule("com.zoho.zennonix.appupdates.AppUpdateModuleImpl")
                }
                ModuleName.IN_APP_RATING -> {
                    registerModule("com.zoho.zennonix.rateus.ZennonixInAppRatings")
                }
                ModuleName.REMOTE_CONFIG -> {
                    registerModule("com.zoho.zennonix.remoteconfig.RemoteConfigModuleImpl")
                }
                ModuleName.CROSS_PROMOTION -> {
                    registerModule("com.zoho.zennonix.crosspromotion.ZennonixCrossPromotion")
                }
                ModuleName.LOGGER -> {
                    registerModule("com.zoho.zennonix.logger.ZennonixLoggerModuleImpl")
                }
                ModuleName.PNS -> {
                    registerModule("com.zoho.zennonix.pns.ZennonixPushNotification")
                }
            }
        }


        if (useDataCenter) {
            // This is null when no data center has been stored. In that case the code skips the
            // comparison and takes the deferred coroutine path below.
            val base_dc = ServiceLocator.preferences.getString("base_dc", null)
            // Check base data center update from Zennonix
            if (base_dc != null) {
                ServiceLocator.ensureInitialized()

                val resourceProcessor = AppUtils.resourceProcessor
                // For example, if the stored value is "A" and the current value is "A", the
                // modules start synchronously and init returns. If the stored value is "A" and the
                // current value is "B", control falls through to the coroutine.
                if (base_dc == resourceProcessor.dataCenter()) {
                    // Stored and current data centers match, so the modules are initialized right away.
                    ZennonixModule.modulesRegistry.forEach {
                        it.initModule(null)
                    }
                    // Returning here keeps the coroutine below from calling initModule a second
                    // time on the same modules.
                    return
                }
            }
            // This is launched on Main and not awaited, so init returns before any module is
            // initialized. Failures are caught per module, so one failing module does not stop the
            // rest. In the synchronous loops, by contrast, an exception propagates out of init.
            CoroutineScope(Dispatchers.Main).launch {
                ZennonixModule.modulesRegistry.forEach { module ->
                    try {
                        module.initModule(null)
                    } catch (e: Exception) {
                        if (isDebugEnabled()) {
                            Log.e("Zennonix Debug", "Zennonix", e)
                        }
                    }
                }
            }

        } else {
            ZennonixModule.modulesRegistry.forEach {
                it.initModule(null)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun registerModule(classPath: String) {
        // A class that is absent from the classpath, or is not an ZennonixModule, throws here. That
        // module is skipped, and the error is logged only in debug builds.
        try {
            val `class` = Class.forName(classPath)
            // get(null) reads a static field. INSTANCE is the field Kotlin generates for an object
            // declaration, so only classes declared as Kotlin objects can be registered this way.
            val instance = `class`.getDeclaredField("INSTANCE").get(null)
            val module = instance as ZennonixModule

            // The contains checks keep each listener in its list only once. The module itself is
            // added to modulesRegistry without such a check, so calling this twice with the same
            // path registers that module twice.
            module.moduleAppLifeCycle?.let { appLifecycle ->
                if (!ZennonixModule.appLifecycleListeners.contains(appLifecycle))
                    ZennonixModule.appLifecycleListeners.add(appLifecycle)
            }

            module.moduleActivityLifeCycle?.let { activityLifecycle ->
                if (!ZennonixModule.activityLifecycleListeners.contains(activityLifecycle))
                    ZennonixModule.activityLifecycleListeners.add(activityLifecycle)
            }

            module.moduleFragmentLifeCycle?.let { fragmentLifecycle ->
                if (!ZennonixModule.fragmentLifeCycleListener.contains(fragmentLifecycle))
                    ZennonixModule.fragmentLifeCycleListener.add(fragmentLifecycle)
            }
            // This is added last, so a module whose cast or listener lookup throws never reaches
            // the registry.
            ZennonixModule.modulesRegistry.add(module)

        } catch (e: Exception) {

            if (isDebugEnabled()) {
                Log.e("Zennonix Debug", "Zennonix", e)
            }
        }
    }

}
