package app.todolist.callbacks

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import swiperefresh.SwipeRefreshListener

/**
 * Index 0 stops the spinner on footerBinding and any other index stops it on footerDivider. The
 * reload logic is otherwise the same.
 */
class NetworkRefreshCallback(private val screen: TaskListScreen, private val index: Int) : SwipeRefreshListener {
    override fun onRefresh() {
        when (index) {
            0 -> {
                val connectivityManager =
                    (screen.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                val activeNetwork = connectivityManager.activeNetwork
                val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                // Only Wi-Fi or cellular transport counts as connected. Null capabilities mean
                // there is no active network, and other transports such as Ethernet are treated as
                // offline.
                val isConnected = networkCapabilities != null &&
                        (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                if (isConnected) {
                    val filterChoice = screen.taskListViewModel.todoRepository.currentFilter
                    // With no group-by chosen, the filter selection is reloaded for the current
                    // group id. Otherwise the list is fetched again with the saved sort order and
                    // field.
                    if (filterChoice.choosenGroupBy.isNullOrEmpty()) {
                        screen.taskListViewModel.loadFilterSelection(
                                screen.taskListViewModel.groupIdSource.value.toString()
                        )
                    } else {
                        screen.taskListViewModel.updateSortOrder(filterChoice.sortOrder, filterChoice.choosenSortBy)
                    }
                    (screen.binding!!.footerBinding as SwipeRefreshLayout).isRefreshing = false
                } else {
                    (screen.binding!!.footerBinding as SwipeRefreshLayout).isRefreshing = false
                    // Offline, the spinner is stopped and the empty state is shown instead of
                    // reloading.
                    screen.showEmptyState(true)
                }
            }
            else -> {
                // Same connectivity check and reload as index 0. Only the view holding the spinner
                // differs.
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
                    (screen.binding!!.footerDivider as SwipeRefreshLayout).isRefreshing = false
                } else {
                    (screen.binding!!.footerDivider as SwipeRefreshLayout).isRefreshing = false
                    screen.showEmptyState(true)
                }
            }
        }
    }
}
