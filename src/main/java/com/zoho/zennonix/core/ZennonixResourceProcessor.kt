package com.zoho.zennonix.core

import app.zennonix.core.ServiceLocator

// The SDK's settings that the build supplies as the app's string resources.
internal class ZennonixResourceProcessor {

    private fun setting(name: String): String {
        val context = ServiceLocator.application
        return context.getString(context.resources.getIdentifier(name, "string", context.packageName))
    }

    fun f(): String = setting("zennonix_app_id")

    fun j(): String = setting("zennonix_api_key")

    fun r(): String = setting("zennonix_secret")

    fun o(): String = setting("zennonix_name")

    fun n(): String = setting("zennonix_resource_value")

    fun p(): String = setting("zennonix_public_key")

    fun dataCenter(): String = setting("zennonix_data_center")

    fun baseUrl(): String = setting("zennonix_base_url")

    fun portalId(): String = setting("zennonix_portal_id")
}
