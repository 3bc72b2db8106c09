/*
 * Shows a bottom-sheet dialog of group members. On view creation it starts a spinner and asks the
 * activity-scoped task-list view model to load group tasks for the current personal task id. It
 * then feeds three sources into helper callbacks that refresh the sheet: the group-tasks LiveData,
 * the add-members result on the navigation back stack, and the parent-scoped creation view model's
 * selected contacts. The context and layout inflater are wrapped by a lock-guarded component
 * manager, so that view models come through Hilt's fragment factory. binding is assigned in
 * onCreateView and read with !! everywhere else, so the companion helpers must only run while the
 * view exists.
 */
package com.zoho.mail.task.features.todolist.view

import observers.ObserverAdapter
import app.di.MultiTextWatcher
import app.di.ObserverDispatcher
import app.adapters.MultiTypeAdapter
import app.notification.feed.BottomSheetShowListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import navigation.NavHelper
import views.gone
import views.visible
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import databinding.MembersBottomSheetBinding
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.viewmodel.CreationViewModel
import com.zoho.mail.task.features.todolist.model.Glist
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import app.taskdetail.ui.ImeDoneActionListener
import app.taskdetail.ui.KeyParser
import dagger.hilt.android.internal.managers.FragmentComponentManager
import app.todolist.callbacks.HiltViewCallback
import app.todolist.callbacks.MembersBottomSheetArgs
import app.todolist.callbacks.MembersListLambda
import app.reminder.listeners.GlistCallback
import dagger.hilt.internal.GeneratedComponentManager
import java.util.ArrayList
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.Preconditions

class MembersBottomSheet : BottomSheetDialogFragment(), GlistCallback, GeneratedComponentManager<Any> {
    private var componentContext: ContextWrapper? = null
    private var contextChecked = false
    @Volatile private var componentManager: FragmentComponentManager? = null
    var binding: MembersBottomSheetBinding? = null
    /**
     * updateSearchVisibility reads this; while it is null the !! there throws and the catch leaves
     * the search field as it was.
     */
    var adapter: MultiTypeAdapter? = null
    private lateinit var syncRotateAnim: Animation
    var members: ArrayList<*>? = null
    var contact: Glist? = null
    private val componentLock = Any()
    private var injected = false
    var contacts: List<Glist> = ArrayList<Glist>()
    @get:JvmName("taskListViewModelValue")
    val taskListViewModel: TaskListScreenViewModel by activityViewModels()
    val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Scoped to the parent fragment rather than the activity, so selected contacts are shared with
     * the fragment that hosts this sheet; requireParentFragment throws if there is none.
     */
    val creationViewModel: CreationViewModel by viewModels(ownerProducer = { requireParentFragment() }, factoryProducer = { defaultViewModelProviderFactory })
    val args: MembersBottomSheetArgs by navArgs()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContext()
        // Both onAttach overloads may run for one attach, and the flag makes the component lookup
        // happen only once.
        if (!injected) {
            injected = true
            (generatedComponent() as HiltViewCallback)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentContext
        // If a wrapper already exists, the activity it resolves to must be the one now attaching;
        // a fragment reattached to a different activity fails with IllegalStateException.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContext()
        if (!injected) {
            injected = true
            (generatedComponent() as HiltViewCallback)
        }
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the unlocked test skips the lock once the manager exists, and
        // the locked test stops two threads from both creating one.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    protected fun initContext() {
        // Runs once only, so both the wrapper and contextChecked are fixed from the first base
        // context the fragment sees.
        if (componentContext == null) {
            val baseContext = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(baseContext, this)
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // Before attach, super.getContext() is null; unless the fix flag was recorded as disabled,
        // null is returned instead of building a wrapper around a null base.
        if (super.getContext() == null && !contextChecked) {
            return null
        }
        initContext()
        return componentContext
    }

    /**
     * creationViewModel's factoryProducer and the viewModels() defaults resolve through this,
     * which wraps the default factory with Hilt's fragment factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun getTheme(): Int = R.style.Theme_Taskz_BottomSheetAlertDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        // The show listener receives this fragment and the dialog's BottomSheetBehavior, so it can
        // act on the sheet once the dialog appears.
        dialog.setOnShowListener(BottomSheetShowListener(this, behavior, 8))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MembersBottomSheetBinding.inflate(inflater, container)
        // Both listeners go on the EditText inside the search layout; the ?. skips them when the
        // layout holds no EditText.
        binding!!.edittextSearch.editText?.addTextChangedListener(MultiTextWatcher(11, this))
        binding!!.edittextSearch.editText?.setOnEditorActionListener(
            ImeDoneActionListener(2)
        )
        return binding!!.root
    }

    fun getTaskListViewModel(): TaskListScreenViewModel = taskListViewModel

    /**
     * syncRotateAnim is lateinit and assigned in onViewCreated, so calling this with true any
     * earlier throws UninitializedPropertyAccessException. Hiding only changes visibility and
     * leaves the animation attached.
     */
    fun showSyncProgress(show: Boolean) {
        val pb = binding!!.syncProgress.progressBar
        if (show) {
            pb.animation = syncRotateAnim
        }
        val container = binding!!.syncProgress.progressLayout
        container.setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    override fun onDestroy() {
        // Resets the activity-scoped taskListState to an empty list, so later observers do not
        // receive this sheet's list after it closes.
        mainViewModel.taskListState.value = ArrayList<Any>()
        super.onDestroy()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val defaultInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through the cloned inflater get the component context wrapper instead of
        // the plain one.
        val contextWrapper = FragmentComponentManager.createContextWrapper(defaultInflater, this)
        return defaultInflater.cloneInContext(contextWrapper)
    }

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // Dark status-bar icons are requested for the dialog window while the sheet is
                // visible.
                WindowInsetsControllerCompat(window, this.requireView()).isAppearanceLightStatusBars = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loaded here because a context is needed; INFINITE keeps the spinner turning until
        // showSyncProgress(false) hides it.
        syncRotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.sync_rotate).apply {
            repeatCount = Animation.INFINITE
        }

        // The minimum height is the full screen height in pixels, so the sheet stays tall even
        // when only a few members are listed.
        binding!!.container.minimumHeight = Resources.getSystem().displayMetrics.heightPixels
        binding!!.divider.visible()
        showSyncProgress(true)

        // personalTaskId must already hold a value; the !! throws if it is null.
        taskListViewModel.loadGroupTasks(taskListViewModel.personalTaskId.value!!)

        // Result handed back by the add-members sheet
        val members = NavHelper.findNavController(this).currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any>("AddMembersBottomSheetADDMEMBER")
        val change = viewLifecycleOwner
        // Observed with the view lifecycle, so delivery stops when the view is destroyed; each
        // value turns the spinner on and is passed to MembersListLambda(this, 0).
        members?.observe(change, ObserverAdapter(19) { picked: Any? ->
            showSyncProgress(true)
            MembersListLambda(this, 0)(picked)
        })

        // The delete icon's initial visibility comes from the navigation argument;
        // updateEmptyState later applies the same rule.
        if (args.showDelete) {
            binding!!.deleteIcon.visible()
        } else {
            binding!!.deleteIcon.gone()
        }

        // Each group-tasks update is handed to MembersListLambda(this, 1) through the adapter
        // observer.
        taskListViewModel.getGroupTasksSource().observe(change, ObserverAdapter(19, MembersListLambda(this, 1)))

        ViewCompat.setOnApplyWindowInsetsListener(binding!!.contentLayout, KeyParser(10))


        // Selected contacts come from the parent-scoped creation view model and are dispatched
        // back to this sheet.
        creationViewModel.selectedContacts.observe(change, ObserverDispatcher(6, this))


    }

