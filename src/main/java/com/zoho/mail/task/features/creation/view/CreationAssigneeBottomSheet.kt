/*
 * Shows a bottom sheet of a group's members, lets the user pick one, and hands the pick back to
 * the screen beneath it. Hilt wiring is done by hand: onAttach and getContext go through
 * ensureInjected, which builds one context wrapper, and generatedComponent lazily builds a single
 * component manager. When the view is created, the group and assignee ids come from navigation
 * arguments, the paged adapter's load states drive the spinner, and updateNetworkState either
 * starts a member fetch or shows an offline empty state. A click on a contact or a group list
 * entry picks a result key from the previous back stack entry, publishes the item both as a
 * fragment result and in that entry's saved state, then dismisses the dialog.
 */
package com.zoho.mail.task.features.creation.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import app.creation.ui.AssigneeAdapter
import app.creation.ui.AssigneeSheetCallback
import assignee.AssigneeSheetInjector
import app.creation.ui.CreationAssigneeBottomSheetArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.data.AssigneeItemClickListener
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.todolist.model.Glist
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import databinding.TodoCreationAssigneeBottomSheetBinding
import kotlinx.coroutines.launch
import app.listadapters.MultiTypeAdapter
import app.reminder.listeners.GlistCallback
import views.hide
import views.show
import android.content.ContextWrapper
import util.log
import app.di.MultiTextWatcher
import tasklist.FetchGroupMembersRoutine

class CreationAssigneeBottomSheet : BottomSheetDialogFragment(),AssigneeItemClickListener,GlistCallback,GeneratedComponentManager<Any> {

    /*Hilt Generated...........................................................................................*/
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val lock = Any()
    /**
     * Set on the first onAttach, so the component lookup runs only once even though both onAttach
     * overloads can be called.
     */
    var injected = false
    /**
     * Taken from FragmentGetContextFix in ensureInjected; while it is false, getContext returns
     * null whenever the base fragment has no context.
     */
    private var contextInjected = false
    /**
     * Built once by ensureInjected and then returned by every later getContext call.
     */
    private var componentContext: ContextWrapper? = null

    val dataSyncViewModel : DataSyncScreenViewModel by activityViewModels()
    val taskListViewModel : TaskListScreenViewModel by activityViewModels()

    var binding: TodoCreationAssigneeBottomSheetBinding? = null
    /**
     * onViewCreated fills exactly one of these two from args.assigneeId: searchAssigneeId when the
     * previous destination is labelled "Search", otherwise selectedAssigneeId.
     */
    var selectedAssigneeId: String = ""
    var searchAssigneeId: String = ""
    private var injectionDone: Boolean = false

    init {
        injectionDone = false
    }
    /**
     * Receives this fragment, which implements AssigneeItemClickListener, and gets its selected
     * zuid updated on every pick.
     */
    val assigneeAdapter: AssigneeAdapter? = AssigneeAdapter(this)
    var groupId: String = ""
    private val args: CreationAssigneeBottomSheetArgs by navArgs()

    private val contactList = MultiTypeAdapter().apply {
        items = arrayListOf()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before the injected check so that the context wrapper exists before the component
        // is looked up.
        ensureInjected()
        if (!injected) {
            injected = true
            generatedComponent() as AssigneeSheetInjector
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws IllegalStateException if a wrapper already exists for a different activity; for
        // example, reattaching a retained instance to a new activity fails here.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext!!) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                    + " should not be retained."
        )
        ensureInjected()
        if (!injected) {
            injected = true
            generatedComponent() as AssigneeSheetInjector
        }
    }

