/*
 * Sets up the process on start: the OAuth SDK behind AuthManager is created and initialized, a
 * background token enhancement runs for a signed-in user when the SDK asks for one, and the
 * analytics and shake-feedback modules are configured. The companion's appContext and instance are
 * lateinit and assigned in onCreate, so reading them before onCreate runs throws
 * UninitializedPropertyAccessException. Exceptions from the second SDK init and from the analytics
 * setup are caught, so startup goes on past them.
 */
package com.zoho.mail.task

import android.content.Context
import android.content.RestrictionsManager
import analytics.startup.ZennonixInitializer
import account.flows.AuthManager
import account.flows.EnhanceTokenCoroutine
import app.zennonix.util.ZennonixModule
import app.di.InjectableApplication
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import feedback.FeedbackManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.util.Log
import shake.FeedbackSingletons

class ToDoApplication : InjectableApplication() {

    companion object {
        lateinit var appContext : Context
        lateinit var instance: ToDoApplication
        /**
         * Replaces the system's primary clip with a plain-text clip labelled "text"; only the
         * given context's clipboard service is used.
         */
        fun copyToClipboard(context: Context, text: String) =
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).setPrimaryClip(android.content.ClipData.newPlainText("text", text))
    }

    override fun onCreate() {
        super.onCreate()


        val iamoAuth2SDK = IAMOAuth2SDK.getInstance(this.applicationContext)
        // AuthManager.authSDK is set before the init call below, which reaches the SDK through
        // AuthManager.
        AuthManager.authSDK = iamoAuth2SDK

        // The scope list is the same comma-separated string passed to authInstance.init further
        // down; editing one without the other makes the two calls request different scopes.
        AuthManager.authSDK.init(
            "YOUR_CLIENT_ID", "Task Planner", "https://accounts.zoho.com", "taskplanner://",
            "aaaserver.profile.READ,zohocontacts.userphoto.READ,zohocontacts.contactapi.ALL,VirtualOffice.streams.READ,ZohoCalendar.event.ALL,VirtualOffice.streams.CREATE,VirtualOffice.streams.UPDATE,VirtualOffice.streams.DELETE,VirtualOffice.notes.READ,VirtualOffice.notes.CREATE,VirtualOffice.notes.UPDATE,VirtualOffice.notes.DELETE,VirtualOffice.links.ALL,VirtualOffice.posts.ALL,VirtualOffice.messages.READ,VirtualOffice.messages.UPDATE,VirtualOffice.messages.CREATE,VirtualOffice.messages.DELETE,VirtualOffice.tags.ALL,VirtualOffice.tasks.ALL,JProxy.jmobileapi.ALL,VirtualOffice.notify.ALL,ZohoCalendar.freebusy.ALL,VirtualOffice.settings.ALL,VirtualOffice.attachments.ALL,VirtualOffice.comments.ALL,VirtualOffice.mobile.ALL,ZohoPeople.AllPeopleAPIs.ALL,ZMProcessors.wsconnection.read,VirtualOffice.accounts.ALL,VirtualOffice.partner.organization.ALL,VirtualOffice.organization.accounts.ALL,ZMProcessors.organization.migration.ALL,zohocontacts.contactapi.ALL",
            true
        )

        val authInstance = IAMOAuth2SDK.getInstance(this.applicationContext)
        val currentUser = authInstance.currentUser
        IAMConfig.Builder.getBuilder().apply {
        skipSendingScopes(true)
        }

        appContext = this.applicationContext
        instance = this
        // Enhancement is checked only when a user is already signed in; with none, nothing runs.
        if (currentUser != null) {
            if (IAMOAuth2SDK.getInstance(this).isEnhanceNeeded(currentUser)) {
                // The enhancement runs in a new IO scope tied to no lifecycle, so onCreate returns
                // without waiting and nothing here cancels it.
                CoroutineScope(Dispatchers.IO).launch {
                    EnhanceTokenCoroutine(currentUser).run()
                }
            }
        }

        val restrictionsManager = getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
        val context: Context = baseContext
        if (restrictionsManager.applicationRestrictions != null) {
            restrictionsManager.applicationRestrictions.keySet().size
        }
        // An exception from this second init is caught and startup carries on.
        try {
            authInstance.init(
                "aaaserver.profile.READ,zohocontacts.userphoto.READ,zohocontacts.contactapi.ALL,VirtualOffice.streams.READ,ZohoCalendar.event.ALL,VirtualOffice.streams.CREATE,VirtualOffice.streams.UPDATE,VirtualOffice.streams.DELETE,VirtualOffice.notes.READ,VirtualOffice.notes.CREATE,VirtualOffice.notes.UPDATE,VirtualOffice.notes.DELETE,VirtualOffice.links.ALL,VirtualOffice.posts.ALL,VirtualOffice.messages.READ,VirtualOffice.messages.UPDATE,VirtualOffice.messages.CREATE,VirtualOffice.messages.DELETE,VirtualOffice.tags.ALL,VirtualOffice.tasks.ALL,JProxy.jmobileapi.ALL,VirtualOffice.notify.ALL,ZohoCalendar.freebusy.ALL,VirtualOffice.settings.ALL,VirtualOffice.attachments.ALL,VirtualOffice.comments.ALL,VirtualOffice.mobile.ALL,ZohoPeople.AllPeopleAPIs.ALL,ZMProcessors.wsconnection.read,VirtualOffice.accounts.ALL,VirtualOffice.partner.organization.ALL,VirtualOffice.organization.accounts.ALL,ZMProcessors.organization.migration.ALL,zohocontacts.contactapi.ALL",
                "Task Planner"
            )
        } catch (exception: Exception) {
            exception.message + " Scope Init "
        }
        try {
            // Both flags are set before init, and init has its own try, so a failure there is
            // logged and the theme and shake settings below are still applied.
            ZennonixInitializer.initialized = true
            ZennonixInitializer.useDataCenter = true
            try {
                ZennonixInitializer.init(this)
            } catch (E: Exception) {
                Log.w("ToDoApplication", "initZennonix() called", E)
            }
            ZennonixModule.themeRes = com.zoho.mail.todo.common_feature.R.style.Theme_todo
            // The shake sensor is registered only when feedback debug mode is on, while the shake
            // count and threshold are set in every case.
            if(FeedbackManager.isDebugEnabled){
                FeedbackManager.isShakeEnabled = true
                FeedbackSingletons.shakeManager.value.registerShakeSensor()
            }
            FeedbackManager.shakeCount = 2
            FeedbackManager.shakeThreshold = 2f
        } catch (E: Exception) {
            "initZennonix() called $E"
        }

    }
}
