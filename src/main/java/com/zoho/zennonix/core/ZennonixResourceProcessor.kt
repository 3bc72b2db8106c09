/*
 * Reads the SDK's configuration strings from the app's string resources by name. Nothing is
 * cached, so each accessor looks its resource up again on every call.
 */
package com.zoho.zennonix.core

import app.zennonix.core.ServiceLocator

// The SDK's settings that the build supplies as the app's string resources.
internal class ZennonixResourceProcessor {

    /**
     * If no string resource has this name, getIdentifier returns 0 and getString throws
     * Resources.NotFoundException.
     */
    private fun setting(name: String): String {
        val context = ServiceLocator.application
        return context.getString(context.resources.getIdentifier(name, "string", context.packageName))
    }

    fun appId(): String = setting("zennonix_app_id")

    fun apiKey(): String = setting("zennonix_api_key")

    fun secret(): String = setting("zennonix_secret")

    fun zennonixName(): String = setting("zennonix_name")

    fun resourceValue(): String = setting("zennonix_resource_value")

    fun publicKey(): String = setting("zennonix_public_key")

    fun dataCenter(): String = setting("zennonix_data_center")

    fun baseUrl(): String = setting("zennonix_base_url")

    fun portalId(): String = setting("zennonix_portal_id")
}
