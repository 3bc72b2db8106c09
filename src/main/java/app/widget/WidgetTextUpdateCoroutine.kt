/*
 * Fills a widget's RemoteViews from the sign-in state, the network state and the task figures
 * produced by taskCountCoroutine. The empty-state text for the list type is written first and may
 * be replaced later. Signed-out users see the sign-in controls with the counts hidden. For
 * signed-in users, the network check chooses between showing the count, an empty-list message or a
 * no-connection message. The title and the refresh button are set last, according to the list
 * type.
 */
package app.widget

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.RemoteViews

import account.flows.AuthManager

import com.zoho.mail.task.R

import kotlin.jvm.internal.Ref

internal suspend fun widgetTextUpdateCoroutine(
    listType: String,
    remoteViews: RemoteViews,
    context: Context,
    taskCount: Ref.IntRef,
    tasksListSize: Ref.IntRef
) {
    // Written up front so the text is in place for the signed-out case and for the branches below
    // that show todayTasksCount without setting its text.
    if (listType.equals("today")) {
        remoteViews.setTextViewText(R.id.todayTasksCount, context.getString(R.string.common_no_due_tasks))
    } else {
        remoteViews.setTextViewText(R.id.todayTasksCount, context.getString(R.string.common_no_delayed_tasks))
    }
    if (!AuthManager.isSignedIn()) {
        remoteViews.setViewVisibility(R.id.taskAddIcon, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.authButton, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.optionsButton, View.GONE)
        remoteViews.setViewVisibility(R.id.refreshButton, View.GONE)
        remoteViews.setViewVisibility(R.id.taskCountValue, View.GONE)
        remoteViews.setViewVisibility(R.id.tasksCountText, View.GONE)
    } else {
        remoteViews.setViewVisibility(R.id.taskAddIcon, View.GONE)
        remoteViews.setViewVisibility(R.id.authButton, View.GONE)
        remoteViews.setViewVisibility(R.id.tasksCountText, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.optionsButton,View.VISIBLE)
        remoteViews.setViewVisibility(R.id.refreshButton,View.VISIBLE)
        remoteViews.setViewVisibility(R.id.signInToViewTaskText, View.GONE)
        val localTaskCount=taskCount.element
        val localTasksListSize=tasksListSize.element
        // Network is usable only over Wi-Fi or cellular transport
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (networkCapabilities != null
            && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        ) {
            // Examples: a count of 0 with a list size of 0 shows the empty-state text set above. A
            // list size of 3 with a count of 2 shows "2" and the options button. A list size of 3
            // with a count of 0 hides the number but keeps the options button.
            if (localTaskCount == 0 && localTasksListSize == 0) {
                remoteViews.setViewVisibility(R.id.taskCountValue, View.GONE)
                remoteViews.setViewVisibility(R.id.todayTasksCount, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.optionsButton, View.GONE)
            } else if (localTasksListSize > 0) {
                if (localTaskCount > 0) {
                    remoteViews.setViewVisibility(R.id.taskCountValue, View.VISIBLE)
                    remoteViews.setTextViewText(R.id.taskCountValue, localTaskCount.toString())
                } else {
                    remoteViews.setViewVisibility(R.id.taskCountValue, View.GONE)
                }
                remoteViews.setViewVisibility(R.id.todayTasksCount, View.GONE)
                remoteViews.setViewVisibility(R.id.optionsButton, View.VISIBLE)
            } else {
                // Reached when the list is empty but the count is not, for example a count of 5
                // with a list size of 0; the text is replaced with the no-tasks-due message.
                remoteViews.setViewVisibility(R.id.taskCountValue, View.GONE)
                remoteViews.setViewVisibility(R.id.todayTasksCount, View.VISIBLE)
                remoteViews.setTextViewText(
                    R.id.todayTasksCount,
                    context.getString(R.string.common_no_tasks_due)
                )
                remoteViews.setViewVisibility(R.id.optionsButton, View.GONE)
            }
        } else {
            // No active network, or one using neither Wi-Fi nor cellular, shows the no-connection
            // text whatever the counts are.
            remoteViews.setViewVisibility(R.id.todayTasksCount, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.taskCountValue, View.GONE)
            remoteViews.setViewVisibility(R.id.optionsButton, View.GONE)
            remoteViews.setTextViewText(
                R.id.todayTasksCount,
                context.getString(R.string.common_no_internet_connection)
            )
        }
        if (listType.equals("today")) {
            remoteViews.setTextViewText(R.id.widgetTitle, context.getString(R.string.common_tasks_due_today))
            // Connectivity is queried again here, so the refresh button follows the same Wi-Fi or
            // cellular rule as the count area.
            val refreshConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val refreshNetworkCapabilities =
                refreshConnectivityManager.getNetworkCapabilities(refreshConnectivityManager.activeNetwork)
            if (refreshNetworkCapabilities != null
                && (refreshNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || refreshNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            ) {
                remoteViews.setViewVisibility(R.id.refreshButton, View.VISIBLE)
            } else {
                remoteViews.setViewVisibility(R.id.refreshButton, View.GONE)
            }
        } else {
            // The delayed list never shows a refresh button.
            remoteViews.setTextViewText(R.id.widgetTitle, context.getString(R.string.common_delayed_tasks))
            remoteViews.setViewVisibility(R.id.refreshButton, View.GONE)
        }
    }
}
