package config

import com.zoho.zennonix.core.ZennonixResourceProcessor

// The SDK's server: the base URL from its settings, unless the start sets another.
class NetworkConfig private constructor() {
    var url: String? = null

    fun getBaseUrl(): String = url ?: ZennonixResourceProcessor().baseUrl()

    companion object {
        private val instance = NetworkConfig()

        @JvmStatic
        fun getInstance(): NetworkConfig = instance
    }
}
