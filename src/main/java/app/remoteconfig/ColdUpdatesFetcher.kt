/*
 * Fetches cold updates from the remote config module for its own module name.
 */
package app.remoteconfig

import com.zoho.zennonix.remoteconfig.RemoteConfigModuleImpl

class ColdUpdatesFetcher {
    suspend fun fetch() =
        RemoteConfigModuleImpl.INSTANCE.getColdUpdatesForModule(RemoteConfigModuleImpl.INSTANCE.moduleName)
}
