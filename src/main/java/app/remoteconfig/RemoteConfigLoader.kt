/*
 * Waits on the module's rcModuleConfiguration through RemoteConfigAwaiter on Dispatchers.Main,
 * because LiveData.observeForever must be called on the main thread.
 */
package app.remoteconfig

import com.zoho.zennonix.remoteconfig.RemoteConfigModuleImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoteConfigLoader {
    suspend fun load(): Any? {
        val rcModuleConfiguration = RemoteConfigModuleImpl.INSTANCE.rcModuleConfiguration
        return withContext(Dispatchers.Main) {
            RemoteConfigAwaiter(rcModuleConfiguration).await()
        }
    }
}
