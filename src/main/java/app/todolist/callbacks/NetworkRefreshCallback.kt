/*
 * Handles a pull-to-refresh on the task list screen by first checking for a Wi-Fi or cellular
 * connection. When online, it reloads tasks through the view model, either by choosing the current
 * group again or by reapplying the stored sort, and then stops the spinner. When offline, it stops
 * the spinner and shows the network error state. The private extensions at the end map the names
 * this callback uses onto the repository filter, the view model and the screen.
 */
package app.todolist.callbacks

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import app.taskfilter.ToDoListView
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel

/**
 * Index 0 stops the spinner on the list's refresh layout and any other index on the board's. The
 * reload logic is otherwise the same.
 */
class NetworkRefreshCallback(private val screen: TaskListScreen, private val index: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (index) {
            0 -> {
                val connectivityManager =
                    (screen.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                val activeNetwork = connectivityManager.activeNetwork
                val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                // Only Wi-Fi or cellular transports count as connected. A null capabilities
                // result, or another transport such as Ethernet, is treated as offline.
                val isConnected = networkCapabilities != null &&
                        (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                if (isConnected) {
                    val filterChoice = screen.taskListViewModel.todoRepository.currentFilter
                    // With no group-by set (null or empty), the list is reloaded by choosing the
                    // current group id again as text. Otherwise the stored sort order and sort
                    // field are reapplied.
                    if (filterChoice.choosenGroupBy.isNullOrEmpty()) {
                        screen.taskListViewModel.loadFilterSelection(
                                screen.taskListViewModel.groupIdSource.value.toString()
                        )
                    } else {
                        screen.taskListViewModel.updateSortOrder(filterChoice.sortOrder, filterChoice.choosenSortBy)
                    }
                    // The spinner is cleared as soon as the reload call returns. binding must be
                    // non-null here, so a refresh that fires after the screen's view is gone
                    // throws.
                    screen.binding!!.progressView.isRefreshing = false
                } else {
                    screen.binding!!.progressView.isRefreshing = false
                    // Passing true selects the network-error form of the error state rather than a
                    // plain empty state.
                    screen.showEmptyState(true)
                }
            }
            else -> {
                val connectivityManager =
                    (screen.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                val activeNetwork = connectivityManager.activeNetwork
                val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                val isConnected = networkCapabilities != null &&
                        (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                if (isConnected) {
                    val filterChoice = screen.taskListViewModel.todoRepository.currentFilter
                    if (filterChoice.choosenGroupBy.isNullOrEmpty()) {
                        screen.taskListViewModel.loadFilterSelection(
                                screen.taskListViewModel.groupIdSource.value.toString()
                        )
                    } else {
                        screen.taskListViewModel.updateSortOrder(filterChoice.sortOrder, filterChoice.choosenSortBy)
                    }
                    // The steps match index 0 exactly, so a change to the reload logic must be
                    // made in both branches.
                    screen.binding!!.recyclerView.isRefreshing = false
                } else {
                    screen.binding!!.recyclerView.isRefreshing = false
                    screen.showEmptyState(true)
                }
            }
        }
    }
}

// What this callback calls, under the names it uses: the list's filter, the chosen view (reloaded by
// name) and the network error state.
private val ToDoListView.currentFilter get() = filter
private val TaskListScreenViewModel.groupIdSource get() = getGroupIdSource()
private fun TaskListScreenViewModel.loadFilterSelection(view: String) = onViewChosen(view)
private fun TaskListScreen.showEmptyState(networkError: Boolean) = showErrorState(networkError)
