/*
 * Refreshes each given app widget with the receiver's repository. Ids that are also in
 * widgetIdList first get a true flag under "appwidget_<id>" in the widget's private preferences.
 * appWidgetIds must be non-null.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.Context

import androidx.core.content.edit

import com.zoho.mail.task.features.widgets.TodayListWidget

internal suspend fun TodayListWidget.widgetBatchUpdateCoroutine(
    appWidgetIds: IntArray?,
    widgetIdList: List<Int>,
    context: Context,
    appWidgetManager: AppWidgetManager,
) {
    for (appWidgetId in appWidgetIds!!) {
        if (widgetIdList.contains(appWidgetId)) {
            val sharedPrefs =
                context.getSharedPreferences("com.zoho.mail.task.features.widgets.TodayListWidget", Context.MODE_PRIVATE)
            val key = "appwidget_$appWidgetId"
            sharedPrefs.edit { putBoolean(key, true) }
        }
        // A failing update is dropped and the loop moves on, so one broken widget does not stop
        // the rest.
        try {
            TodayListWidget.widgetUpdater.update(
                context, appWidgetManager, appWidgetId, repository
            )
        } catch (e: Exception) {
            continue
        }
    }
}
