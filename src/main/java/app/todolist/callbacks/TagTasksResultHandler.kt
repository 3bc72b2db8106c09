/*
 * Handles results for the tag task list screen, with the branch chosen by kind. Kinds 0 and 1 pass
 * a back-stack model to the list view model to update a task's title or status, skipping empty
 * values. Any other kind takes custom status data and builds the list: adapter, layout, refresh
 * listener, paging collection and tag. It then collects UI state only when Wi-Fi or cellular
 * transport is present.
 */
package app.todolist.callbacks

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import app.annotation.DispatchingCallback
import app.listadapters.TagTasksAdapter
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.view.TagTasksListScreen
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TagTasksResultHandler(private val screen: TagTasksListScreen, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> { val model = p1 as TaskBackStackModel
                if (model.taskTitle.isNotEmpty()) {
                    screen.taskListScreenViewModel.updateTaskTitle(model)
                }
            }
            1 -> { val model = p1 as TaskBackStackModel
                if (model.taskStatus.isNotEmpty()) {
                    screen.taskListScreenViewModel.updateTaskStatus(model)
                }
            }
            else -> { val dto = p1 as AllCustomStatusDTO
                // A new adapter is built from the status data on each call, and the recycler view
                // and the submissions below use this instance.
                screen.tagTasksAdapter = TagTasksAdapter(screen, dto)
                screen.binding.recyclerView.adapter = screen.tagTasksAdapter
                screen.binding.recyclerView.layoutManager = LinearLayoutManager(screen.context)
                screen.binding.progressBar.setAnimation(screen.spinAnimation)
                screen.viewLifecycleOwner.lifecycleScope.launch(block = TagTasksCollector(screen))
                screen.binding.swipeTagtasks.setOnRefreshListener(DispatchingCallback(18, screen))
                screen.tagTasksViewModel.refreshTasks()
                // Submitting empty paging data clears any earlier rows before fresh data arrives.
                screen.tagTasksAdapter.submitData(screen.viewLifecycleOwner.lifecycle, PagingData.empty())
                screen.tagTasksViewModel.mutableTags.value = screen.tagId
                val connectivityManager = screen.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork
                val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                // With no active network, getNetworkCapabilities returns null and only the toast
                // is shown. Other transports, such as Ethernet, also fall through to the toast.
                when {
                    networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) -> {
                        screen.viewLifecycleOwner.lifecycleScope.launch {
                            // collectLatest drops work on an older state when a newer one arrives.
                            // Each state ends the swipe-refresh indicator before its data goes to
                            // the adapter.
                            screen.tagTasksViewModel.uiState.collectLatest {
                                screen.binding.swipeTagtasks.isRefreshing = false
                                screen.tagTasksAdapter.submitData(it)
                            }
                        }
                    }
                else -> { Toast.makeText(screen.requireActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show() }
                }
                // The list container is made visible in both branches, including when offline.
                screen.binding.swipeTagtasks.visibility = View.VISIBLE
            }
        }
    }
}
