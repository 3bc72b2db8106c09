package com.zoho.mail.task.features.todolist.view

import app.di.HiltFragment
import com.zoho.mail.task.R
import account.flows.AuthManager
import androidx.lifecycle.Observer
import app.listadapters.FilterAdapter
import app.todolist.callbacks.NetworkRefreshCallback
import app.todolist.callbacks.TaskListObserver
import app.todolist.callbacks.TaskListResultHandler
import app.todolist.callbacks.TaskListScreenCallback
import com.zoho.mail.task.features.datasync.data.Category
import app.listadapters.SectionAdapter
import app.listadapters.KanbanSectionAdapter
import analytics.EventTracker
import android.app.Dialog
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.support.v4.media.session.a_2 as AppUpdateStore
import app.taskdetail.ui.TaskDetailDiffCallback
import androidx.recyclerview.widget.DiffUtil
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.features.common.viewModels.StatusSheetViewModel
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.data.ManageSectionModel
import com.zoho.mail.task.features.todolist.data.QuickCreationData
import com.zoho.mail.task.features.todolist.data.ToDoFilter
import tasklist.FilterItemModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import tasklist.TasksBucketModel
import tasklist.GroupPreferenceSaver
import com.zoho.mail.task.features.widgets.TodayListWidget
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.TaskListBinding
import feedback.FeedbackManager
import storage.PinnedListStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import events.TaskEvents
import config.ApiConfig
import app.todolist.callbacks.TaskListToQuickCreationArgs
import app.todolist.callbacks.TaskListToStatusBottomSheetArgs
import app.todolist.callbacks.TaskListToTaskDetailArgs
import app.network.client.Success
import views.hide
import views.show

/**
 * Besides the lifecycle methods, the public methods are entry points for other classes: adapters
 * and the callback classes (TaskListScreenCallback, TaskListObserver, NetworkRefreshCallback,
 * TaskListResultHandler) receive this fragment and call back into it. As the MenuProvider, it
 * supplies the toolbar menu through onCreateMenu and onMenuItemSelected.
 */
@AndroidEntryPoint
class TaskListScreen : HiltFragment(), MenuProvider {
    /**
     * Written only by the canDeleteGroup observer in getShowDeleteFlag. On the "Group tasks" page
     * it decides whether the More popup keeps R.id.team for a user whose id differs from the
     * page's personalTaskId.
     */
    var showDeleteOption = false
    /**
     * Copied from taskListViewModel.isGroupAdmin each time the More popup opens. On "Group tasks"
     * pages owned by someone else, a false value removes the delete item.
     */
    var isGroupAdmin: Boolean = false
    /**
     * Set in onCreateView and dereferenced with !! in most methods, so those methods may only run
     * while a view exists.
     */
    var binding: TaskListBinding? = null
    /**
     * Adapter for the filter chip row. It is still null when the first-show block of onViewCreated
     * calls submitList on it, so the chip list first reaches the adapter through the
     * filterCountsState observer.
     */
    var bucketAdapter: FilterAdapter? = null
    /**
     * The section list recycler, taken from binding.sectionHeaderRecyclerView in onViewCreated.
     */
    lateinit var section_header_rv: RecyclerView
    /**
     * The board recycler (binding.statusText). Many observers and result listeners redraw it with
     * notifyDataSetChanged, so it must be assigned before any of them can fire.
     */
    lateinit var kanbanRv: RecyclerView
    lateinit var expandableListAdapter: SectionAdapter
    /**
     * Not assigned in onViewCreated. updateBoardTask checks isInitialized before using it, but
     * updateBucket does not, and throws UninitializedPropertyAccessException if it is still unset.
     */
    lateinit var kanbanVerticalAdapter: KanbanSectionAdapter
    /**
     * Horizontal manager for the board. It is attached only when customStatus emits, not when the
     * recycler is created.
     */
    var horizontalLayoutManager: LinearLayoutManager? = null

    /**
     * Holds the most recent spinner from showDeleteAnimation; each call replaces the reference.
     * Observers of status, section, filter and delete states dismiss it, as do onPause and
     * onDetach.
     */
    var progressDialog: Dialog? = null
    private var popupMenu: PopupMenu? = null
    var lastFilter: String? = null
    /**
     * Loaded in onViewCreated and reused by every spinner dialog, so showDeleteAnimation must not
     * run before onViewCreated.
     */
    private lateinit var rotateAnim: Animation
    /**
     * activityViewModels shares one instance with every fragment in the activity. Its state, such
     * as lhsChosen, survives this fragment's view being destroyed and recreated.
     */
    val taskListViewModel: TaskListScreenViewModel by activityViewModels()
    val dataSyncViewModel: DataSyncScreenViewModel by activityViewModels()
    private val statusSheetViewModel: StatusSheetViewModel by activityViewModels()
    /**
     * Scoped to this fragment alone, unlike the three activity-scoped view models above. It only
     * supplies refreshEvent, which redraws the board.
     */
    private val mainViewModel: MainViewModel by viewModels()

    /**
     * Registers the menu provider against the view lifecycle with state RESUMED. The toolbar items
     * appear only while the view is resumed and are removed when it drops below that or is
     * destroyed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TaskListBinding.inflate(inflater, container, false)
        val menuHost: MenuHost = requireActivity()
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        return binding!!.root
    }

    /**
     * Closes any spinner still open when the fragment leaves its activity, since no observer would
     * be left to close it.
     */
    override fun onDetach() {
        super.onDetach()
        progressDialog?.dismiss()
    }

