/*
 * Shows the member list held in MainViewModel's taskListState as a full-height vertical list, with
 * the member count in the status text. Tapping the thumbnail dismisses the sheet. onDismiss then
 * hands the same list back to the previous back stack entry under "GroupAddMembersBottomSheet".
 * The sheet also observes its own entry for an "AddMembersBottomSheet" result and only logs it.
 */
package com.zoho.mail.task.features.raltavan.view

import databinding.GroupAddMembersBottomSheetBinding
import views.gone
import views.visible
import app.annotation.Logger.log
import listadapter.GroupMembersAdapter
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts

class GroupAddMembersBottomSheet : BottomSheetDialogFragment() {
    lateinit var binding: GroupAddMembersBottomSheetBinding
    val mainViewModel by activityViewModels<MainViewModel>()
    var membersAdapter: GroupMembersAdapter? = null
    var members: ArrayList<OrgContacts>? = null
    /**
     * After onViewCreated this is the same ArrayList instance as members, not a copy.
     */
    var displayedMembers = ArrayList<OrgContacts>()

    override fun getTheme(): Int {
        return R.style.BottomSheetTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        dialog.setOnShowListener {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GroupAddMembersBottomSheetBinding.inflate(inflater,container,false)
        binding.detail.editText?.doAfterTextChanged { text ->

        }
        binding.detail.editText?.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->

            true
        })
        return binding.root
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // The fragment's root sits inside the dialog's bottom sheet container, which is what
        // BottomSheetBehavior is attached to.
        val bottomSheet = root.parent as View
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        // Uses the whole display height in pixels, so together with the expanded state the sheet
        // fills the screen.
        root.minimumHeight = Resources.getSystem().displayMetrics.heightPixels

        // Unchecked cast; when taskListState is null no adapter is set and the status text reads
        // "null".
        members = mainViewModel.taskListState.value as ArrayList<OrgContacts>?
        if (members!=null){
            displayedMembers = members!!
            // The adapter is given the shared list itself, so edits made elsewhere to
            // taskListState's list show up here after a redraw.
            membersAdapter = GroupMembersAdapter().apply { items = displayedMembers }
            val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.recyclerView.apply {
                adapter = membersAdapter
                layoutManager = manager
            }
        }
        binding.let {
            it.divider.visible()
            it.title.gone()
            it.thumbnail.gone()
            it.status.visible()
            it.image.gone()
            it.divider1.gone()
            it.footerView.root.gone()
            // Example: with three members the status shows "3".
            it.status.text = members?.size.toString()
        }
        binding.thumbnail.setOnClickListener {
            dismiss()
        }
        val navController = NavHostFragment.findNavController(this)
        val currentBackStackEntry = navController.currentBackStackEntry

        // This is the key AddMembersBottomSheet writes when the screen below it is not labeled
        // MembersBottomSheet; here the value is only logged.
        currentBackStackEntry?.savedStateHandle?.getLiveData<ArrayList<OrgContacts>>("AddMembersBottomSheet")
            ?.observe(viewLifecycleOwner, Observer { membersList ->
                log("GroupAddMembersBottomSheet","groupMembers ::: $membersList")
            })


    }

    override fun onDismiss(dialog: DialogInterface) {
        val navStacks = NavHostFragment.findNavController(this).previousBackStackEntry
        // Written before super.onDismiss so it is in place when navigation returns; members may be
        // null if taskListState was empty.
        navStacks?.savedStateHandle?.set("GroupAddMembersBottomSheet",members)
        super.onDismiss(dialog)
    }
}
