/*
 * Supplies the rows of a home-screen collection widget through the RemoteViewsFactory callbacks.
 * onDataSetChanged reads this widget's list type and view mode, loads either today's or delayed
 * tasks plus cached custom statuses from the service's repository when signed in, and stores them
 * in fields. getCount, getViewAt and getItemId only read those fields. getViewAt builds each row's
 * priority, due date, subtask count, tinted status icon and a fill-in intent carrying the task's
 * ids.
 */
package app.widget2

import util.ViewUtils
import account.flows.AuthManager
import app.tasks.list.TasksList
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.toColorInt
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.datasync.repository.DataRepository
import com.zoho.mail.task.features.widgets.service.TodayListWidgetService

/**
 * filterType and style only seed the first values; onDataSetChanged overwrites both from the
 * per-widget settings before rows are read.
 */
class TodayListWidgetFactory(
    private val service: TodayListWidgetService,
    private val appContext: Context,
    dataRepository: DataRepository,
    private var filterType: String,
    private var style: String,
    private val appWidgetId: Int
) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Replaced as a whole on each refresh and never changed in place, so an index taken from it
     * stays valid for that list.
     */
    private var tasks: List<TasksList> = emptyList()
    /**
     * Custom statuses keyed by group id; an empty map makes every row fall back to the fixed
     * status colours.
     */
    private var allCustomStatus: AllCustomStatusDTO = AllCustomStatusDTO(LinkedHashMap())

    override fun onCreate() {
        tasks = emptyList()
        allCustomStatus = AllCustomStatusDTO(LinkedHashMap())
    }

    /**
     * The host calls this off the main thread before reading rows, so the blocking repository
     * reads are allowed here.
     */
    override fun onDataSetChanged() {
        filterType = ViewUtils.getListType(appContext, appWidgetId)
        style = ViewUtils.getViewMode(appContext, appWidgetId)

        // Any exception, from the sign-in check or loading, clears both fields so the widget shows
        // an empty list rather than stale or partial rows.
        try {
            if (AuthManager.isSignedIn()) {
                AuthManager.initBaseUrls()
                
                // Any list type other than "today" loads the delayed tasks.
                tasks = if (filterType == "today") {
                    service.repository.getTodaysTasksVal()
                } else {
                    service.repository.getDelayedTasksVal()
                }
                
                // A failure reading the status cache only drops the colours and keeps the tasks
                // already loaded.
                allCustomStatus = try {
                    service.repository.getCachedCustomStatusOrEmpty()
                } catch (_: Exception) {
                    AllCustomStatusDTO(LinkedHashMap())
                }
            } else {
                tasks = emptyList()
                allCustomStatus = AllCustomStatusDTO(LinkedHashMap())
            }
        } catch (_: Exception) {
            tasks = emptyList()
            allCustomStatus = AllCustomStatusDTO(LinkedHashMap())
        }
    }

    override fun onDestroy() {
        tasks = emptyList()
    }

    override fun getCount(): Int = tasks.size

    /**
     * The fields are copied into locals first so the whole row is built from one set of values.
     */
    override fun getViewAt(position: Int): RemoteViews {
        val pkg = appContext.packageName

        val layout = when {
            else -> R.layout.todaywidget_simple_item_modern
        }

        val rv = RemoteViews(pkg, layout)

        val items = tasks
        val filterType = filterType
        val style = style
        val allCustomStatus = allCustomStatus

        // An out-of-range position skips all content and returns the bare layout.
        if (items.isNotEmpty() && position in items.indices) {
            val task = items[position]

            if (style == "compact") {
                rv.setViewVisibility(
                    R.id.priorityLayout,
                    View.GONE
                )
                rv.setViewVisibility(
                    R.id.subtaskLayout,
                    View.GONE
                )
            } else {
                rv.setViewVisibility(
                    R.id.priorityLayout,
                    View.VISIBLE
                )
                // The subtask layout is hidden in both modes; only its count and icon views are
                // toggled below.
                rv.setViewVisibility(R.id.subtaskLayout, View.GONE)

                // Priority "3" maps to HIGH and "4" to LOW; anything else, including null, maps to
                // MEDIUM, and the icon follows the same split.
                val priorityText = when (task.priority) {
                    "3" -> ToDoApplication.appContext.getString(R.string.HIGH)
                    "4" -> ToDoApplication.appContext.getString(R.string.LOW)
                    else -> ToDoApplication.appContext.getString(R.string.MEDIUM)
                }
                val priorityIconRes = when (task.priority) {
                    "3" -> R.drawable.ic_priority_high
                    "4" -> R.drawable.ic_priority_low
                    else -> R.drawable.priority_drawable_low
                }
                rv.setTextViewText(R.id.priority_text, priorityText)
                rv.setImageViewResource(R.id.priority_icon, priorityIconRes)

                // The due date is shown only in the delayed list, since every task in the today
                // list shares the same day.
                val isToday = (filterType == "today")
                rv.setViewVisibility(R.id.due_date_text, if (isToday) View.GONE else View.VISIBLE)
                rv.setViewVisibility(R.id.due_date_layout, if (isToday) View.GONE else View.VISIBLE)
                if (!isToday) {
                    rv.setTextViewText(R.id.due_date_text, task.dueDate)
                }

                val subCount = task.subTaskCount
                // Hidden for null, empty, "0" and the literal text "null"; a value such as "2"
                // shows the icon and the count.
                val showSubtasks = !subCount.isNullOrEmpty() && subCount != "0" && subCount != "null"
                rv.setViewVisibility(R.id.subtask_count, if (showSubtasks) View.VISIBLE else View.GONE)
                rv.setViewVisibility(R.id.subtask_icon, if (showSubtasks) View.VISIBLE else View.GONE)
                if (showSubtasks) {
                    rv.setTextViewText(R.id.subtask_count, subCount)
                }
            }

            val statusValue = task.status
            // Only status "3" gets the closed icon; every other value uses the in-progress icon.
            val iconRes = when (statusValue) {
                "2" -> R.drawable.in_progress_icon_widget
                "3" -> R.drawable.ic_closed_icon

                else -> R.drawable.in_progress_icon_widget
            }
            
            val fallbackHex = when (statusValue) {
                "3" -> "#60A669"
                else -> "#FF6666"
            }

            // The first custom status of the task's group with a matching id supplies the colour.
            val statusColour =
                allCustomStatus.customStatus[task.groupId]?.firstOrNull { it.statusId == statusValue }?.statusColour ?: ""

            // With no matching custom status the colour is "", so a status "3" row is tinted
            // "#60A669" and every other row "#FF6666".
            val colorToUse = statusColour.ifEmpty { fallbackHex }

            // mutate gives this row its own drawable state, so the tint does not spread to other
            // uses of the same resource.
            val icon =
                ContextCompat.getDrawable(ToDoApplication.appContext, iconRes)
                    ?.mutate()

            val iconBitmap = if (icon != null) {
                // toColorInt throws IllegalArgumentException for an unparseable string, which
                // falls back to the resource colour.
                val colorInt = if (colorToUse.isNotEmpty()) {
                    try {
                        colorToUse.toColorInt()
                    } catch (_: IllegalArgumentException) {
                        ContextCompat.getColor(ToDoApplication.appContext, R.color.clr_block_filter_text)
                    }
                } else {
                    ContextCompat.getColor(ToDoApplication.appContext, R.color.clr_block_filter_text)
                }

                icon.setTint(colorInt)

                // RemoteViews cannot carry a tinted drawable, so the icon is rendered into a
                // bitmap at its intrinsic size.
                val w = icon.intrinsicWidth
                val h = icon.intrinsicHeight

                icon.setBounds(0, 0, w, h)

                val bmp = createBitmap(
                    w,
                    h
                )

                val canvas = Canvas(bmp)

                icon.draw(canvas)

                bmp
            } else null
            // A null bitmap clears any image left from an earlier row.
            rv.setImageViewBitmap(R.id.status_icon, iconBitmap)

            rv.setTextViewText(R.id.task_title, task.taskTitle)
        }

        // Click wiring has its own try, so a failure here still returns the already filled row.
        try {
            val task = tasks[position]


            val bundle = Bundle().apply {
                putString("entityId", task.entityId)
                putString("groupId", task.groupId)
            }


            // A row only supplies a fill-in intent; the host merges it into the list's pending
            // intent template, so the row needs no PendingIntent of its own.
            val fillInIntent = Intent(
                ToDoApplication.appContext,
                MainActivity::class.java
            ).apply {
                putExtra("EXTRAS", bundle)
            }

            rv.setOnClickFillInIntent(R.id.widget_item_root, fillInIntent)

            // The same intent on the priority layout makes taps there open the same task.
            rv.setOnClickFillInIntent(R.id.priorityLayout, fillInIntent)
        } catch (_: Exception) {
        }

        return rv
    }

    /**
     * Returning null lets the host show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? = null
    override fun getViewTypeCount(): Int = 1
    /**
     * Out-of-range positions get -1 instead of throwing.
     */
    override fun getItemId(position: Int): Long {
        return if (position in tasks.indices) {
            tasks[position].id.toLong()
        } else {
            -1L
        }
    }

    /**
     * Row ids come from the task's table id, so the host can match rows across refreshes.
     */
    override fun hasStableIds(): Boolean = true
}
