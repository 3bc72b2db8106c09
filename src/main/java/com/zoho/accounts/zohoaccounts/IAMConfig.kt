/*
 * Holds the SDK's settings in one lazily created instance shared by the SDK and the Builder. init
 * in the SDK fills the client, host, redirect and scope fields, setSupportedDC fills the
 * data-centre list, and the Builder sets the rest. Because the Builder writes straight into that
 * instance, each setter takes effect at once, with no build step.
 */
package com.zoho.accounts.zohoaccounts

/** The SDK's settings: client, accounts host, redirect, scopes and the data centres offered. */
class IAMConfig private constructor() {
    /**
     * These fields start empty; they hold usable values only after the SDK's init has run.
     */
    var cid: String = ""
        internal set
    var accountsBaseUrl: String = ""
        internal set
    var redirectUrl: String = ""
        internal set
    var initScopes: String = ""
        internal set
    var showLogs = false
        internal set
    var skipSendingScopes = false
        private set
    var hideCloseAccountConfirmationDialog = false
        private set
    var currentZIAMModel: ZIAMLoginModel? = null
        private set
    var environmentType: EnvironmentType = EnvironmentType.LIVE
        internal set
    var supportedDCs: List<ZIAMLoginModel> = emptyList()
        internal set
    var restrictedEmail: String? = null
        private set

    fun isLoginRestricted() = restrictedEmail != null

    /**
     * Chooses between two fixed package names by the flag; nothing else is read.
     */
    fun getSsoPackageName(isCurrent: Boolean): String =
        if (isCurrent) "com.zoho.accounts.zohoaccounts" else "com.zoho.accounts"

    class Builder private constructor() {
        /**
         * The Builder keeps no copy: it edits the shared config.
         */
        private val config = getInstance()

        fun skipSendingScopes(skip: Boolean) = apply { config.skipSendingScopes = skip }

        fun hideCloseAccountConfirmationDialog(hide: Boolean) = apply { config.hideCloseAccountConfirmationDialog = hide }

        fun setAccountsBaseUrl(accountsBaseUrl: String) = apply { config.accountsBaseUrl = accountsBaseUrl }

        fun setCurrentZIAMLoginModel(model: ZIAMLoginModel) = apply { config.currentZIAMModel = model }

        companion object {
            /**
             * One shared Builder, so every caller of getBuilder edits the same settings.
             */
            private val sharedBuilder by lazy { Builder() }

            @JvmStatic
            fun getBuilder(): Builder = sharedBuilder
        }
    }

    companion object {
        private val config by lazy { IAMConfig() }

        @JvmStatic
        fun getInstance(): IAMConfig = config
    }
}
