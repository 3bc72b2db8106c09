/*
 * Finishes setting up ShowAllTasksScreen once its status list arrives. It builds the adapter
 * around that data, then watches the adapter's load states to drive the empty state and the
 * progress bars. It picks the section model at screen.position and wires pull-to-refresh and two
 * back-stack result observers that update that section. It then builds the list URL and feeds
 * paged data into the adapter only when Wi-Fi or cellular is available. It needs a live view,
 * because it dereferences binding with !! and uses viewLifecycleOwner.
 */
package app.todolist.callbacks

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.annotation.DispatchingCallback
import app.listadapters.ShowAllTasksAdapter
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.adapter.LinearLayoutManagerWrapper
import com.zoho.mail.task.features.todolist.view.ShowAllTasksScreen
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.paging.PagingData
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO
import tasklist.UpdateTaskFromBackStack

// LifecycleOwner observer for the status-list LiveData result; sets up the
// tasks adapter + stateFlow collectors and refreshes.
internal class StatusListReadyHandler(private val screen: ShowAllTasksScreen) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Any value other than an AllCustomStatusDTO throws ClassCastException. The adapter
        // receives this status data.
        val data = p1 as AllCustomStatusDTO
        screen.showAllTasksAdapter = ShowAllTasksAdapter(
            ArrayList(),
            screen,
            data
        )
        screen.binding!!.recyclerView.setHasFixedSize(true)
        screen.binding!!.recyclerView.setAdapter(screen.showAllTasksAdapter)
        screen.activity
        screen.layoutManager = LinearLayoutManagerWrapper(RecyclerView.VERTICAL)
        screen.binding!!.recyclerView.setLayoutManager(screen.layoutManager)

        // The collector is cancelled with the view lifecycle. collectLatest abandons handling of
        // an older load state once a newer one arrives.
        screen.viewLifecycleOwner.lifecycleScope.launch {
            screen.showAllTasksAdapter.loadStateFlow.collectLatest { loadStatesObj ->
                val loadStates = loadStatesObj
                screen.binding!!.refreshProgress.setAnimation(screen.rotateAnimation)
                // Example: if refresh is Loading with 0 items, the result is true; with 5 items it
                // is false. A NotLoading refresh with an append that is also NotLoading gives
                // false.
                val visible =
                    ((loadStates.refresh is androidx.paging.LoadState.Loading) ||
                        loadStates.append is androidx.paging.LoadState.Loading) &&
                        screen.showAllTasksAdapter.itemCount == 0
                screen.binding!!.emptyStateLayout.setVisibility(if (visible) View.VISIBLE else View.GONE)

                // An append Error matches neither this branch nor the next, so the footer bar
                // keeps whatever state it had.
                if (loadStates.append is androidx.paging.LoadState.Loading) {
                    screen.binding!!.progressBar.setAnimation(screen.rotateAnimation)
                    screen.binding!!.progressBar.setVisibility(View.VISIBLE)
                }
                if (loadStates.append is androidx.paging.LoadState.NotLoading) {
                    screen.binding!!.progressBar.setAnimation(null)
                    screen.binding!!.progressBar.setVisibility(View.GONE)
                }

                // A failed refresh is treated like a finished one, so with no items the empty
                // state is shown just as for a zero-result load.
                if (loadStates.refresh is androidx.paging.LoadState.NotLoading ||
                    loadStates.refresh is androidx.paging.LoadState.Error
                ) {
                    if (screen.showAllTasksAdapter.itemCount == 0) {
                        ShowAllTasksScreen.setEmptyStateVisible(screen, true)
                    } else {
                        ShowAllTasksScreen.setEmptyStateVisible(screen, false)
                    }
                }
            }
        }

        // The section shown by this screen, taken from the loaded sections at its position
        screen.model = screen.taskListViewModel.bucketListState.value?.data?.get(screen.position)!!

        // Pull-to-refresh is routed to DispatchingCallback, constructed around this screen.
        screen.binding!!.showAllSwipe.setOnRefreshListener(
            DispatchingCallback(17, screen)
        )

        // Values set under this key on the current entry's SavedStateHandle are delivered here
        // while the view is active.
        val backStackEntry0 = screen.findNavController().currentBackStackEntry
        if (backStackEntry0 != null) {
            val handle = backStackEntry0.savedStateHandle
            if (handle != null) {
                val taskTitleLiveData = handle.getLiveData<Any?>("zTaskDetail_title")
                taskTitleLiveData.observe(screen.viewLifecycleOwner) { obj ->
                    val taskBackStack = obj as TaskBackStackModel
                    // An empty title is ignored. bucketKey is stamped from screen.model, which
                    // must already be assigned above, so the update targets this section.
                    if (taskBackStack.taskTitle.length > 0) {
                        taskBackStack.bucketKey = screen.model.bucketKey
                        screen.taskListViewModel.updateSectionTaskTitle(taskBackStack)
                        screen.viewLifecycleOwner.lifecycleScope.launch {
                            // The back-stack update runs after the view model's local title
                            // change.
                            UpdateTaskFromBackStack(screen.taskListViewModel, taskBackStack).execute()
                        }
                    }
                }
            }
        }

        val backStackEntry1 = screen.findNavController().currentBackStackEntry
        if (backStackEntry1 != null) {
            val handle = backStackEntry1.savedStateHandle
            if (handle != null) {
                val taskStatusLiveData = handle.getLiveData<Any?>("zTaskDetail_status")
                taskStatusLiveData.observe(screen.viewLifecycleOwner) { obj ->
                    val taskBackStack = obj as TaskBackStackModel
                    // This works the same as the title observer, but for status, and an empty
                    // status is ignored.
                    if (taskBackStack.taskStatus.length > 0) {
                        taskBackStack.bucketKey = screen.model.bucketKey
                        screen.taskListViewModel.updateSectionTaskStatus(taskBackStack)
                        screen.viewLifecycleOwner.lifecycleScope.launch {
                            UpdateTaskFromBackStack(screen.taskListViewModel, taskBackStack).execute()
                        }
                    }
                }
            }
        }

        val baseUrl = screen.taskListViewModel.todoRepository.getViewName()
        val groupBy = screen.model.choosenGroupby
        // Example: "Status" maps to "status". Any unlisted or null group-by falls back to "mode".
        val groupByDetail: String = when (groupBy) {
            "Priority" -> "priority"
            "Status" -> "status"
            "Assignee" -> "assigneeId"
            "Group" -> "groupId"
            "Category" -> "categoryId"
            else -> "mode"
        }
        // Example: base "<view>", group-by "Priority" and filter "high" give
        // "<view>&priority=high". The filter value is appended as is.
        val url = baseUrl + "&" + groupByDetail + "=" + screen.model.filtervalue
        // Assigning .value on LiveData must happen on the main thread.
        screen.showAllListViewModel.mutableLists.value = url

        val context = screen.requireContext()
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val caps = connectivityManager.getNetworkCapabilities(network)
        // caps is null when there is no active network. Transports other than Wi-Fi or cellular,
        // such as Ethernet, take the offline branch.
        if (caps != null &&
            (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        ) {
            screen.viewLifecycleOwner.lifecycleScope.launch {
                // Each emission stops the swipe spinner and submits the page data. The cast to the
                // TaskDTO type is unchecked.
                screen.showAllListViewModel.stateFlow.collectLatest { pagingData ->
                    screen.binding!!.showAllSwipe.setRefreshing(false)
                    screen.showAllTasksAdapter.submitData(pagingData as PagingData<TodoListMetaDTO.TaskDTO>)
                }
            }
        } else {
            // Offline, stateFlow is not collected during this call, so the adapter receives no
            // page data from it here.
            Toast.makeText(screen.requireActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show()
        }

        // The refresh is requested whether or not a network was found, and the swipe layout
        // becomes visible afterwards.
        screen.showAllTasksAdapter.refresh()
        screen.binding!!.showAllSwipe.setVisibility(View.VISIBLE)
    }
}
