/*
 * Shows a bottom sheet where the user picks several organisation contacts as task assignees,
 * seeding the choice from navigation arguments into a task-detail view model list. The selection
 * is kept in two places that are updated together: the view model's mutableAssigneeList and the
 * items of a horizontal MultiTypeAdapter strip, while AssigneeAdapter marks chosen contacts by
 * contactId. Dependency injection follows the Hilt fragment pattern: onAttach builds a context
 * wrapper and component before any view model is requested. On view creation a data sync runs only
 * with a Wi-Fi or cellular transport, and a spinner badge shows until the sync flow first emits.
 */
package com.zoho.mail.task.features.taskdetail.view

import com.zoho.mail.task.R
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.comments.nav.MultiTextWatcher
import app.adapters.MultiTypeAdapter
import app.creation.ui.AssigneeAdapter
import app.notification.feed.BottomSheetShowListener
import app.annotation.ClickActionListener
import app.listeners.ClickDispatcher
import util.ViewUtils
import app.taskdetail.ui.AssigneeContactsLoader
import app.taskdetail.ui.KeyParser
import app.taskdetail.ui.MultipleAssigneeBottomSheetArgs
import app.taskdetail.ui.SyncParams
import app.ui.binding.FragSelectAssigneePopupNewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.data.AssigneeItemClickListener
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class MultipleAssigneeBottomSheet : BottomSheetDialogFragment(),
    AssigneeItemClickListener, GeneratedComponentManager<Any> {
    var _binding: FragSelectAssigneePopupNewBinding? = null
    /**
     * Valid only between onCreateView and view teardown; reading it earlier throws because
     * _binding is still null.
     */
    val binding get() = _binding!!
    lateinit var selectedMembersAdapter: MultiTypeAdapter
    /**
     * Reads through to the current assignees list, so callers see later reassignments.
     */
    val selectedAssignees get() = assignees
    val dataSyncViewModel: DataSyncScreenViewModel by activityViewModels()
    val taskListViewModel: TaskListScreenViewModel by activityViewModels()
    val taskDetailViewModel: TaskDetailScreenViewModel by viewModels()
    val navArgsLazy by navArgs<MultipleAssigneeBottomSheetArgs>()
    val mainViewModel: MainViewModel by viewModels()
    val initialAssigneeList = ArrayList<OrgContacts>()
    lateinit var syncRotateAnim: Animation

    var assignees = ArrayList<OrgContacts>()
    val pendingAssignees = ArrayList<String>()
    internal val assigneeAdapter = AssigneeAdapter(this)

    val placeholder = ""
    var searchQuery = ""

    /**
     * Volatile so the double-checked creation in generatedComponent publishes the manager safely
     * across threads.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    var componentContext: ContextWrapper? = null
    var contextInjected = false
    var injected = false
    val componentLock = Any()

    /**
     * Builds the wrapper once; the flag it records lets getContext keep returning the wrapper when
     * the context fix is disabled.
     */
    fun ensureContextWrapper() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        // The injected flag makes component lookup happen at most once even though both onAttach
        // overloads may run.
        if (!injected) {
            injected = true
            (generatedComponent() as SyncParams)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A wrapper left from an earlier attach must belong to the same activity; otherwise check
        // throws IllegalStateException, since a retained fragment would keep a stale component.
        componentContext?.let {
            check(FragmentComponentManager.findActivity(it) == activity) {
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            }
        }
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as SyncParams)
        }
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the unlocked test skips the lock after creation, the locked test
        // stops two threads creating two managers.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun getContext(): Context? {
        // After detach with the fix enabled this returns null, as a plain fragment would, instead
        // of the stale wrapper.
        if (
            super.getContext() == null && !contextInjected
        ) {
            return null
        }
        ensureContextWrapper()
        return componentContext
    }

    /**
     * Wraps the default factory so the viewModels() delegates here, taskDetailViewModel and
     * mainViewModel, get injected instances.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun getTheme(): Int {
        return 2132082701
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog, which
        // exposes the behavior handed to the show listener.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        dialog.setOnShowListener(
                BottomSheetShowListener(
                    this,
                    behavior,
                    4
                )
            )
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragSelectAssigneePopupNewBinding.inflate(inflater, container)

        return binding.root
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater with the wrapper gives inflated views the component context rather
        // than the bare activity.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    override fun onStart() {
        super.onStart()

        // requireView is safe here because onStart follows onCreateView; the status bar icons turn
        // dark to suit a light sheet.
        dialog?.window?.let { window ->
            val view = requireView()
            WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars = true
        }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModel = taskDetailViewModel

        // Seeding only on first creation matters because the view model outlives recreation;
        // seeding again after rotation would append the nav-arg assignees a second time.
        if (savedInstanceState == null) {
            for (assignee in navArgsLazy.assignees) {
                viewModel.mutableAssigneeList.value?.add(assignee)

            }
        }

        syncRotateAnim = AnimationUtils.loadAnimation(context, R.anim.sync_rotate)
        syncRotateAnim.repeatCount = Animation.INFINITE

        binding.run {
            // The cast throws if mutableAssigneeList holds null.
            assignees = viewModel.mutableAssigneeList.value as ArrayList<OrgContacts>
            // The adapter receives the same list object held by the view model, so edits through
            // either reference are visible to both.
            selectedMembersAdapter = MultiTypeAdapter(assignees, this@MultipleAssigneeBottomSheet)

            panel.run {
                layoutManager = LinearLayoutManager(
                    this@MultipleAssigneeBottomSheet.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                adapter = selectedMembersAdapter
            }

            // Mark the already selected assignees in the contacts list
            for (item in assignees) {
                // A null selectedIds turns this into a no-op, leaving no contact marked.
                assigneeAdapter.selectedIds?.add(item.contactId)
            }
            assigneeAdapter.notifyDataSetChanged()

            // The group id is held as text in searchQuery, e.g. a group id of 42 gives "42".
            searchQuery = navArgsLazy.groupId.toString()

            setSyncing(true)

            val connectivityManager =
                requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network, capabilities is null and both checks below are false, so the
            // toast branch runs.
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)

            val isWifi = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
            val isCellular =
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

            // Only Wi-Fi or cellular count; a network with neither transport, such as Ethernet
            // alone, takes the offline branch.
            if (isWifi || isCellular) {
                viewLifecycleOwner.lifecycleScope.launch {
                    // The spinner is cleared on every emission, so it stops at the first page
                    // result; the collection ends with the view lifecycle.
                    dataSyncViewModel.getPagerData()
                        .collect {
                            setSyncing(false)
                        }
                }
            } else {
                Toast.makeText(ToDoApplication.appContext, 2132017516, Toast.LENGTH_SHORT)
                    .show()
                setSyncing(false)
            }
            AssigneeContactsLoader(this@MultipleAssigneeBottomSheet).load()
            val search = detail.editText!!
            search.addTextChangedListener(MultiTextWatcher(this@MultipleAssigneeBottomSheet, binding, 4))
            label.text = resources.getString(2132017692)
            // Hidden first; updateSelectedVisibility at the end shows it again if the seeded list
            // is not empty.
            ViewUtils.hide(selectedView)

            // Result key handed to the done action
            val resultKey = Ref.ObjectRef<String>()
            resultKey.element = "SELECTED_ASSIGNEES_LIST"
            doneTxt.setOnClickListener(
                ClickDispatcher(15, this@MultipleAssigneeBottomSheet, resultKey)
            )

            icon.run {
                visibility = View.VISIBLE
                setOnClickListener(ClickActionListener(17, this@MultipleAssigneeBottomSheet))
            }

            // Runs after the adapters and listeners exist so the strip reflects the seeded
            // selection.
            updateSelectedVisibility()
        }
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.containerA,
            KeyParser(0)
        )
    }

    override fun onAssigneeClicked(item: OrgContacts) {
        // Each list is checked on its own before adding, so neither gains a duplicate even when
        // both references point to one list.
        selectedMembersAdapter.run {
            val list = items as ArrayList<OrgContacts>
            if (!list.contains(item)) {
                list.add(item)
                // Notifying only the last position animates a single append instead of redrawing
                // the whole strip.
                notifyItemInserted(list.size - 1)
            }
        }
        taskDetailViewModel.mutableAssigneeList.value?.let {
            if (!it.contains(item)) it.add(item)
        }
        updateSelectedVisibility()
    }

    override fun onAssigneeRemoved(item: OrgContacts) {
        taskDetailViewModel.run {
            // Removal matches on contactId and stores a fresh filtered list, so observers of
            // mutableAssigneeList see a new value.
            mutableAssigneeList.value =
                ArrayList(mutableAssigneeList.value?.filter {
                    it.contactId != item.contactId
                })
        }

        selectedMembersAdapter.run {
            (items as ArrayList<OrgContacts>).remove(item)
            notifyDataSetChanged()
        }
        updateSelectedVisibility()
    }

    /**
     * Only the selected strip depends on the list; the done button is shown in both branches, so
     * an empty selection can still be confirmed.
     */
    fun updateSelectedVisibility() {
        val binding = this.binding
        if (!assignees.isEmpty()) {
            ViewUtils.show(binding.selectedView)
            ViewUtils.show(binding.doneTxt)
        }
        else {
            ViewUtils.hide(binding.selectedView)
            ViewUtils.show(binding.doneTxt)
        }
    }

    /**
     * Attaches the infinite rotation from onViewCreated to the progress bar while syncing and
     * hides the badge container with GONE afterwards, so it takes no space.
     */
    fun setSyncing(syncing: Boolean) {
        val binding = this.binding
        if (syncing) {
            (binding.badge.caption as ProgressBar).animation = syncRotateAnim
        } else {
            (binding.badge.caption as ProgressBar).animation = null
        }

        (binding.badge.divider as ConstraintLayout).visibility = if (syncing) View.VISIBLE else View.GONE
    }
}