    override fun generatedComponent(): Any? {
        // Double-checked: the outer test skips the lock once the manager exists, and the inner
        // test stops two threads that both saw null from each creating one.
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                } }

        }
        return componentManager!!.generatedComponent()
    }

    override fun getContext(): Context? {
        // Before attach the base context is null, so this returns null unless the fix flag set
        // contextInjected; after attach it always hands out the wrapper, never the raw context.
        if (super.getContext() == null && !contextInjected) {
            return null
        }
        ensureInjected()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Wraps the default factory so that view models created for this fragment go through
        // Hilt's fragment factory.
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    fun ensureInjected() {
        // Idempotent: the wrapper and flag are set only while componentContext is null, so
        // repeated calls from onAttach and getContext cost nothing.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
    /*---- Hilt -->close ---------------------------------------------------------*/
    override fun getTheme(): Int {
        return R.style.Theme_BaseBottomSheetDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =  super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        // Expands on show so the whole list is visible without the user dragging the sheet up from
        // its collapsed height.
        dialog.setOnShowListener {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TodoCreationAssigneeBottomSheetBinding.inflate(inflater,container)
        return binding!!.root
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflating through the wrapped context gives views inflated by this fragment the same
        // Hilt context that getContext returns.
        val cloneInContext = inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this)
        )
        return cloneInContext
    }
    override fun onStart() {
        super.onStart()
        // Dark status bar icons while the sheet is shown
        dialog?.window?.let { window ->
            WindowInsetsControllerCompat(window, requireView()).isAppearanceLightStatusBars = true
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        groupId = args.groupId
        // Example: opened from a destination labelled "Search" with assigneeId "42" sets
        // searchAssigneeId to "42" and leaves selectedAssigneeId as "".
        if(findNavController().previousBackStackEntry?.destination?.label =="Search") {
            searchAssigneeId = args.assigneeId
        } else {
            selectedAssigneeId = args.assigneeId
        }
        "selectedAssigneeId :$selectedAssigneeId".log()
        binding!!.apply {
            // These start hidden; in the offline case updateNetworkState hides the search field
            // again.
            toolBar.hide()
            subtitle.hide()
            edittextSearch.hide()
            content.hide()

            assigneeAdapter?.addLoadStateListener { loadState ->
                if(loadState.refresh is LoadState.NotLoading) {
                    // The spinner is shown while a refresh loads and is hidden only on a finished
                    // refresh that reached the list's start, as a first page with no previous key
                    // does. An Error refresh matches neither branch, so the spinner keeps its state.
                    if(loadState.source.prepend.endOfPaginationReached){
                        setProgressVisible(false)
                    }
                }else{
                    if(loadState.refresh is LoadState.Loading){
                        setProgressVisible(true)
                    }
                }
            }
            // A second, independent listener is added; both receive every load state change.
            assigneeAdapter?.addLoadStateListener(AssigneeSheetCallback(this@CreationAssigneeBottomSheet, 1))
            // Shows the spinner before checking connectivity, so the load state listener or the
            // offline branch is what hides it.
            updateNetworkState()
            edittextSearch.editText!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // A new MultiTextWatcher is built for every edit and handed the current text.
                    MultiTextWatcher(15, this@CreationAssigneeBottomSheet).afterTextChanged(s)
                }
            })
            // Each new value from groupMembersSource replays the current search text through the
            // same watcher path as an edit, so both routes reach one handler.
            taskListViewModel.groupMembersSource.observe(viewLifecycleOwner) {
                MultiTextWatcher(15, this@CreationAssigneeBottomSheet).afterTextChanged(edittextSearch.editText!!.text)
            }

            ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
                val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                // Only the bottom padding follows the keyboard: with an 800-pixel keyboard it
                // becomes 800, and 0 once the keyboard hides; the insets are returned unconsumed
                // so children still get them.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, imeInsets.bottom)
                insets
            }
        }
    }


    fun updateNetworkState(){
        setProgressVisible(true)
        val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        // Only Wi-Fi or cellular counts as connected; no active network gives null capabilities,
        // and a network with neither transport also takes the offline branch.
        val connected = networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        if(connected){
            // Tied to the view's lifecycle, so the coroutine is cancelled when the sheet's view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                FetchGroupMembersRoutine(taskListViewModel, groupId)
            }

        }else{
            // The offline state replaces the list: the empty-state view carries the network
            // message and image, and the spinner, search field and contact list are hidden.
            binding!!.apply {
                emptyState.root.show()
                emptyState.stateImage.setImageResource(R.drawable.ic_group_need_network)
                emptyState.stateText.text = resources.getString(R.string.group_need_network)
                setProgressVisible(false)
                edittextSearch.hide()
                assigneeDivider.show()
                contactsList.hide()
                assigneeDivider.show()
            }

        }
    }

    fun setProgressVisible(visible: Boolean){
        // Relies on binding, which onCreateView sets; calling it earlier throws
        // NullPointerException.
        binding!!.badge.spinner.isVisible = visible
    }

    override fun onAssigneeClicked(item: OrgContacts) {
        selectedAssigneeId = item.zuid
        assigneeAdapter?.setSelectedZuid(selectedAssigneeId)
        val destinationLabel = findNavController().previousBackStackEntry?.destination?.label
        "  ::::: onAssigneeClicked $destinationLabel".log()
        " ::::: onAssigneeClicked  ${findNavController().previousBackStackEntry?.destination?.id}".log()
        // Branches are tried in order; a missing back stack entry gives a null label and falls to
        // the default key. The task-detail case compares the label with a string resource, so it
        // follows the app's current language.
        val destinationStr = when(findNavController().previousBackStackEntry?.destination?.label) {
            "quickcreation" -> "QUICK_CREATION_ASSIGNEE"
            getString(R.string.task_detail) -> "TASK_DETAIL_ASSIGNEE"
            "Search" -> {
                // Copied onto the item before it is published, so the search screen gets back the
                // id it passed in.
                item.searchAssigneeId = searchAssigneeId
                "ADVACED_SEARCH_CONTACT_FILTER"
            }
            else -> "CreationAssigneeBottomSheetFragment"
        }
        // Example: opened from "quickcreation", the bundle is {"QUICK_CREATION_ASSIGNEE": item},
        // and the same key and item go into the previous entry's saved state, so a caller can
        // listen either way.
        setFragmentResult(destinationStr, bundleOf(destinationStr to item))
        findNavController().previousBackStackEntry?.savedStateHandle?.set(destinationStr, item)
        // Dismissal comes after both results are set, so the caller has them when it returns to
        // the foreground.
        dialog?.dismiss()
    }

    override fun onAssigneeRemoved(item: OrgContacts) {
    }

    override fun onGlistSelected(glist: Glist) {
        // The numeric zid is turned into a string so it can use the same selection call as contact
        // picks.
        selectedAssigneeId = glist.zid.toString()
        assigneeAdapter?.setSelectedZuid(selectedAssigneeId)
        // The label check comes first; only when the previous destination is not "quickcreation"
        // is its id compared with TaskListFragment.
        val destinationStr = when {
            findNavController().previousBackStackEntry?.destination?.label == "quickcreation" -> "QUICK_CREATION_GROUP_MEMBER"
            findNavController().previousBackStackEntry?.destination?.id == R.id.TaskListFragment -> "TASK_LIST_GROUP_MEMBER"
            else -> "zGroup_member"
        }
        setFragmentResult(destinationStr, bundleOf(destinationStr to glist))
        findNavController().previousBackStackEntry?.savedStateHandle?.set(destinationStr, glist)
        // Published under "zGroup_member" on every path, so listeners on that key receive the pick
        // whichever key was chosen above.
        setFragmentResult("zGroup_member", bundleOf("zGroup_member" to glist))
        dialog?.dismiss()
    }

    var contextAvailable = false
}
