/*
 * Drives a home-screen widget provider whose instances are refreshed from the data repository.
 * performSync runs five coroutine steps one after another on the IO dispatcher and then asks the
 * shared widgetUpdater to redraw each widget instance. onReceive handles a custom sync action,
 * which needs a Wi-Fi or cellular network and shows a progress bar before syncing, and reruns
 * onUpdate when the locale changes. onUpdate picks out widget ids that have no "appwidget_"
 * preference entry. onDeleted removes the per-widget preference keys. The repository field must be
 * assigned before performSync reaches its update loop.
 */
package com.zoho.mail.task.features.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.support.v4.media.session.a_2
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast
import app.annotation.Logger
import com.bumptech.glide.load.data.TodayWidgetUpdater
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.repository.DataRepository
import util.ViewUtils
import app.widget.BaseWidgetProvider
import widget.ChangedPredicate
import app.widget.CustomStatusFetchCoroutine
import app.widget.DelayedTaskCountCoroutine
import app.widget.DelayedTasksListCoroutine
import app.widget.TodayListWidgetRefresh
import app.widget.TodayTaskCountCoroutine
import app.widget.TodayTasksListCoroutine
import app.widget.widgetBatchUpdateCoroutine
import app.widget.widgetSyncCoroutine
import java.util.ArrayList
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TodayListWidget : BaseWidgetProvider() {

    /**
     * If this is still unassigned when the update loop runs, the
     * UninitializedPropertyAccessException is caught and logged separately for each widget, so no
     * widget is redrawn.
     */
    lateinit var repository: DataRepository

    /**
     * Each suspendCoroutine blocks this function until its step resumes the continuation, so the
     * five steps run strictly in the order written. A step that never resumes leaves performSync
     * suspended for good. A step that resumes with an exception skips every later step and the
     * update loop.
     */
    suspend fun performSync(context: Context) {
        try {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, TodayListWidget::class.java))

            // Each step runs on IO and resumes this coroutine when it is done
            suspendCoroutine<Any?> { continuation ->
                CoroutineScope(Dispatchers.IO).launch {
                    TodayTasksListCoroutine(this@TodayListWidget, appWidgetIds, continuation, appWidgetManager)(this)
                }
            }
            suspendCoroutine<Any?> { continuation ->
                CoroutineScope(Dispatchers.IO).launch {
                    TodayTaskCountCoroutine(this@TodayListWidget, continuation)(this)
                }
            }
            suspendCoroutine<Any?> { continuation ->
                CoroutineScope(Dispatchers.IO).launch {
                    DelayedTasksListCoroutine(this@TodayListWidget, appWidgetIds, continuation, appWidgetManager)(this)
                }
            }
            suspendCoroutine<Any?> { continuation ->
                CoroutineScope(Dispatchers.IO).launch {
                    DelayedTaskCountCoroutine(this@TodayListWidget, continuation)(this)
                }
            }
            suspendCoroutine<Any?> { continuation ->
                CoroutineScope(Dispatchers.IO).launch {
                    CustomStatusFetchCoroutine(this@TodayListWidget, continuation)(this)
                }
            }

            // Each widget has its own try, so one failing update is logged and the remaining ids
            // are still redrawn.
            for (widgetId in appWidgetIds) {
                try {
                    widgetUpdater.update(context, appWidgetManager, widgetId, repository)
                } catch (e: Exception) {
                    Logger.error("Error updating widget $widgetId: ${e.message}")
                }
            }
        } catch (e: Exception) {
            // The error is logged and then rethrown, so the caller still sees the failure.
            Logger.error("performSync error: " + e.message)
            throw e
        }
    }

    /**
     * For each removed id, three keys are cleared; for id 7 they are "appwidget_7", "view_mode_7"
     * and "view_id_7". If the preference store is still null after getPreferences, nothing is
     * removed for that id.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            if (ViewUtils.preferenceStore == null) {
                ViewUtils.getPreferences(context)
            }
            val prefs = ViewUtils.preferenceStore
            if (prefs != null) {
                val editor = prefs.edit()
                val databaseDiff = "appwidget_$id"
                editor.remove(databaseDiff)
                editor.remove("view_mode_$id")
                editor.remove("view_id_$id")
                editor.apply()
            }
        }

        // The ids are queried again after removal. ChangedPredicate is launched only when no
        // instance of this provider remains.
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, TodayListWidget::class.java))

        if (appWidgetIds.size == 0) {
            CoroutineScope(Dispatchers.Default).launch {
                ChangedPredicate(this@TodayListWidget)(this)
            }
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The superclass handler runs first for every intent, before the actions below are
        // checked.
        super.onReceive(context, intent)
        when (intent?.action) {
            "com.zoho.mail.task.SYNC_ACTION" -> {
                // The context is force-unwrapped, so a null context throws here.
                val connectivityManager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                // Only Wi-Fi and cellular transports count as online. With no active network the
                // capabilities are null, and any other transport also ends in the offline toast.
                if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
                    val properties = hashMapOf<String, String>()
                    a_2.a("Refresh_Widget-Widgets",properties)
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, TodayListWidget::class.java))
                    for (appWidgetId in appWidgetIds) {
                        // Every instance gets a fresh layout in which the no-tasks text is hidden
                        // and the progress bar is shown, before the sync is launched.
                        val views = RemoteViews(context.packageName, R.layout.widget_layout)
                        views.setViewVisibility(R.id.tvWidgetNoTasks, View.GONE)
                        views.setViewVisibility(R.id.widgetProgressBar, View.VISIBLE)
                        appWidgetManager.updateAppWidget(appWidgetId, views)
                    }
                    CoroutineScope(Dispatchers.IO).launch {
                        widgetSyncCoroutine(context)
                    }
                } else {
                    Toast.makeText(context, R.string.offline_mode_notice, Toast.LENGTH_SHORT).show()
                }
            }
            Intent.ACTION_LOCALE_CHANGED -> {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context!!, TodayListWidget::class.java))
                // On a locale change, onUpdate is called again with every current instance id.
                onUpdate(context, appWidgetManager, appWidgetIds)
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // An id counts as new when this preference file has no "appwidget_<id>" key. For example,
        // with ids [3, 5] and only "appwidget_3" stored, the list becomes [5].
        val sp:SharedPreferences = context.getSharedPreferences("com.zoho.mail.task.features.widgets.TodayListWidget",Context.MODE_PRIVATE)
        val appWidgetIdList:ArrayList<Int> = ArrayList<Int>()

        for (i in appWidgetIds){
            val isAvailable = sp.contains("appwidget_"+i)
            if (!isAvailable){
                appWidgetIdList.add(i)
            }
        }
        // The batch update runs every time and is given both the full id array and the list of new
        // ids.
        CoroutineScope(Dispatchers.IO).launch{
            widgetBatchUpdateCoroutine(appWidgetIds,appWidgetIdList,context,appWidgetManager)
        }

        // The refresh is launched only when at least one id is new.
        if (!appWidgetIdList.isEmpty()){
            CoroutineScope(Dispatchers.IO).launch {
                TodayListWidgetRefresh(this@TodayListWidget,context)(this)
            }
        }

    }
    companion object {
        /**
         * The updater is held in the companion object, so all instances of this provider share one
         * updater.
         */
        val widgetUpdater = TodayWidgetUpdater(14)
    }
}
