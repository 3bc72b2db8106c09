/*
 * Starts one sync for each registered analytics, logger or crash module, plus a config fetch, all
 * running concurrently, and returns once every one has finished.
 */
package analytics.startup

import app.zennonix.util.ZennonixModule
import app.zennonix.util.ModuleName
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

object ModulesInitializer {
    /**
     * coroutineScope binds the async children to this call, so a failure in one cancels the rest
     * and is rethrown here.
     */
    suspend fun initialize() = coroutineScope {
        val deferredTasks = mutableListOf<Deferred<Unit>>()

        ZennonixModule.modulesRegistry.forEach { module ->
            if (module.moduleName == ModuleName.ANALYTICS) {
                deferredTasks.add(async { AnalyticsStarter.start() })
            }
            if (module.moduleName == ModuleName.LOGGER) {
                deferredTasks.add(async { LoggerStarter.start() })
            }
            if (module.moduleName == ModuleName.CRASH) {
                deferredTasks.add(async { CrashTrackerSetup.start() })
            }
        }
        // The config fetch is queued whichever modules are registered, even if none are.
        deferredTasks.add(async { ConfigFetcher.fetch() })

        // Wait for each task in order
        deferredTasks.forEach { it.await() }
    }
}
