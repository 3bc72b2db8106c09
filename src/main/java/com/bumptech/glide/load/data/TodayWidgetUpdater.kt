/*
 * Builds one RemoteViews for widget_layout and sends it to AppWidgetManager in a single
 * updateAppWidget call at the end. Every click target and the list adapter have to be set before
 * that call. Each PendingIntent gets a request code derived from the widget id, so intents for
 * different buttons and widgets are kept as separate entries under FLAG_UPDATE_CURRENT.
 */
package com.bumptech.glide.load.data

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import app.widget.taskCountCoroutine
import app.widget.widgetTextUpdateCoroutine
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.repository.DataRepository
import com.zoho.mail.task.features.widgets.TodayListWidget
import com.zoho.mail.task.features.widgets.service.TodayListWidgetService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.ViewUtils

// The Today widget's updater: redraws one placed widget from its stored list type, the stored counts (read off the main thread), its button intents and its task list (rows from TodayListWidgetService; a row's tap opens the task in MainActivity).
class TodayWidgetUpdater(private val kind: Int) {

    suspend fun update(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, repository: DataRepository) {
        // Falls back to "today" both when the key is missing and when getPreferences returns null.
        val listType = ViewUtils.getPreferences(context)?.getString("appwidget_$appWidgetId", "today") ?: "today"
        val views = RemoteViews(context.packageName, R.layout.widget_layout)
        // These refs let taskCountCoroutine write its results back. They are filled on the IO
        // dispatcher before widgetTextUpdateCoroutine reads them, so the two calls must stay in
        // this order.
        val taskCount = Ref.IntRef()
        val tasksListSize = Ref.IntRef()
        withContext(Dispatchers.IO) { taskCountCoroutine(taskCount, repository, listType, tasksListSize) }
        widgetTextUpdateCoroutine(listType, views, context, taskCount, tasksListSize)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val syncIntent = Intent(context, TodayListWidget::class.java).setAction("com.zoho.mail.task.SYNC_ACTION")
        views.setOnClickPendingIntent(R.id.refreshButton, PendingIntent.getBroadcast(context, appWidgetId, syncIntent, flags))
        // Falls back to an empty Intent when the package has no launch intent.
        val mainIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
        // The request codes for the open-app and add-task buttons are appWidgetId * 2 and
        // appWidgetId * 2 + 1; for widget 5 these are 10 and 11.
        views.setOnClickPendingIntent(R.id.authButton, PendingIntent.getActivity(context, appWidgetId * 2, mainIntent, flags))
        // Intent(mainIntent) copies the intent, so the extra does not reach the open-app button's
        // intent.
        val creationIntent = Intent(mainIntent).putExtra("LOAD_FRAGMENT", "quick_creation_bs")
        views.setOnClickPendingIntent(R.id.taskAddIcon, PendingIntent.getActivity(context, appWidgetId * 2 + 1, creationIntent, flags))
        val serviceIntent = Intent(context, TodayListWidgetService::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            .putExtra("LIST_TYPE", listType)
            .putExtra("VIEW_MODE", ViewUtils.getViewMode(context, appWidgetId))
        // A data URI carrying the widget id and the current time makes each adapter intent differ
        // under Intent.filterEquals. This stops the system from reusing a list factory bound to
        // another widget or to an earlier update.
        serviceIntent.data = Uri.parse("app://todaylistwidget/" + appWidgetId + "/" + System.currentTimeMillis())
        views.setRemoteAdapter(R.id.widget_task_list, serviceIntent)
        val rowIntent = Intent(context, MainActivity::class.java).putExtra("LOAD_FRAGMENT", "task_detail_fragment").putExtra("bucketKey", listType)
        // The template must be FLAG_MUTABLE, because the fill-in intent from each tapped row is
        // merged into it when the row is clicked.
        views.setPendingIntentTemplate(R.id.widget_task_list, PendingIntent.getActivity(context, appWidgetId + 2, rowIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE))
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
