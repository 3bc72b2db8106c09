/*
 * Forwards popup menu clicks to the task list screen's handler, logging and swallowing any
 * Exception it throws; both index branches behave the same.
 */
package app.todolist.callbacks

import android.view.MenuItem
import android.widget.PopupMenu
import app.annotation.Logger
import com.zoho.mail.task.features.todolist.view.TaskListScreen

class MenuItemClickListener(private val screen: TaskListScreen, private val index: Int): PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (index) {
            0 -> {
                try {
                    screen.handleMenuItemClick(item)
                } catch (e: Exception) {
                    Logger.log("MenuItem click -> Exception caught : ", e.message, "message")
                }
            }
            else -> {
                try {
                    screen.handleMenuItemClick(item)
                } catch (e: Exception) {
                    Logger.log("MenuItem click -> Exception caught : ", e.message, "message")
                }
            }
        }
        // Returns true whether or not the handler threw, so every click is reported as handled.
        return true
    }
}