    companion object {
        /**
         * Updates the empty state visibility
         */
        fun updateEmptyState(binding: MembersBottomSheet, isEmpty: Boolean) {
            // When empty, the delete icon is hidden and the empty layout shows the no-matches text
            // and search image with no action button. Otherwise the empty layout is hidden and the
            // delete icon comes back only if args.showDelete is true.
            if (isEmpty) {
                binding.binding!!.deleteIcon.gone()
                val emptyLayout = binding.binding!!.emptyLayout
                emptyLayout.root.visible()
                emptyLayout.message.text = binding.resources.getString(R.string.no_matches_found)
                emptyLayout.image.setImageResource(R.drawable.ic_folder_search)
                emptyLayout.action.gone()
            } else {
                binding.binding!!.emptyLayout.root.gone()
                if (binding.args.showDelete) {
                    binding.binding!!.deleteIcon.visible()
                }
            }
        }

        /**
         * Updates the search field visibility
         */
        fun updateSearchVisibility(binaryMessenger: MembersBottomSheet) = try {
            // The search field appears only above 10 items: 11 items show it and hide the divider,
            // while 10 hide it and show the divider. Any exception, such as a null adapter or
            // items that are not a List, is swallowed and nothing changes.
            val itemCount = (binaryMessenger.adapter!!.items as List<*>).size
            binaryMessenger.binding!!.run {
                if (itemCount > 10) {
                    edittextSearch.visible()
                    divider.gone()
                } else {
                    edittextSearch.gone()
                    divider.visible()
                }
            }
        } catch (error: Exception) {
        }

        /**
         * Converts Glist to OrgContacts
         */
        fun toOrgContacts(list: List<Glist>?): ArrayList<OrgContacts> {
            val resultList = ArrayList<OrgContacts>()
            // A null input yields an empty list. Order is kept, and zid is turned into a string
            // for zuid.
            list?.forEach { glist ->
                resultList.add(
                    OrgContacts(
                        zuid = glist.zid.toString(),
                        profileUrl = glist.photo,
                        name = glist.fn,
                        nn = glist.nn,
                        mailID = glist.eid
                    )
                )
            }
            return resultList
        }
    }

    override fun onGlistSelected(contact: Glist) {
        "onContactClick: $contact"
    }

}
