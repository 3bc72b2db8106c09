/*
 * Shows a screen for picking task assignees and hands the picked contacts back to the screen that
 * opened it. In onViewCreated it builds a candidate list from the current group's members and the
 * invited members passed as arguments. It seeds the selection from the shared MainViewModel state
 * and shows the chosen contacts as a horizontal strip. The adapters call back through
 * onAssigneeClicked and onAssigneeRemoved, which update that strip and the Done button. Pressing
 * Done publishes the selection under "SELECTED_INVITES_LIST" and pops back, while the close icon
 * pops back without a result.
 */
package com.zoho.mail.task.features.taskdetail.view

import app.di.HiltFragment
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.core.os.bundleOf
import com.zoho.mail.task.features.todolist.model.Glist
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.MultiTypeAdapter
import app.annotation.Logger
import app.creation.ui.AssigneeAdapter
import app.comments.nav.MultiTextWatcher
import app.taskdetail.ui.InvitesAssigneeBottomSheetArgs
import app.ui.binding.FragSelectAssigneePopupNewBinding
import views.hide
import views.show
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.data.AssigneeItemClickListener
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class InvitesAssigneeBottomSheet : HiltFragment(), AssigneeItemClickListener {
    /**
     * Candidates in order: group members first, then invited members; a contact in both lists
     * appears twice.
     */
    val tempContactList = arrayListOf<OrgContacts>()
    private var groupMembers = arrayListOf<OrgContacts>()
    private var invitedMembers = arrayListOf<OrgContacts>()
    val dataSyncViewModel = activityViewModels<DataSyncScreenViewModel>()
    private val taskListViewModel by activityViewModels<TaskListScreenViewModel>()
    private val taskDetailViewModel by activityViewModels<TaskDetailScreenViewModel>()
    /**
     * Built at construction with this fragment as its click listener, so it exists before any view
     * does.
     */
    internal val invitesAdapter: AssigneeAdapter? = AssigneeAdapter(this)
    /**
     * Set in onViewCreated; the click callbacks throw if they run before that.
     */
    private lateinit var selectedMembersAdapter: MultiTypeAdapter
    private var groupId = ""
    /**
     * Replaced in onViewCreated by the list held in MainViewModel state, so the same object is
     * shared with that state.
     */
    internal var selectedContacts = arrayListOf<OrgContacts>()
    lateinit var binding: FragSelectAssigneePopupNewBinding
    val args: InvitesAssigneeBottomSheetArgs by navArgs()
    private val mainViewModel: MainViewModel by activityViewModels<MainViewModel>()

    /**
     * Adds the contact only if the list does not already contain it, then notifies just the new
     * last slot. For example, going from 2 to 3 entries inserts at position 2.
     */
    override fun onAssigneeClicked(item: OrgContacts) {
        if (selectedContacts.contains(item).not()) {
            selectedContacts.add(item)
            selectedMembersAdapter.notifyItemInserted(selectedContacts.size - 1)
        }
        updateSelectedView()
    }

    /**
     * Removal by value gives no index, so the whole strip is refreshed instead of a single item.
     */
    override fun onAssigneeRemoved(item: OrgContacts) {
        selectedContacts.remove(item)
        selectedMembersAdapter.notifyDataSetChanged()
        updateSelectedView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragSelectAssigneePopupNewBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        groupId = args.groupId
        // Must be loaded before setSyncing(true) below reads this lateinit field.
        syncRotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate)
        syncRotateAnim.repeatCount = Animation.INFINITE
        Logger.d("onViewCreated: groupId $groupId")
        taskListViewModel.loadGroupTasks(groupId)
        invitedMembers = args.invitedMembers.toCollection(ArrayList()).map { OrgContacts(id = it.id) }.toCollection(ArrayList())
        // Reads whatever value the group source holds right now and maps each entry's zid to a
        // contact id; a null value gives an empty list.
        val convertedGroupMembers = (taskListViewModel.getGroupTasksSource().value as List<Glist>?).orEmpty().map { OrgContacts(id = it.zid.toString()) }.toCollection(ArrayList())
        Logger.d("convertGroupMembersToOrgContacts: $convertedGroupMembers")
        groupMembers = convertedGroupMembers
        Logger.d("detailViewModel.groupMembers: ${taskListViewModel.getGroupTasksSource().value}")
        Logger.d("detailViewModel.invitedMembers: ${taskDetailViewModel.inviteList.value?.data}")
        tempContactList.addAll(groupMembers)
        tempContactList.addAll(invitedMembers)
        Logger.d("tempContactList: $tempContactList")
        // The cast keeps the same list object, so adds and removes here also change MainViewModel
        // state. The !! throws if that state is null.
        selectedContacts = mainViewModel.taskListState.value!! as ArrayList<OrgContacts>
        // Must come after the assignment above, since the adapter is given this exact list.
        selectedMembersAdapter = MultiTypeAdapter(selectedContacts, this)
        binding.panel.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.panel.adapter = selectedMembersAdapter
        // Marks the preselected ids in the invites adapter so those rows show as already chosen.
        selectedContacts.forEach {
            invitesAdapter?.selectedIds?.add(it.id)
        }
        invitesAdapter?.notifyDataSetChanged()
        setSyncing(true)
        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Only Wi-Fi or cellular transport starts the search load; no active network, or any other
        // transport, shows the no-internet toast instead.
        if (networkCapabilities != null &&
            (
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                )
        ) {
            // Scoped to the view lifecycle, so the load is cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch { app.taskdetail.ui.AssigneeSearchLoader(this@InvitesAssigneeBottomSheet).load() }
        } else {
            Toast.makeText(ToDoApplication.instance, R.string.no_internet, Toast.LENGTH_SHORT).show()
        }
        binding.detail.editText!!.addTextChangedListener(MultiTextWatcher(this, binding, 3))
        val title = resources.getString(R.string.assign_to)
        binding.title.text = title
        binding.selectedView.hide()
        binding.doneTxt.setOnClickListener {
            // Sends a new list copied by toMutableList rather than the shared one; the key must
            // match the listener on the receiving screen.
            setFragmentResult("SELECTED_INVITES_LIST", bundleOf("SELECTED_INVITES_LIST" to selectedContacts.toMutableList()))
            findNavController().navigateUp()
        }
        binding.icon.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                findNavController().navigateUp()
            }
        }
        updateSelectedView()
    }

    /**
     * Shows the strip and Done only while something is selected, so Done is hidden whenever the
     * selection is empty.
     */
    fun updateSelectedView() {
        if (selectedContacts.isNotEmpty()) {
            binding.selectedView.show()
            binding.doneTxt.show()
        } else {
            binding.selectedView.hide()
            binding.doneTxt.hide()
        }
    }

    /**
     * Attaches or clears the rotation on the badge's progress bar and shows or hides the badge
     * container to match.
     */
    fun setSyncing(syncing: Boolean) {
        if (syncing) {
            binding.badge.progressBar.animation = syncRotateAnim
        } else {
            binding.badge.progressBar.animation = null
        }
        binding.badge.container.visibility =
            if (syncing) View.VISIBLE else View.GONE
    }

    lateinit var syncRotateAnim: Animation
}
