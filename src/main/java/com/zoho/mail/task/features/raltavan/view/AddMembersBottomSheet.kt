/*
 * Lets the user review and change which contacts are chosen as members, starting from the list
 * held in the activity-scoped MainViewModel's taskListState. onViewCreated copies that list into
 * memberContacts, optionally drops the group owner and the signed-in user, and shows it in a
 * horizontal list. It also marks every starting zuid as selected in the chip adapter. Clicks are
 * routed back through AssigneeItemClickListener, and removals are written straight back into
 * taskListState. Tapping the contacts view stores memberContacts in the previous back stack
 * entry's savedStateHandle and navigates up. The previous destination's label picks which key is
 * used.
 */
package com.zoho.mail.task.features.raltavan.view

import app.di.HiltBottomSheetDialogFragment
import app.listadapters.MultiTypeAdapter
import account.flows.AuthManager
import app.creation.ui.AssigneeAdapter
import app.creation.ui.ScreenActionsHandler
import databinding.AddMembersBottomSheetBinding
import views.gone
import views.visible
import app.annotation.Logger.log
import app.raltavan.listeners.assigneeInitialLoader
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.data.AssigneeItemClickListener
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.todolist.model.Glist
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AddMembersBottomSheet : HiltBottomSheetDialogFragment(),
    AssigneeItemClickListener {
    lateinit var binding: AddMembersBottomSheetBinding
    private var membersAdapter: MultiTypeAdapter? = null
    internal val selectedChipAdapter = AssigneeAdapter(this)
    val dataSyncViewModel = activityViewModels<DataSyncScreenViewModel>()
    /**
     * Scoped to this fragment, so every sheet instance gets its own TaskListScreenViewModel,
     * unlike the activity-scoped mainViewModel.
     */
    private val taskListViewModel by viewModels<TaskListScreenViewModel>()
    private var groupContacts = ArrayList<OrgContacts>()
    private var memberContacts = ArrayList<OrgContacts>()
    private val mainViewModel by activityViewModels<MainViewModel>()
    /**
     * Set from the personal id source with toString, so a null value becomes the text "null"
     * before it is passed to loadGroupTasks.
     */
    private var searchText = ""
    val allMembers = ArrayList<OrgContacts>()
    /**
     * Copied into allMembers ahead of groupContacts in onViewCreated.
     */
    internal val initialContacts = ArrayList<OrgContacts>()
    /**
     * Holds the previous back stack destination's label as text; with no previous entry it is
     * "null" and matches no branch.
     */
    internal var fromAction = ""
    /**
     * Grows on every onAssigneeClicked and shrinks by zuid in onAssigneeRemoved;
     * returnSelectedMembers sends memberContacts, not this list.
     */
    private val selectedContacts = ArrayList<OrgContacts>()

    override fun getTheme(): Int {
        return R.style.BottomSheetTheme
    }

    /**
     * Expanding on show opens the sheet at full height instead of its peek height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        dialog.setOnShowListener {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AddMembersBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchText = taskListViewModel.getPersonalIdSource().value.toString()
        taskListViewModel.loadGroupTasks(searchText)
        // The label of the screen that opened this sheet decides where the result goes
        val destinationLabel = NavHostFragment.findNavController(this)
            .previousBackStackEntry?.destination?.label
        fromAction = destinationLabel.toString()
        log(" fromAction :::: $fromAction")
        if(fromAction == "MembersBottomSheet"){
            val contactList = arguments?.getParcelableArrayList<OrgContacts>("CONTACT_LIST")
            val groupListItem = arguments?.getParcelable<Glist>("GROUP_OWNER")
            log(" fromAction :::: $groupListItem")
        }
        // Unchecked cast; when the source holds no value, groupContacts ends up empty.
        val selectedData = taskListViewModel.getGroupTasksSource().value as List<Glist>?
        groupContacts =ArrayList(
            selectedData?.map { group ->
                OrgContacts(
                    zuid = group.zid.toString()
                )
            } ?: emptyList())
        allMembers.addAll(initialContacts)
        allMembers.addAll(groupContacts)
        membersAdapter = MultiTypeAdapter(ScreenActionsHandler(this,))
        binding.panel.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.panel.adapter = membersAdapter
        // The ArrayList constructor copies the shared list, so filtering below does not change
        // what taskListState holds until onAssigneeRemoved writes it back.
        memberContacts = ArrayList(mainViewModel.taskListState.value as ArrayList<OrgContacts>? ?: emptyList())
        // The adapter is told the calling screen before it receives any items.
        membersAdapter?.setFromAction(fromAction)
        if(fromAction=="MembersBottomSheet"){
            val groupListItem = arguments?.getParcelable<Glist?>("GROUP_OWNER")
            log(" fromAction :::: $groupListItem")
            // Leave out the group owner and the signed-in user
            memberContacts=memberContacts.filter {
                // Example: with owner zid 42 and signed-in zuid "7", contacts "42" and "7" are
                // dropped and all others kept; with no GROUP_OWNER argument the owner test
                // compares against "null".
                it.zuid!= groupListItem?.zid.toString() && it.zuid!=AuthManager.getCurrentUser()?.zuid
            } as ArrayList<OrgContacts>
        }
        membersAdapter?.submitList(memberContacts)
       // Every starting member is pre-marked as selected in the chip adapter, which is then fully
       // redrawn.
       memberContacts.forEach {
           selectedChipAdapter.selectedIds.add(it.zuid)
       }
        selectedChipAdapter.notifyDataSetChanged()
        selectedChipAdapter.setOnItemClickListener {
           updateSelectedView()
        }
        // The offline branch hides this again; the online branch leaves the loading view to
        // assigneeInitialLoader.
        setLoadingVisible(true)
        val connectivityManager =  requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
       // Only Wi-Fi or cellular counts as connected; no active network, or any other transport,
       // takes the error branch.
       if(networkCapabilities!=null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
               networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))){
           // Launched on the view lifecycle scope, so the load is cancelled if the view is
           // destroyed first.
           viewLifecycleOwner.lifecycleScope.launch {
               assigneeInitialLoader(binding)
           }
       }
        else{
           // Offline: shows the error header and hides the search field, the member strip and the
           // contacts button.
           val addMembersBinding = binding.searchHeaderBinding
           addMembersBinding.root.visible()
           addMembersBinding.title.setImageResource(R.drawable.ic_network_error)
           addMembersBinding.subtitle.text = "Error in fetching add members list."
           setLoadingVisible(false)
           binding.detail.gone()
           binding.containerB.gone()
           binding.divider.visible()
           binding.panel.gone()
           binding.divider2.gone()
           binding.contacts.gone()
        }
        binding.detail.editText!!.doAfterTextChanged { text ->

        }
        binding.title.text = resources.getString(R.string.add_members)
        binding.selectedView.visible()
        binding.contacts.setOnClickListener {
            returnSelectedMembers()
        }
        // mainView starts hidden; its listener only fires once something makes it visible.
        binding.mainView.visibility = View.GONE
        binding.mainView.setOnClickListener {
            returnSelectedMembers()
        }

        // Sets the selected strip's starting visibility from the filtered memberContacts.
        updateSelectedView()
        // Only side system-bar insets are applied, with top and bottom padding forced to 0 on the
        // caption.
        ViewCompat.setOnApplyWindowInsetsListener(binding.caption) { insetsView, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            insetsView.setPadding(systemBars.left, 0, systemBars.right, 0)
            insets
        }
    }

    /**
     * Visibility follows memberContacts only; changes to selectedContacts alone do not affect it.
     */
    private fun updateSelectedView() {
        if (memberContacts.isNotEmpty()) {
            binding.selectedView.visible()
        } else {
            binding.selectedView.gone()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val insetsController =
                WindowCompat.getInsetsController(
                    window,
                    requireView()
                )
            // Dark status bar icons are requested over the light sheet background once the dialog
            // window exists.
            insetsController.isAppearanceLightStatusBars = true
        }
    }

    fun setLoadingVisible(isLoading: Boolean) {
        binding.loadingView.root.visibility =
            if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * selectedContacts can hold the same contact more than once. The adapter list gets the item
     * only if it does not already contain an equal one; that list is memberContacts, which is handed back.
     */
    override fun onAssigneeClicked(item: OrgContacts) {
        selectedContacts.add(item)
        // The item is appended at the end, so the insert notification uses the last index.
        membersAdapter?.let { adapter ->
            if (!adapter.items.contains(item)) {
                adapter.items.add(item)
                adapter.notifyItemInserted(adapter.items.size - 1)
            }
        }

        updateSelectedView()
    }

    /**
     * Matches by zuid rather than equality and removes only the first match from each list. The
     * result is written back into taskListState so other readers of MainViewModel see the removal,
     * and it is re-submitted to the adapter.
     */
    override fun onAssigneeRemoved(item: OrgContacts) {
        val memberToRemove = memberContacts.find { it.zuid == item.zuid }
        if (memberToRemove != null) {
            Log.d("On Assignee removed", "On Item removed: ${memberToRemove.displayName}")
            memberContacts.remove(memberToRemove)
        }
        val selectedToRemove = selectedContacts.find { it.zuid == item.zuid }
        if (selectedToRemove != null) {
            Log.d("On Assignee removed", "On Item removed: ${selectedToRemove.displayName}")
            selectedContacts.remove(selectedToRemove)
        }
        mainViewModel.taskListState.value = memberContacts as ArrayList<Any>
        membersAdapter?.submitList(memberContacts)
        updateSelectedView()
    }

    /**
     * Example: opened from MembersBottomSheet, the list is stored under
     * "AddMembersBottomSheetADDMEMBER"; from any other screen it goes under
     * "AddMembersBottomSheet".
     */
    internal fun returnSelectedMembers() {
        val destinationLabel = NavHostFragment.findNavController(this)
            .previousBackStackEntry?.destination?.label
        if (destinationLabel == "MembersBottomSheet"){
        NavHostFragment.findNavController(this)
            .previousBackStackEntry?.savedStateHandle?.set(
                "AddMembersBottomSheetADDMEMBER",
                memberContacts
            )
        }else {
            NavHostFragment.findNavController(this)
                .previousBackStackEntry?.savedStateHandle?.set(
                    "AddMembersBottomSheet",
                    memberContacts
                )
        }
        // The result is written before navigating up, so the previous entry finds it in its
        // savedStateHandle when it returns.
        NavHostFragment.findNavController(this).navigateUp()
    }

    var isRetained = false
}
