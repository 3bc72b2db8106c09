package app.annotation

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zoho.mail.task.features.todolist.view.ShowAllTasksScreen
import com.zoho.mail.task.features.todolist.view.TagTasksListScreen
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity

// Shared callback whose behaviour is selected by kind; kind 0 is the feedback screen's attach menu, 17 and 18 the show-all and tag task lists' pull-to-refresh.
class DispatchingCallback(val kind: Int, val target: Any) : PopupMenu.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return (target as IZAFeedbackActivity).onAttachMenuItemClick(item)
    }

    override fun onRefresh() {
        if (kind == 17) (target as ShowAllTasksScreen).showAllTasksAdapter.refresh() else (target as TagTasksListScreen).tagTasksAdapter.refresh()
    }
}
