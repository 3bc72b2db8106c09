/*
 * Finishes widget configuration. It builds a service intent carrying the chosen list type, view
 * mode and view id, sets it as the remote adapter of one view and asks the widget updater to
 * redraw the widget. It then returns RESULT_OK with the widget id and closes the activity.
 */
package app.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.features.widgets.TodayListWidget
import com.zoho.mail.task.features.widgets.WidgetConfigurationActivity
import com.zoho.mail.task.features.widgets.service.TodayListWidgetService
import kotlinx.coroutines.CoroutineScope

class WidgetAdapterUpdateCoroutine(
    private val activity: WidgetConfigurationActivity,
    private val listType: String?,
    private val viewMode: String?,
    private val viewId: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager = AppWidgetManager.getInstance(activity)
        val views = RemoteViews(ToDoApplication.appContext.packageName, 2131558654)
        val serviceIntent = Intent(ToDoApplication.appContext, TodayListWidgetService::class.java)
        serviceIntent.putExtra("appWidgetId", activity.appWidgetId)
        serviceIntent.putExtra("LIST_TYPE", listType)
        serviceIntent.putExtra("VIEW_MODE", viewMode)
        serviceIntent.putExtra("VIEW_ID", viewId)
        // The widget id plus the current time gives every service intent its own data URI; since
        // Intent equality compares data, this intent won't match an earlier one.
        serviceIntent.data = Uri.parse(
            "app://todaylistwidget/"
                    + activity.appWidgetId
                    + "/"
                    + System.currentTimeMillis()
        )
        views.setRemoteAdapter(activity.appWidgetId, 2131362654, serviceIntent)
        TodayListWidget.widgetUpdater.update(activity, manager, activity.appWidgetId, activity.repository)
        val resultValue = Intent()
        resultValue.putExtra("appWidgetId", activity.appWidgetId)
        // The host keeps a newly placed widget only if its configuration activity returns
        // RESULT_OK with the widget id.
        activity.setResult(Activity.RESULT_OK, resultValue)
        activity.finish()
    }
}