    /**
     * A spinner started before a pause is closed here. The state observers that would close it
     * stop receiving values while the view lifecycle is below STARTED.
     */
    override fun onPause() {
        super.onPause()
        progressDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rotateAnim = AnimationUtils.loadAnimation(
            requireContext(),
            R.anim.rotate_anim
        )
        rotateAnim.apply {
            repeatCount = Animation.INFINITE // Loop indefinitely
        }
        // If the preferences object is null or the key is missing, these fall back to the "Agenda
        // view" page and the "List view" display.
        val sharePreferenceLastSelected = AppUpdateStore.preferences?.getString("USER_PREF_PAGE", "Agenda view") ?: "Agenda view"
        val displayView = AppUpdateStore.preferences?.getString("USER_PREF_DISPLAY_VIEW", "List view") ?: "List view"
        // lhsChosen lives in the activity-scoped view model. The restore block below runs only
        // while it is null or empty, which is on the first view of this screen for the activity.
        // Returning to the screen later skips it and keeps the current page.
        val lastFilter = taskListViewModel.lhsChosen.value
        if(lastFilter==null || lastFilter==""){
            val filters = PinnedListStore.getPinnedLists(requireContext())
            // The saved page name picks its index in the drawer's pinned list: 0 personal tasks,
            // 1 agenda, 2 created by me, 3 assigned to me. Any other saved name selects nothing,
            // though the page is still loaded and saved below.
            when(sharePreferenceLastSelected){
                "Personal tasks" -> {
                    taskListViewModel.selectGroup(filters[0])
                }
                "Agenda view" -> {
                    taskListViewModel.selectGroup(filters[1])
                }
                "Assigned to me" -> {
                    taskListViewModel.selectGroup(filters[3])
                }
                "Created by me" -> {
                    taskListViewModel.selectGroup(filters[2])
                }
            }
            // For example, a saved page "Agenda view" selects pinned entry 1, writes "Agenda view"
            // into lhsChosen and calls onViewChosen with the same name.
            taskListViewModel.lhsChosen.value = sharePreferenceLastSelected
            taskListViewModel.onViewChosen(sharePreferenceLastSelected)
            taskListViewModel.isLoading = true
            // Both ids start as the signed-in user's zuid text. The menus later compare
            // personalTaskId with the user's zuid to tell the user's own page from someone else's
            // group.
            taskListViewModel.userZuid.value = AuthManager.getCurrentUser()?.zuid.toString()
            taskListViewModel.personalTaskId.value = AuthManager.getCurrentUser()?.zuid.toString()
            AppUpdateStore.setAgendaViewMode(sharePreferenceLastSelected)
            AppUpdateStore.setViewMode(displayView)
            taskListViewModel.fetchGroupInfo(AuthManager.getCurrentUser()?.zuid.toString())
            // filterCountsState must already hold a non-empty ArrayList of FilterItemModel, or the
            // cast or the index-0 write throws. Slot 0 becomes the "Views" chip that shows the
            // chosen display view.
            val dropDownsData = taskListViewModel.filterCountsState.value as ArrayList<FilterItemModel>
            dropDownsData[0] = FilterItemModel(0, "Views", displayView, true, true)
            taskListViewModel.filterCountsState.value = dropDownsData
            bucketAdapter?.submitList(dropDownsData)
            bucketAdapter?.notifyDataSetChanged()
            // Sends ACTION_APPWIDGET_UPDATE with the ids of every placed TodayListWidget, so each
            // widget instance is asked to update. Calling applicationContext on the application
            // context yields the same context.
            val applicationContext = requireContext().applicationContext
            val widgetContext = applicationContext.applicationContext
            val intent = Intent(widgetContext, TodayListWidget::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            val appWidgetIds = AppWidgetManager.getInstance(widgetContext)
                .getAppWidgetIds(ComponentName(widgetContext, TodayListWidget::class.java))
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            widgetContext.sendBroadcast(intent)
        }
        // Any status emission, success or not, closes the spinner opened for the action that
        // caused it.
        statusSheetViewModel.statusLiveData.observe(viewLifecycleOwner) {
            progressDialog?.dismiss()
        }
        // Screens pushed on top of this entry report changes through its savedStateHandle. A new
        // title is written into its section's task; any emission redraws the kanban list.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Any>("subtask_count")
            ?.observe(viewLifecycleOwner) {
                // Only a redraw follows a subtask count change; no view model state is changed
                // here.
                kanbanRv.adapter?.notifyDataSetChanged()
            }
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Any>("zTaskDetail_title")
            ?.observe(viewLifecycleOwner) {
                // An emission under this key must be a TaskBackStackModel, or the cast throws
                // ClassCastException.
                taskListViewModel.updateSectionTaskTitle(it as TaskBackStackModel)
                kanbanRv.adapter?.notifyDataSetChanged()
            }
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Any>("zTaskDetail_status")
            ?.observe(viewLifecycleOwner) {
                kanbanRv.adapter?.notifyDataSetChanged()
            }
        // Each result key must match the key the sending screen uses. TaskListResultHandler applies
        // the result (its kind follows the key), then the list is redrawn. Listeners fire once per
        // result, while this fragment is at least STARTED.
        setFragmentResultListener("zTaskDetail_status") { key, bundle -> TaskListResultHandler(this, 6)(key, bundle); kanbanRv.adapter?.notifyDataSetChanged() }
        setFragmentResultListener("TASK_ASSIGNEE_UPDATE") { key, bundle -> TaskListResultHandler(this, 7)(key, bundle); kanbanRv.adapter?.notifyDataSetChanged() }
        setFragmentResultListener("EDITED_ASSIGNEES_LIST_MULTIPLE") { key, bundle -> TaskListResultHandler(this, 8)(key, bundle); kanbanRv.adapter?.notifyDataSetChanged() }
        setFragmentResultListener("TASK_DUE_UPDATE") { key, bundle -> TaskListResultHandler(this, 9)(key, bundle); kanbanRv.adapter?.notifyDataSetChanged() }
        // After a status is created the grouping switches to Status, and after a category is
        // created it switches to Category. Other keys only redraw.
        setFragmentResultListener("statusCreation") { key, bundle -> TaskListResultHandler(this, 10)(key, bundle); kanbanRv.adapter?.notifyDataSetChanged(); taskListViewModel.changeGroupBy("Status") }
        setFragmentResultListener("categoryCreation") { key, bundle -> TaskListResultHandler(this, 11)(key, bundle); kanbanRv.adapter?.notifyDataSetChanged(); taskListViewModel.changeGroupBy("Category") }

        section_header_rv = binding!!.sectionHeaderRecyclerView
        section_header_rv.layoutManager = LinearLayoutManager(context)
        // The section adapter starts with an empty status map and an empty item list. Rows arrive
        // later through the section and customStatus observers.
        val statusMap = LinkedHashMap<String, List<CustomStatusResponse>>()
        val allCustomStatus = AllCustomStatusDTO(statusMap)
        expandableListAdapter = SectionAdapter(this, requireActivity(), allCustomStatus)
        expandableListAdapter.items = ArrayList()
        section_header_rv.adapter = expandableListAdapter
        // Three observers share customStatus: one redraws the sections, one attaches the
        // horizontal manager to the board, and TaskListScreenCallback kind 6 handles the value
        // itself.
        dataSyncViewModel.customStatus.observe(viewLifecycleOwner) {
            expandableListAdapter.notifyDataSetChanged()
        }
        horizontalLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        kanbanRv = binding!!.statusText
        dataSyncViewModel.customStatus.observe(viewLifecycleOwner) {
            // Until customStatus first emits, the board has no layout manager, and RecyclerView
            // skips layout without one, so no columns are drawn.
            kanbanRv.layoutManager = horizontalLayoutManager
        }
        dataSyncViewModel.customStatus.observe(viewLifecycleOwner, Observer(TaskListScreenCallback(this, 6)))
        // The filter row always starts hidden here. initTopFilterState, called from showTaskList,
        // shows it again when the TOP_FILTER preference is "show".
        binding!!.filterRecyclerView.visibility = View.GONE
        binding!!.topFilterLayout.hide()
        // TaskDetailDiffCallback kind 1 is used as the item comparer for FilterItemModel rows. The
        // unchecked cast assumes that kind compares filter items.
        val filterAdapter = FilterAdapter(TaskDetailDiffCallback(1) as DiffUtil.ItemCallback<FilterItemModel>)
        // Chip taps go to this fragment, so FilterAdapter calls back into the screen's public
        // methods.
        filterAdapter.clickListener = this
        bucketAdapter = filterAdapter
        binding!!.filterRecyclerView.adapter = bucketAdapter

        // bucketListState ends up with three observers across these helpers:
        // TaskListScreenCallback kind 3, a progress-bar hider and, in observerTaskListResults,
        // another hider.
        observerTasksResults()
        observerDropDownValues()
        observerSortResults()
        observerTaskListResults()
        taskListViewModel.sectionsLiveData.observe(viewLifecycleOwner) {
            expandableListAdapter.notifyDataSetChanged()
        }
        // Any refresh result, success or failure, stops the pull-to-refresh spinner on
        // progressView only; recyclerView's spinner is not touched here.
        taskListViewModel.refreshState.observe(viewLifecycleOwner) {
            binding?.progressView?.isRefreshing = false
        }
        // Only Wi-Fi or cellular transport counts as online. For example, a device on Ethernet
        // alone, or one whose isDataLoaded is already true, skips both fetches below.
        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR) ) && !taskListViewModel.isDataLoaded) {
            val model = taskListViewModel
            val zuid = AuthManager.getCurrentUser()?.zuid.toString()
            // Launched in the view model scope, so the user details fetch continues even if this
            // view is destroyed.
            model.viewModelScope.launch {
                model.fetchUserDetails(zuid)
            }
            // Loads the "today" bucket for the current user; the callback hides the progress bar
            // once the view model calls it.
            taskListViewModel.fetchTasks(AuthManager.getCurrentUser()?.zuid.toString(), "today") {
                hideProgressBar()
            }
        }
        getNetworkRefreshCallbacks()
        // Bottom sheets for priority, assignee, group member and status send their results under
        // these keys. Each maps to its own TaskListResultHandler kind, 0 to 5, and the board is
        // redrawn after each.
        setFragmentResultListener("PriorityChangedBottomSheetFragment") { key, bundle -> TaskListResultHandler(this, 3)(key, bundle); kanbanRv.adapter?.notifyDataSetChanged() }
        setFragmentResultListener("ListPriorityBottomSheetFragment") { key, bundle -> TaskListResultHandler(this, 4)(key, bundle); kanbanRv.adapter?.notifyDataSetChanged() }
        setFragmentResultListener("CreationAssigneeBottomSheetFragment") { key, bundle -> TaskListResultHandler(this, 0)(key, bundle); kanbanRv.adapter?.notifyDataSetChanged() }
        setFragmentResultListener("TASK_LIST_GROUP_MEMBER") { key, bundle -> TaskListResultHandler(this, 1)(key, bundle); kanbanRv.adapter?.notifyDataSetChanged() }
        setFragmentResultListener("TaskListFragmentStatusResult") { key, bundle -> TaskListResultHandler(this, 5)(key, bundle); kanbanRv.adapter?.notifyDataSetChanged() }
        setFragmentResultListener("TaskListFragmentResult") { key, bundle -> TaskListResultHandler(this, 2)(key, bundle); kanbanRv.adapter?.notifyDataSetChanged() }
        // Closes the spinner once the completed-task deletion started from the delete dialog
        // reports a result.
        taskListViewModel.deleteState.observe(viewLifecycleOwner) {
            progressDialog?.dismiss()
        }
        handleScroll()

        mainViewModel.refreshEvent.observe(viewLifecycleOwner) {
            kanbanRv.adapter?.notifyDataSetChanged()
        }
        // The flow is collected in the view lifecycle scope, so collection stops when the view is
        // destroyed and restarts on the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch { TaskEvents.refreshes.collect { kanbanRv.adapter?.notifyDataSetChanged() } }
    }

    /** Puts a loaded section into the board, where a column with its key is shown. */
    fun updateBoardTask(bucket: TasksBucketModel) {
        // A board update that arrives before the vertical adapter exists is dropped instead of
        // throwing.
        if (!::kanbanVerticalAdapter.isInitialized) return
        val index = kanbanVerticalAdapter.items.indexOfFirst { it.bucketKey == bucket.bucketKey }
        // A bucket whose key matches no column is ignored, so only an existing column can be
        // replaced.
        if (index < 0) return
        kanbanVerticalAdapter.items[index] = bucket
        // Only the replaced column is rebound, not the whole board.
        kanbanVerticalAdapter.notifyItemChanged(index)
    }

    fun hideProgressBar() {
        // Callers must have a live view, since binding is read with !!.
        binding!!.progressBar.visibility = View.GONE
    }

    private fun getNetworkRefreshCallbacks() {
        // Pulling the list (0) or the board (1) down reloads the chosen page under its grouping, or
        // shows the network error offline.
        binding!!.progressView.setOnRefreshListener(NetworkRefreshCallback(this, 0))
        binding!!.recyclerView.setOnRefreshListener(NetworkRefreshCallback(this, 1))
    }

    /**
     * The two taskSectionState observers run for the same value: one closes the spinner and
     * TaskListObserver kind 1 applies the sections.
     */
    private fun observerTasksResults() {
        taskListViewModel.bucketListState.observe(viewLifecycleOwner, Observer(TaskListScreenCallback(this, 3)))
        taskListViewModel.selectedFilterLiveData.observe(viewLifecycleOwner, Observer(TaskListScreenCallback(this, 8)))
        taskListViewModel.taskSectionState.observe(viewLifecycleOwner) {
            progressDialog?.dismiss()
        }
        taskListViewModel.taskSectionState.observe(viewLifecycleOwner, TaskListObserver(this, 1))
    }
    private fun observerSortResults() {
        // Closes the spinner shown by the sort actions once a filter state arrives.
        taskListViewModel.filterStateLiveData.observe(viewLifecycleOwner) {
            progressDialog?.dismiss()
        }
    }
    private fun observerDropDownValues() {
        taskListViewModel.filterCountsState.observe(viewLifecycleOwner) {
            // Each emission replaces the chip list. The cast assumes the value is a List of
            // FilterItemModel.
            bucketAdapter?.submitList(it as List<FilterItemModel>)
        }
    }

    private fun observerTaskListResults() {
        taskListViewModel.bucketListState.observe(viewLifecycleOwner) {
            hideProgressBar()
        }
    }

    /**
     * The icon follows the TOP_FILTER preference. Only an exact, case-sensitive "show" gives the
     * filled filter icon; an empty, missing or any other value gives the search icon.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.todolist_front_menu, menu)
        val sharedPrefs = requireActivity().applicationContext.getSharedPreferences("TOP_FILTER", Context.MODE_PRIVATE)
        val topFilterFlag = sharedPrefs.getString("TOP_FILTER","")
        if(topFilterFlag.equals("show",false))
            menu.findItem(R.id.filterTab).setIcon(R.drawable.ic_fill_filter)
        else
            menu.findItem(R.id.filterTab).setIcon(R.drawable.ic_fill_search)
    }

    /**
     * Handles both toolbar items and returns true for every item, so each selection is reported as
     * handled.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val sharedPrefs = requireActivity().applicationContext.getSharedPreferences("TOP_FILTER", Context.MODE_PRIVATE)
        val topFilterFlag = sharedPrefs.getString("TOP_FILTER", "")

        when (menuItem.itemId) {
            R.id.filterTab ->{
                // The preference toggles between "show" and "hide". For example, on a fresh
                // install it is "" and the first tap writes "show". A stored "show" writes "hide",
                // and a stored "hide" writes "show" again.
                if (!topFilterFlag.equals("", false) && !topFilterFlag.equals("hide", false)) {
                    sharedPrefs.edit().putString("TOP_FILTER", "hide").apply()
                    menuItem.setIcon(R.drawable.ic_fill_search)
                } else {
                    sharedPrefs.edit().putString("TOP_FILTER","show").apply()
                    menuItem.setIcon(R.drawable.ic_fill_filter)
                }

                // showTopFilter is flipped separately from the preference. A null value becomes
                // true, and any other value is negated. postValue delivers it on the main thread
                // later, not at once.
                val showTopFilter = taskListViewModel.showTopFilter
                if(showTopFilter.value!=null){
                    showTopFilter.postValue(!(showTopFilter.value as Boolean))
                }else{
                    showTopFilter.postValue(true)
                }
            }

            R.id.menuMore -> {
                val hostActivity = activity
                if (hostActivity != null) {
                    // The popup anchors to the toolbar item's view, which must exist in the
                    // activity layout, or the !! throws.
                    val menuItemView: View = hostActivity.findViewById<View>(R.id.menuMore)!!
                    popupMenu = PopupMenu(context, menuItemView)
                    val menu = popupMenu!!.menu
                    popupMenu!!.menuInflater.inflate(R.menu.delete_front_menu, popupMenu!!.menu)

                    // isGroupAdmin must already hold a value; a null value fails the cast to
                    // Boolean.
                    isGroupAdmin = taskListViewModel.isGroupAdmin.value as Boolean
                    val item = popupMenu?.menu?.findItem(R.id.delete)
                    // The delete entry is restyled in titleWhiteColor, normal weight, at 16
                    // density-independent pixels.
                    item?.let { deleteItem ->
                        val title = SpannableString(deleteItem.title)
                        title.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    binding!!.root.context,
                                    R.color.titleWhiteColor
                                )
                            ), 0, title.length, 0
                        )
                        title.setSpan(StyleSpan(Typeface.NORMAL), 0, title.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        title.setSpan(AbsoluteSizeSpan(16, true), 0, title.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        deleteItem.title = title
                    }

                    // The first pass removes items by page. For example, "Agenda view" drops the
                    // raw-id item, delete, team and manageSection. removeItem does nothing for an
                    // id that is already gone, so both passes can name the same item.
                    when(taskListViewModel.lhsChosen.value.toString()) {
                        "Personal tasks" -> {
                            menu.removeItem(2131362537)
                            menu.removeItem(R.id.delete)
                        }
                        "Agenda view" -> {
                            menu.removeItem(2131362537)
                            menu.removeItem(R.id.delete)
                            menu.removeItem(R.id.team)
                            menu.removeItem(R.id.manageSection)
                        }
                        "Assigned to me" -> {
                            menu.removeItem(R.id.delete)
                            menu.removeItem(2131362537)
                            menu.removeItem(R.id.team)
                        }
                        "Created by me" -> {
                            menu.removeItem(R.id.delete)
                            menu.removeItem(2131362537)
                            menu.removeItem(R.id.team)
                        }
                        "Group tasks" -> {
                            // On "Group tasks", the user's own page loses the raw-id item and
                            // delete. Someone else's page loses delete only when the user is not
                            // an admin, and loses team when showDeleteOption is false.
                            if (taskListViewModel.personalTaskId.value == AuthManager.getCurrentUser()?.zuid) {
                                menu.removeItem(2131362537)
                                menu.removeItem(R.id.delete)
                            } else if (taskListViewModel.personalTaskId.value != AuthManager.getCurrentUser()?.zuid && !isGroupAdmin)
                                menu.removeItem(R.id.delete)
                            if (taskListViewModel.personalTaskId.value != AuthManager.getCurrentUser()?.zuid && !showDeleteOption)
                                menu.removeItem(R.id.team)
                        }
                    }
                    // The second pass works from the current grouping. Priority and Due date strip
                    // delete, team and manageSection. Status and Category keep team under a raw
                    // string title, after a null check because the page pass may have removed it.
                    when(taskListViewModel.todoRepository.filter.choosenGroupBy){
                        "Status" ->{
                            if (menu.findItem(R.id.team) != null)
                                menu.findItem(R.id.team).setTitle(2132017713)
                        }
                        "Priority" -> {
                            menu.removeItem(R.id.delete)
                            menu.removeItem(R.id.team)
                            menu.removeItem(R.id.manageSection)
                        }
                        "Assignee"->{
                            menu.removeItem(R.id.team)
                        }
                        "Category" ->{
                            if (menu.findItem(R.id.team) != null)
                                menu.findItem(R.id.team).setTitle(2132017706)
                        }
                        "Due date" -> {
                            menu.removeItem(R.id.delete)
                            menu.removeItem(R.id.team)
                            menu.removeItem(R.id.manageSection)
                        }
                    }

                    // Popup clicks go to the same handler as the sort popup. Returning false
                    // reports the click as unhandled to PopupMenu.
                    popupMenu!!.setOnMenuItemClickListener { clickedItem ->
                        handleMenuItemClick(clickedItem)
                        false
                    }
                    popupMenu!!.show()
                }
            }
        }

        return true
    }

    /**
     * Shared by the More popup and the sort popup. Every click is stored as selectedSortMenuId,
     * even non-sort items, and the options menu is rebuilt so onCreateMenu runs again.
     */
    fun handleMenuItemClick(item: MenuItem) {
        selectedSortMenuId = item.itemId
        item.isChecked = true
        activity?.invalidateOptionsMenu()
        when (item.itemId) {
            // Feedback
            2131361812 -> {
                EventTracker.registerEvent("Feedback-Settings", null)
                FeedbackManager.openFeedbackActivity(requireActivity(), "0", 0)
            }

            // Archived, Delayed and Clear each record the current grouping with the filter name,
            // apply the filter through the view model and open a spinner.
            R.id.archieve -> {
                trackGroupBy(taskListViewModel.todoRepository.filter.choosenGroupBy.toString(),"Archived")
                taskListViewModel.applyFilter("Archived","Archived")
                showDeleteAnimation()
            }

            // Navigation needs a non-null chosen filter value. If it is null, the thrown exception
            // is caught with any navigation failure, and the tap does nothing.
            R.id.members -> {
                val toDoFilter = taskListViewModel.todoRepository.filter
                try {
                    val groupId = taskListViewModel.personalTaskId.value.toString()
                    val filterValue = toDoFilter.choosenFilterValue
                    if (filterValue == null) {
                        throw IllegalArgumentException("Argument \"assigneeId\" is marked as non-null but was passed a null value.")
                    }
                    view?.let {
                        val args = Bundle()
                        args.putString("groupId", groupId)
                        args.putString("assigneeId", filterValue)
                        Navigation.findNavController(it).navigate(R.id.groupMembers, args)
                    }
                } catch (e: Exception) {
                }
            }

            R.id.filter_clear -> {
                val toDoFilter = taskListViewModel.todoRepository.filter
                taskListViewModel.applyFilter("Clear","Clear")
                trackGroupBy(toDoFilter.choosenGroupBy.toString(),"Clear")
                showDeleteAnimation()
            }

            // Opens the category manager when grouped by Category, or the status manager when
            // grouped by Status. Any other grouping makes this item do nothing.
            R.id.team -> {
                val toDoFilter = taskListViewModel.todoRepository.filter
                if (toDoFilter.choosenGroupBy == "Category") {
                    val args = Bundle()
                    args.putString("groupId", taskListViewModel.personalTaskId.value.toString())
                    view?.let { Navigation.findNavController(it).navigate(R.id.manageCategory, args) }
                } else if (toDoFilter.choosenGroupBy == "Status") {
                    val args = Bundle()
                    args.putString("groupId", taskListViewModel.personalTaskId.value.toString())
                    view?.let { Navigation.findNavController(it).navigate(R.id.manageStatus, args) }
                }
            }

            // Sorting stores choosenSortBy on the shared filter, records the event and then
            // applies the order. trackFilterSort reads only grouping and filter, so calling it
            // before or after the choosenSortBy write logs the same values.
            R.id.ascendingCreatedTime -> {
                val s = taskListViewModel.todoRepository.filter
                s.choosenSortBy="Sort created time"
                trackFilterSort(s,"ascending","Sort created time")
                applySortAscending(item,"Sort created time")
            }
            R.id.descendingCreatedTime -> {
                val s = taskListViewModel.todoRepository.filter
                s.choosenSortBy="Sort created time"
                trackFilterSort(s,"descending","Sort created time")
                applySortDescending(item,"Sort created time")
            }
            R.id.ascendingDueTime -> {
                val s = taskListViewModel.todoRepository.filter
                trackFilterSort(s,"ascending","Sort due date")
                s.choosenSortBy="Sort due date"
                applySortAscending(item,"Sort due date")
            }
            R.id.descendingDueTime -> {
                val s = taskListViewModel.todoRepository.filter
                trackFilterSort(s,"descending","Sort due date")
                s.choosenSortBy="Sort due date"
                applySortDescending(item,"Sort due date")
            }

            R.id.delayed -> {
                trackGroupBy(taskListViewModel.todoRepository.filter.choosenGroupBy.toString(),"Delayed")
                taskListViewModel.applyFilter("Delayed","Delayed")
                showDeleteAnimation()
            }

            // The group id is captured when the item is tapped. Confirming closes the dialog and
            // asks the view model to delete that group's completed tasks; cancel only closes the
            // dialog.
            R.id.delete -> {
                val groupId = taskListViewModel.personalTaskId.value.toString()
                val dialog = Dialog(requireContext())
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setContentView(2131558513)
                dialog.window?.setBackgroundDrawable(ColorDrawable(0))
                val cancelButton = dialog.findViewById<MaterialTextView>(2131362143)!!
                dialog.findViewById<MaterialTextView>(2131362324)!!.setOnClickListener {
                    dialog.dismiss()
                    taskListViewModel.deleteCompletedTasks(groupId)
                }
                cancelButton.setOnClickListener { dialog.dismiss() }
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
            }

            // Each grouping choice records the event, sets selectedGroupBy, saves the grouping
            // preference, regroups through changeGroupBy and opens a spinner. The call order
            // differs between branches, but all four calls always happen.
            R.id.assignee -> {
                trackGroupBy("Assignee", "")
                taskListViewModel.changeGroupBy("Assignee")
                taskListViewModel.selectedGroupBy.value = "Assignee"
                showDeleteAnimation()
                taskListViewModel.saveGroupByPreference("Assignee")
            }
            R.id.category -> {
                trackGroupBy("Category", "")
                taskListViewModel.selectedGroupBy.value = "Category"
                taskListViewModel.saveGroupByPreference("Category")
                taskListViewModel.changeGroupBy("Category")
                showDeleteAnimation()
            }
            R.id.dueDate -> {
                trackGroupBy("Due date", "")
                taskListViewModel.changeGroupBy("Due date")
                taskListViewModel.selectedGroupBy.value = "Due date"
                taskListViewModel.saveGroupByPreference("Due date")
                showDeleteAnimation()
            }
            R.id.group -> {
                trackGroupBy("Group", "")
                taskListViewModel.selectedGroupBy.value = "Group"
                taskListViewModel.saveGroupByPreference("Group")
                taskListViewModel.changeGroupBy("Group")
                showDeleteAnimation()
            }
            R.id.priority -> {
                trackGroupBy("Priority", "")
                taskListViewModel.changeGroupBy("Priority")
                taskListViewModel.selectedGroupBy.value = "Priority"
                taskListViewModel.saveGroupByPreference("Priority")
                showDeleteAnimation()
            }
            // Group by status
            2131362530 -> {
                trackGroupBy("Status", "")
                taskListViewModel.changeGroupBy("Status")
                taskListViewModel.saveGroupByPreference("Status")
                taskListViewModel.selectedGroupBy.value = "Status"
                showDeleteAnimation()
            }

            // Member list
            2131362537 -> {
                EventTracker.registerEvent("Member_List-Top_Nav_More", null)
                // The flag passed as showDelete is whatever showDeleteOption holds when
                // getShowDeleteFlag returns.
                val show = getShowDeleteFlag()
                val args = Bundle()
                args.putBoolean("showDelete", show)
                view?.let { Navigation.findNavController(it).navigate(R.id.sectionMembers, args) }
            }

            R.id.manageSection  ->{
                EventTracker.registerEvent("Manage_Section-Top_Nav_More",null)
                val args = Bundle()
                // Opens the raw destination id with an empty argument bundle.
                view?.let { Navigation.findNavController(it).navigate(2131361990, args) }
            }

            // Modified-date sorting does inline what applySortAscending and applySortDescending do
            // for the other sort keys.
            R.id.ascending -> {
                val s = taskListViewModel.todoRepository.filter
                trackFilterSort(s,"ascending","Sort modified date")
                item.isChecked = true
                s.choosenSortBy="Sort modified date"
                s.sortOrder = "ascending"
                taskListViewModel.updateSortOrder("ascending","Sort modified date")
                showDeleteAnimation()
            }

            R.id.descending -> {
                val s = taskListViewModel.todoRepository.filter
                trackFilterSort(s,"descending","Sort modified date")
                item.isChecked = true
                s.choosenSortBy="Sort modified date"
                s.sortOrder = "descending"
                taskListViewModel.updateSortOrder("descending","Sort modified date")
                showDeleteAnimation()
            }

            // The current filter value is matched against the localized low, medium and high
            // strings to pick the priority id "2", "3" or "4". For example, a value equal to
            // getString(R.string.medium) passes "3". Any other value passes an empty id.
            R.id.low -> {
                var priorityId = ""
                val bucketModel = taskListViewModel.todoRepository.filter
                when {
                    bucketModel.choosenFilterValue == getString(R.string.low) -> priorityId =
                        "2"

                    bucketModel.choosenFilterValue == getString(R.string.medium) -> priorityId =
                        "3"

                    bucketModel.choosenFilterValue == getString(R.string.high) -> priorityId =
                        "4"
                }
                val args = Bundle()
                args.putString("priorityId", priorityId)
                view?.let { Navigation.findNavController(it).navigate(R.id.editPriority, args) }
            }

            R.id.status -> {
                val bucketModel = taskListViewModel.todoRepository.filter
                // The current status is preselected only when the active filter is a status
                // filter; otherwise an empty name is sent.
                val statusName = if (bucketModel.choosenFilter == "Status") bucketModel.choosenFilterValue else ""
                try{
                    val groupId = taskListViewModel.personalTaskId.value.toString()
                    val taskListToStatus = TaskListToStatusBottomSheetArgs(groupId,statusName)
                    view?.let { Navigation.findNavController(it).navigate(taskListToStatus) }
                }catch (e:Exception){
                }
            }
        }
    }

    /**
     * Requires Wi-Fi or cellular, otherwise shows a toast. position must index the current bucket
     * list, and bucketKey should be that bucket's key. The bucket at position goes first, flagged
     * false, followed by every other bucket, flagged true. For example, keys [A, B, C] with
     * position 1 and key B give [B false, A true, C true].
     */
    fun manageSection(position: Int, bucketKey: String) {
        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR))) {
            val model = taskListViewModel
            val sectionList = ArrayList<ManageSectionModel>()
            val buckets = model.bucketListState
            val selectedBucket = buckets.value?.data?.get(position)
            sectionList.add(
                ManageSectionModel(selectedBucket?.sectionTitle.toString(), selectedBucket?.bucketKey.toString(), false)
            )
            val resource = buckets.value
            if (resource != null) {
                resource.data?.forEach { bucket ->
                    if (bucket.bucketKey != bucketKey) {
                        sectionList.add(ManageSectionModel(bucket.sectionTitle.toString(), bucket.bucketKey.toString(), true))
                    }
                }
                // Saving runs in the view model scope, so it is not cancelled when the view goes
                // away.
                model.viewModelScope.launch { GroupPreferenceSaver(model, sectionList).save() }
            }
        } else {
            Toast.makeText(requireContext(), getString(2132017516), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Undoes showErrorState: the sections and board become visible, the empty and error views are
     * hidden and the filter row follows its preference again.
     */
    fun showTaskList() {
        binding!!.sectionHeaderRecyclerView.visibility = View.VISIBLE
        binding!!.statusText.visibility = View.VISIBLE
        binding!!.noTasksText.visibility = View.GONE
        binding!!.emptyText.visibility = View.GONE
        binding!!.errorLayout.root.hide()
        initTopFilterState()
    }

    /**
     * Marks the current choice in a popup: the raw color resource in bold across the whole title.
     */
    private fun styleSelectedTitle(string: SpannableString) {
        val color = ContextCompat.getColor(binding!!.root.context, 2131100598)
        string.setSpan(ForegroundColorSpan(color), 0, string.length, 0)
        string.setSpan(StyleSpan(Typeface.BOLD), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * lhsChosen must be non-null. Only the "Group" grouping adds a query parameter. For example,
     * groupid "g1" gives baseUrl + "&groupId=g1", while every other grouping uses baseUrl
     * unchanged.
     */
    fun loadMoreTasks(model: TasksBucketModel) {
        val viewModel = taskListViewModel
        val lhsChosen = taskListViewModel.lhsChosen.value!!
        val baseUrl = viewModel.todoRepository.getViewName()
        val groupBy = model.choosenGroupby
        val paramName = when (groupBy) {
            "Status" -> "status"
            "Priority" -> "priority"
            "Assignee" -> "assigneeId"
            "Group" -> "groupId"
            "Category" -> "categoryId"
            else -> "mode"
        }
        val url = if (groupBy == "Group") baseUrl + "&" + paramName + "=" + model.groupid else baseUrl
        val loadJob = viewModel.viewModelScope.launch {
            viewModel.loadBucketTasks(url, model, lhsChosen)
        }
        // The task count is updated only for the "today" and "delayed" buckets of the Agenda view
        // page.
        if (lhsChosen == "Agenda view") {
            val key = model.bucketKey
            if (key == "today" || key == "delayed") {
                // The size is read once loadBucketTasks in the coroutine above has finished, so
                // updateTaskCount gets the bucket's count after this load.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    loadJob.join()
                    val size = model.taskList.size
                    viewModel.updateTaskCount(size)
                }
            }
        }
        // The widget broadcast goes out as soon as the load is launched, without waiting for it to
        // finish.
        val applicationContext = requireContext().applicationContext
        val intent = Intent(applicationContext, TodayListWidget::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val appWidgetIds = AppWidgetManager.getInstance(applicationContext)
            .getAppWidgetIds(ComponentName(applicationContext, TodayListWidget::class.java))
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
        applicationContext.sendBroadcast(intent)
    }

    /**
     * The sort order is written into the shared filter before the view model is asked to re-sort.
     * A spinner then waits for one of the state observers to close it.
     */
    fun applySortAscending(menuItem: MenuItem, sortBy: String) {
        val toDoFilter = taskListViewModel.todoRepository.filter
        menuItem.isChecked = true
        toDoFilter.sortOrder = "ascending"
        taskListViewModel.updateSortOrder("ascending", sortBy)
        showDeleteAnimation()
    }

    fun applySortDescending(menuItem: MenuItem, sortBy: String) {
        val toDoFilter = taskListViewModel.todoRepository.filter
        menuItem.isChecked = true
        toDoFilter.sortOrder = "descending"
        taskListViewModel.updateSortOrder("descending", sortBy)
        showDeleteAnimation()
    }

    /**
     * Records which display view the detail was opened from, then navigates. Any exception from
     * building the arguments or navigating is caught and ignored.
     */
    fun openTaskDetail(groupId: String, entityId: String, bucketKey: String) {
        try {
            val displayView = AppUpdateStore.preferences?.getString("USER_PREF_DISPLAY_VIEW", "List view") ?: "List view"
            val eventProperties = HashMap<String, Any?>()
            eventProperties["FROM_VIEW"] = displayView
            eventProperties["FROM_TASKTYPE"] = "MAIN_TASK"
            EventTracker.trackEvent("Task_Detail-Task", eventProperties)
            val taskListToTaskDetail = TaskListToTaskDetailArgs(groupId, entityId, bucketKey)
            view?.let { Navigation.findNavController(it).navigate(taskListToTaskDetail) }
        } catch (e: Exception) {
        }
    }

    /**
     * Requires Wi-Fi or cellular, otherwise shows a toast. Removes the section from the managed
     * list, saves the list, tells the server, and finally drops the bucket with key bucketKey from
     * the board list.
     */
    fun deleteSection(position: Int, bucketKey: String) {
        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR))) {
            val model = taskListViewModel
            val buckets = model.bucketListState
            val selectedBucket = buckets.value?.data?.get(position)
            // manageSectionsLiveData must hold a list; a null value makes remainingSections null,
            // and the ArrayList cast then throws.
            val remainingSections = model.manageSectionsLiveData.value?.filter {
                it.secttionValue != selectedBucket?.bucketKey.toString()
            }
            model.manageSectionsLiveData.value = remainingSections as ArrayList<ManageSectionModel>
            model.viewModelScope.launch { GroupPreferenceSaver(model, remainingSections).save() }
            // Only status sections are also removed from the local data repository.
            if (selectedBucket?.choosenGroupby == "Status") {
                model.dataRepository.removeSection(selectedBucket?.bucketKey.toString(), model.personalTaskId.value.toString())
            }
            ManageSectionModel(selectedBucket?.sectionTitle.toString(), selectedBucket?.bucketKey.toString(), false)
            val toDoFilter = model.todoRepository.filter
            val bucket = buckets.value?.data?.get(position)
            val sectionKey = bucket?.bucketKey.toString()
            val choosenGroupId = toDoFilter.choosenGroupId
            val groupBy = bucket?.choosenGroupby.toString()
            // Status and Category groupings get their own delete parameters. For any other
            // grouping, the bare action URL is still passed to performTaskAction.
            val builder = Uri.parse(ApiConfig.baseUrl + "/zm/taskActionAPI.do").buildUpon()
            if (groupBy == "Status") {
                builder.appendQueryParameter("status", sectionKey)
                builder.appendQueryParameter("groupId", choosenGroupId)
                builder.appendQueryParameter("taction", "deleteCustomStatus")
                builder.appendQueryParameter("actionType", "changeEntity")
                builder.appendQueryParameter("newstatus", "2")
            } else if (groupBy == "Category") {
                builder.appendQueryParameter("categoryId", sectionKey)
                builder.appendQueryParameter("groupId", choosenGroupId)
                builder.appendQueryParameter("streamsView", "true")
                builder.appendQueryParameter("entityType", "3")
                builder.appendQueryParameter("actionType", "deleteCommonLabel")
                builder.appendQueryParameter("taction", "deleteCategory")
            }
            val url = builder.build().toString()
            model.viewModelScope.launch {
                model.performTaskAction(url)
            }
            val taskBuckets = model.bucketListState
            // Removal is by key, not position. For example, keys [a, b, c] with bucketKey b post
            // [a, c]. postValue applies the change on the main thread later.
            val remainingBuckets = taskBuckets.value?.data?.filter { it.bucketKey != bucketKey }
            taskBuckets.postValue(Success(remainingBuckets as ArrayList<TasksBucketModel>))
        } else {
            Toast.makeText(requireContext(), getString(2132017516), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Section headers in the sort popup: the raw color resource, bold, 18 density-independent
     * pixels.
     */
    private fun styleMenuTitleLarge(string: SpannableString) {
        val color = ContextCompat.getColor(binding!!.root.context, 2131100523)
        string.setSpan(ForegroundColorSpan(color), 0, string.length, 0)
        string.setSpan(StyleSpan(Typeface.BOLD), 0, string.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        string.setSpan(AbsoluteSizeSpan(18, true), 0, string.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    }

    fun updateBucket(model: TasksBucketModel) {
        // The vertical adapter must already be set; reading it here throws if it is not.
        val adapter = kanbanVerticalAdapter
        val buckets = adapter.items
        // Tasks are copied into the adapter's own bucket found by key. The redraw position comes
        // from the position of the bucket with the same key.
        val matchingBucket = buckets.find { it.bucketKey == model.bucketKey }
        val index = buckets.indexOfFirst { it.bucketKey == model.bucketKey }
        if (matchingBucket != null) {
            matchingBucket.taskList = model.taskList
        }
        adapter.notifyItemChanged(index)
    }

    private fun showDeleteAnimation() {
        // Each call builds a new dialog. Back cancels it but a touch outside does not, and its
        // ProgressBar spins with the shared rotateAnim.
        progressDialog = Dialog(requireActivity())
        progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progressDialog?.setCancelable(true)
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.setContentView(R.layout.progress_dialog_delete)
        progressDialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        progressDialog?.findViewById<ProgressBar>(R.id.progress)?.animation = rotateAnim
        progressDialog?.show()
    }

    /**
     * Builds a popup from menuRes anchored on view. It prunes items by page, by grouping and by
     * title, enables or disables filter_clear, highlights the current grouping and filter, and
     * checks the current sort item.
     */
    fun showSortMenu(view: View, menuRes: Int) {
        popupMenu = PopupMenu(context, view)
        val menu = popupMenu!!.menu
        popupMenu!!.menuInflater.inflate(menuRes, popupMenu!!.menu)

        // Item 0 of the inflated menu always gets the header style, whatever its id.
        val a = SpannableString(popupMenu?.menu?.getItem(0)?.title)
        popupMenu?.menu?.getItem(0)?.let { firstItem ->
            styleMenuTitleLarge(a)
            firstItem.title = a
        }

        popupMenu?.menu?.findItem(R.id.sort)?.let { item ->
            val spannableTitle = SpannableString(item.title)
            styleMenuTitleLarge(spannableTitle)
            item.title = spannableTitle
        }

        popupMenu?.menu?.findItem(R.id.filter_title)?.let { subMenuSort ->
            val spannableTitle1 = SpannableString(subMenuSort.title)
            styleMenuTitleLarge(spannableTitle1)
            subMenuSort.title = spannableTitle1
        }

        val grpValue = taskListViewModel.todoRepository.filter
        val grpBy = grpValue.choosenGroupBy

        popupMenu!!.setForceShowIcon(true)
        // Page pass. For example, "Agenda view" first records the sort selection, then drops the
        // modified and created-time sorts, a raw-id item and the filter header, leaving due-date
        // sorting.
        when (taskListViewModel.lhsChosen.value.toString()) {
            "Personal tasks" -> {
                menu.removeItem(R.id.group)
                menu.removeItem(R.id.assignee)
            }
            "Agenda view" -> {
                updateSortMenuSelection(grpValue)
                menu.removeItem(R.id.descending)
                menu.removeItem(R.id.ascending)
                menu.removeItem(R.id.descendingCreatedTime)
                menu.removeItem(R.id.ascendingCreatedTime)
                menu.removeItem(2131362549)
                menu.removeItem(R.id.filter_title)
            }
            "Assigned to me" -> {
                menu.removeItem(R.id.category)
                menu.removeItem(R.id.assignee)
                menu.removeItem(2131362530)
            }
            "Created by me" -> {
                menu.removeItem(R.id.category)
                menu.removeItem(R.id.assignee)
                menu.removeItem(2131362530)
            }
            "Group tasks" -> {
                if (taskListViewModel.personalTaskId.value == AuthManager.getCurrentUser()?.zuid) {
                    menu.removeItem(R.id.group)
                    menu.removeItem(R.id.assignee)
                } else
                    menu.removeItem(R.id.group)
            }
        }

        // Grouping pass; all known groupings record the current sort id first. For example,
        // grouping by Priority drops the sort and filter headers along with the due-date and
        // modified-date sort items.
        when (grpBy) {
            "Status" -> {
                updateSortMenuSelection(grpValue)
                menu.removeItem(R.id.status)
                menu.removeItem(R.id.low)
                menu.removeItem(R.id.archieve)
                menu.removeItem(R.id.delayed)
            }
            "Priority" -> {
                updateSortMenuSelection(grpValue)
                menu.removeItem(R.id.sort)
                menu.removeItem(R.id.filter_title)
                menu.removeItem(R.id.ascendingDueTime)
                menu.removeItem(R.id.descendingDueTime)
                menu.removeItem(R.id.ascending)
                menu.removeItem(R.id.descending)
            }
            "Assignee" -> {
                updateSortMenuSelection(grpValue)
                menu.removeItem(R.id.members)
                menu.removeItem(R.id.low)
                menu.removeItem(R.id.archieve)
                menu.removeItem(R.id.delayed)
                menu.removeItem(R.id.filter_title)
                menu.removeItem(R.id.ascending)
                menu.removeItem(R.id.descending)
            }
            "Group" -> {
                updateSortMenuSelection(grpValue)
                if (taskListViewModel.lhsChosen.value.toString() == "Assigned to me") {
                    menu.removeItem(R.id.filter_title)
                    menu.removeItem(R.id.descending)
                    menu.removeItem(R.id.ascending)
                } else if (taskListViewModel.lhsChosen.value.toString() == "Created by me") {
                    menu.removeItem(R.id.filter_title)
                    menu.removeItem(R.id.descending)
                    menu.removeItem(R.id.ascending)
                    menu.removeItem(R.id.sort)
                    menu.removeItem(R.id.descendingDueTime)
                    menu.removeItem(R.id.ascendingDueTime)
                }
            }
            "Category" -> {
                updateSortMenuSelection(grpValue)
            }
            "Due date" -> {
                updateSortMenuSelection(grpValue)
                menu.removeItem(2131362549)
                menu.removeItem(R.id.filter_title)
                menu.removeItem(R.id.ascendingCreatedTime)
                menu.removeItem(R.id.descendingCreatedTime)
                menu.removeItem(R.id.ascending)
                menu.removeItem(R.id.descending)
            }
        }

        // Grouping by category is only offered while the personal tasks title is shown
        if (binding!!.titleText.visibility == View.VISIBLE) {
            val titleText = binding!!.titleText.text
            if (titleText != getString(R.string.personal_tasks)) {
                menu.removeItem(R.id.category)
            }
        }
        // filter_clear is enabled only when both the filter name and the value are non-empty and
        // the filter is not "Clear". For example, after Delayed it is enabled; after Clear it is
        // disabled with the inactive icon.
        if (menu.findItem(R.id.filter_clear) != null) if (grpValue.choosenFilterValue.length == 0 || grpValue.choosenFilter.length == 0 || grpValue.choosenFilter == "Clear") {
            menu.findItem(R.id.filter_clear).isEnabled = false
            menu.findItem(R.id.filter_clear).setIcon(R.drawable.ic_filter_inactive)
        } else {
            menu.findItem(R.id.filter_clear).isEnabled = true
            menu.findItem(R.id.filter_clear).setIcon(R.drawable.ic_clear_filter)
        }
        // The active grouping's item gets the selected style. Status is found by the same raw id
        // that handleMenuItemClick treats as group by status.
        if (grpValue.choosenGroupBy != null) {
            when (grpValue.choosenGroupBy) {
                "Category" -> {
                    val categoryMenuItem = popupMenu?.menu?.findItem(R.id.category)
                    if (categoryMenuItem != null) {
                        val title = categoryMenuItem.title
                        val spannableTitle = SpannableString(title)
                        styleSelectedTitle(spannableTitle)
                        categoryMenuItem.title = spannableTitle
                    }
                }
                "Group" -> {
                    val groupMenuItem = popupMenu?.menu?.findItem(R.id.group)
                    if (groupMenuItem != null) {
                        val title = groupMenuItem.title
                        val spannableTitle = SpannableString(title)
                        styleSelectedTitle(spannableTitle)
                        groupMenuItem.title = spannableTitle
                    }
                }
                "Priority" -> {
                    val priorityMenuItem = popupMenu?.menu?.findItem(R.id.priority)
                    if (priorityMenuItem != null) {
                        val title = priorityMenuItem.title
                        val spannableTitle = SpannableString(title)
                        styleSelectedTitle(spannableTitle)
                        priorityMenuItem.title = spannableTitle
                    }
                }
                "Status" -> {
                    val statusMenuItem = popupMenu?.menu?.findItem(2131362530)
                    if (statusMenuItem != null) {
                        val title = statusMenuItem.title
                        val spannableTitle = SpannableString(title)
                        styleSelectedTitle(spannableTitle)
                        statusMenuItem.title = spannableTitle
                    }
                }
                "Assignee" -> {
                    val assigneeMenuItem = popupMenu?.menu?.findItem(R.id.assignee)
                    if (assigneeMenuItem != null) {
                        val title = assigneeMenuItem.title
                        val spannableTitle = SpannableString(title)
                        styleSelectedTitle(spannableTitle)
                        assigneeMenuItem.title = spannableTitle
                    }
                }
                "Due date" -> {
                    val dueDateMenuItem = popupMenu?.menu?.findItem(R.id.dueDate)
                    if (dueDateMenuItem != null) {
                        val title = dueDateMenuItem.title
                        val spannableTitle = SpannableString(title)
                        styleSelectedTitle(spannableTitle)
                        dueDateMenuItem.title = spannableTitle
                    }
                }
            }
        }
        // The active filter's item is styled too. Low, Medium and High all highlight the single
        // priority item R.id.low.
        if (grpValue.choosenFilter != null) {
            when(grpValue.choosenFilter) {
                "Status"->{
                    val statusMenuItem = popupMenu?.menu?.findItem(R.id.status)
                    if (statusMenuItem != null) {
                        val title = statusMenuItem.title
                        val spannableTitle = SpannableString(title)
                        styleSelectedTitle(spannableTitle)
                        statusMenuItem.title = spannableTitle
                    }
                }
                "Delayed"->{
                    val delayedMenuItem = popupMenu?.menu?.findItem(R.id.delayed)
                    if (delayedMenuItem != null) {
                        val title = delayedMenuItem.title
                        val spannableTitle = SpannableString(title)
                        styleSelectedTitle(spannableTitle)
                        delayedMenuItem.title = spannableTitle
                    }
                }
                "Archived"->{
                    val archivedMenuItem = popupMenu?.menu?.findItem(R.id.archieve)
                    if (archivedMenuItem != null) {
                        val title = archivedMenuItem.title
                        val spannableTitle = SpannableString(title)
                        styleSelectedTitle(spannableTitle)
                        archivedMenuItem.title = spannableTitle
                    }
                }
                "Assignee"->{
                    val assigneeMenuItem = popupMenu?.menu?.findItem(R.id.members)
                    if (assigneeMenuItem != null) {
                        val title = assigneeMenuItem.title
                        val spannableTitle = SpannableString(title)
                        styleSelectedTitle(spannableTitle)
                        assigneeMenuItem.title = spannableTitle
                    }
                }
                "Low","Medium","High"->{
                    val importanceMenuItem = popupMenu?.menu?.findItem(R.id.low)
                    if (importanceMenuItem != null) {
                        val title = importanceMenuItem.title
                        val spannableTitle = SpannableString(title)
                        styleSelectedTitle(spannableTitle)
                        importanceMenuItem.title = spannableTitle
                    }
                }
            }
        }

        popupMenu!!.setOnMenuItemClickListener { clickedItem ->
            handleMenuItemClick(clickedItem)
            false
        }

        // Mark the current sort option as checked
        val filterValue = popupMenu?.menu?.findItem(selectedSortMenuId)
        // selectedSortMenuId starts at -1, which matches no item, so nothing is checked until a
        // sort is known.
        filterValue?.isChecked = true

        popupMenu!!.show()
    }

    /**
     * Hides every list and the filter row and shows the error layout. A network error picks one
     * raw image and message, any other error picks another. The retry listener is set, but the
     * button stays hidden.
     */
    fun showErrorState(isNetworkError: Boolean) {
        binding!!.filterRecyclerView.visibility = View.GONE
        binding!!.topFilterLayout.hide()
        binding!!.sectionHeaderRecyclerView.visibility = View.GONE
        binding!!.statusText.visibility = View.GONE
        val errorLayout = binding!!.errorLayout
        errorLayout.root.show()
        val message = errorLayout.emptyMessageTxt
        val image = errorLayout.emptyImg
        if (isNetworkError) {
            image.setImageResource(2131231025)
            message.text = resources.getString(2132017516)
        } else {
            image.setImageResource(2131231028)
            message.text = resources.getString(2132017727)
        }
        val retryButton = errorLayout.actionButton
        retryButton.visibility = View.GONE
        retryButton.setOnClickListener { showTaskList() }
    }

    /**
     * Any exception from building the arguments or navigating is caught and ignored.
     */
    fun showQuickCreation(bucketKey: String, quickCreationData: QuickCreationData) {
        try {
            val taskListToQuickCreation = TaskListToQuickCreationArgs(bucketKey, quickCreationData)
            view?.let { Navigation.findNavController(it).navigate(taskListToQuickCreation) }
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * For example, trackGroupBy("Assignee", "") sends only GROUP_BY; a non-empty filter such
         * as "Delayed" also adds FILTER.
         */
        fun trackGroupBy(grpByValue : String,groupFilter : String){
            val map = hashMapOf(
                "GROUP_BY" to grpByValue
            )
            if(groupFilter != "")
                map["FILTER"] = groupFilter

            EventTracker.trackEvent("Group_By-Filters", map as HashMap<String, Any?>)
        }
    }

    /**
     * Logs through AppUpdateStore.logEvent rather than EventTracker, under the same event name
     * trackGroupBy uses.
     */
    fun trackFilterSort(filter: ToDoFilter , order: String, sortBy: String){
        val map = hashMapOf(
           "Group_By" to filter.choosenGroupBy,
            "Filter_Name" to filter.choosenFilter,
            "Sort_Order" to order,
            "Sort_By" to sortBy
        )
        AppUpdateStore.logEvent("Group_By-Filters", map)
    }
    private fun handleScroll(){
        kanbanRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    /**
     * For example, "Sort due date" with order "descending" selects descendingDueTime. Any order
     * other than "ascending" counts as descending, and an unknown sort key leaves the previous id.
     */
    private fun updateSortMenuSelection(grpValue : ToDoFilter){
        if(grpValue.choosenSortBy == "Sort created time"){
            selectedSortMenuId = if(grpValue.sortOrder == "ascending"){
                R.id.ascendingCreatedTime
            }else{
                R.id.descendingCreatedTime
            }
        }else if(grpValue.choosenSortBy == "Sort due date"){
            selectedSortMenuId = if(grpValue.sortOrder == "ascending"){
                R.id.ascendingDueTime
            }else{
                R.id.descendingDueTime
            }
        }else if(grpValue.choosenSortBy == "Sort modified date"){
            selectedSortMenuId = if(grpValue.sortOrder == "ascending"){
                R.id.ascending
            }else{
                R.id.descending
            }
        }
    }

    /**
     * Id of the item to check in the sort popup, -1 for none. Set by updateSortMenuSelection and
     * by every click in handleMenuItemClick.
     */
    private var selectedSortMenuId = -1

    /**
     * Returns showDeleteOption as it is when the method returns. The observer sets it to true only
     * for a value exactly true, and to false for null or false.
     */
    fun getShowDeleteFlag() : Boolean{
        taskListViewModel.canDeleteGroup.observe(viewLifecycleOwner) {
            showDeleteOption = it == true
        }
        return showDeleteOption
    }

    fun initTopFilterState(){
        val searchHidePrefs = requireActivity().getSharedPreferences("TOP_FILTER", Context.MODE_PRIVATE)
        // Only an exact "show" starts with the filter visible. Visibility follows
        // showTopFilter.
        if(searchHidePrefs.getString("TOP_FILTER","").equals("show", ignoreCase = false)) taskListViewModel.showTopFilter.postValue(true)
        else taskListViewModel.showTopFilter.postValue(false)
        // A null value counts as hidden, like false.
        taskListViewModel.showTopFilter.observe(viewLifecycleOwner) {
            binding?.filterRecyclerView?.visibility = if (it == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * After the view model edits the task, the widgets are told that a raw view id's data changed
     * and then receive an update broadcast.
     */
    fun onTaskUpdated(model: TaskBackStackModel) {
        taskListViewModel.editTask(model)
        val context = requireContext()
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, TodayListWidget::class.java))
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, 2131362654)
        val intent = Intent(context, TodayListWidget::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
        context.sendBroadcast(intent)
    }

    /**
     * A null admin flag counts as no permission.
     */
    fun hasEditPermission(): Boolean = taskListViewModel.isGroupAdmin.value == true

    // A filter chosen from a sheet starts from no chosen value before it is applied.
    fun resetFilterValue() {
        // An empty value also keeps filter_clear disabled in showSortMenu until a new value is
        // chosen.
        taskListViewModel.todoRepository.filter.choosenFilterValue = ""
    }
}
