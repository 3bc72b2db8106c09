/*
 * Sets up base URLs through AuthManager and then runs the widget's performSync. Any exception is
 * logged with its message and is not rethrown.
 */
package app.widget

import android.content.Context

import account.flows.AuthManager

import app.annotation.Logger

import com.zoho.mail.task.features.widgets.TodayListWidget

internal suspend fun TodayListWidget.widgetSyncCoroutine(
    context: Context
) {
    try {
        AuthManager.initBaseUrls()
        performSync(context)
    } catch (e: Exception) {
        Logger.e("Exception on syncing the widget : ${e.message}")
    }
}
