package storage

import android.content.Context
import app.ui.menu.MenuItemModel
import com.zoho.mail.task.R

// The drawer's pinned lists: the task pages the app offers, personal tasks first (its count badge goes on the first item).
// The drawer's row handler (ClickDispatcher kind 0) tells them apart by title.
object PinnedListStore {

    @JvmStatic
    fun getPinnedLists(context: Context): ArrayList<MenuItemModel> = arrayListOf(
        MenuItemModel(title = context.getString(R.string.personal_tasks), id = "Personal tasks"),
        MenuItemModel(title = context.getString(R.string.agenda), id = "Agenda view"),
        MenuItemModel(title = context.getString(R.string.created_by_me), id = "Created by me"),
        MenuItemModel(title = context.getString(R.string.assigned_by_me), id = "Assigned to me")
    )
}
