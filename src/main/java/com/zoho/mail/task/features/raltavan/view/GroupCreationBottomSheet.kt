/*
 * Shows a bottom sheet form for naming and describing a new group, then hands the title,
 * description and picked members to the fragment's creation view model. onViewCreated wires
 * everything. It sizes the sheet, restores a stored draft and member picks from the
 * activity-scoped main view model and from navigation results, and sets the save and close
 * listeners. Several member sources write selectedMembers, so the last one to arrive is the one
 * sent on save. The sheet closes itself when the creation view model reports completion, and every
 * dismissal clears the stored draft through resetGroupState.
 */
package com.zoho.mail.task.features.raltavan.view

import app.di.HiltBottomSheetDialogFragment
import com.zoho.mail.task.R
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.features.creation.viewmodel.CreationViewModel
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.GroupCreationBinding
import app.di.ObserverDispatcher

@AndroidEntryPoint
class GroupCreationBottomSheet : HiltBottomSheetDialogFragment() {

    var binding: GroupCreationBinding? = null
    /**
     * Filled from column picks, navigation results or a restored draft. createNewGroup checks
     * isInitialized and sends an empty list when none of these ever arrived.
     */
    lateinit var selectedMembers: ArrayList<*>

    val dataSyncViewModel: DataSyncScreenViewModel by activityViewModels()
    val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Scoped to this fragment, unlike the two activity-scoped models, so its groups and
     * creationComplete data belong to this sheet alone.
     */
    val creationViewModel: CreationViewModel by viewModels()
    /**
     * The insets listener sets the peek height to the root height times (1 - heightRatio). For a
     * 2000 px root that is 2000 × 0.8264 = 1652 px.
     */
    val heightRatio = 0.1736f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, 2132083056)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GroupCreationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Expands the sheet and gives the content a minimum height equal to the full screen
        // height, so it opens at full size rather than peeking.
        val behavior = BottomSheetBehavior.from(view.parent as View)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        view.minimumHeight = Resources.getSystem().displayMetrics.heightPixels

        val rootView = binding!!.root.rootView
        val sheetBehavior = BottomSheetBehavior.from(view.parent as View)
        // Keep the sheet content above the soft keyboard
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // Bottom padding equals the keyboard height, which is 0 when the keyboard is hidden.
            // Padding and peek height are both recomputed on every inset change.
            view.setPadding(0, 0, 0, imeHeight)
            sheetBehavior.peekHeight = (rootView.height * (1 - heightRatio)).toInt()
            insets
        }

        // Column picks made before the sheet opened seed the member list. A null or empty value
        // leaves it unset.
        val columnSelectedMembers = mainViewModel.columnSelectedMembers.value
        if (!columnSelectedMembers.isNullOrEmpty()) {
            selectedMembers = columnSelectedMembers
        }
        binding!!.groupTitleEditText.apply {
            imeOptions = EditorInfo.IME_FLAG_NAVIGATE_NEXT
            setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
            requestFocus()
        }
        binding!!.groupDescriptionEditText.setRawInputType(
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        )

        val titleBinding = binding!!
        val multiTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                titleBinding.groupTitleEditText.error = null
            }
        }
        titleBinding.groupTitleEditText.addTextChangedListener(multiTextWatcher)
        // Results from the member picker screens arrive through this entry's saved state under two
        // keys. Any ArrayList, even an empty one, replaces the current picks, and any other value
        // is ignored.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Any?>("AddMembersBottomSheet")
            ?.observe(viewLifecycleOwner) { members ->
                (members as? ArrayList<*>)?.let { selectedMembers = it }
            }

        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Any?>("GroupAddMembersBottomSheet")
            ?.observe(viewLifecycleOwner) { members ->
                (members as? ArrayList<*>)?.let { selectedMembers = it }
            }


        val saveBinding = binding!!
        // An empty title fails, and so does one over 250 characters: 251 is rejected and 250
        // passes. The error stays on the field until the text watcher clears it on the next edit.
        saveBinding.groupSaveTextView.setOnClickListener {
            if (TextUtils.isEmpty(saveBinding.groupTitleEditText.text.toString())) {
                saveBinding.groupTitleEditText.error = "Page title is needed!"
            } else if (saveBinding.groupTitleEditText.text.toString().length > 250) {
                saveBinding.groupTitleEditText.error = "Group name is too Long!"
            } else {
                createNewGroup(saveBinding.groupTitleEditText.text.toString())
            }
        }
        binding!!.closeImageView.setOnClickListener { dismiss() }
        binding!!.cancelTextView.setOnClickListener { dismiss() }

        // Back and outside touches clear the stored draft, and the fragment's own dismiss handling,
        // which this listener takes the place of, still removes the sheet.
        dialog?.setOnDismissListener { resetGroupState(); onDismiss(it) }


        creationViewModel.groups.observe(viewLifecycleOwner, ObserverDispatcher(13, this))
        // dismissAllowingStateLoss lets the sheet close even when completion is reported after the
        // fragment's state has been saved.
        creationViewModel.creationComplete.observe(viewLifecycleOwner) { creationComplete ->
            if (creationComplete) {
                dismissAllowingStateLoss()
            }
        }

        // A restored title fills the field, and then resetGroupState is called, which clears the
        // stored draft entries and the column picks.
        mainViewModel.getLiveData<String>("restore_group_name_key").observe(viewLifecycleOwner){
            binding!!.groupTitleEditText.setText(it)
            resetGroupState()
        }

        mainViewModel.getLiveData<String>("restore_group_description_key").observe(viewLifecycleOwner){
            binding!!.groupDescriptionEditText.setText(it)
        }

        // Restored members replace the picks only when the list is non-empty, so an empty restored
        // list keeps the earlier picks.
        mainViewModel.getLiveData<ArrayList<*>>("restore_group_members_key").observe(viewLifecycleOwner){ selectedItems->
            if (!selectedItems.isNullOrEmpty()) {
                selectedMembers = selectedItems
            }
        }
    }

    private fun createNewGroup(groupName: String) {
        // The description is sent as typed and may be empty; only the title is validated. The
        // members gathered above go with it (none when nothing was picked).
        creationViewModel.addNewGroup(groupName,binding!!.groupDescriptionEditText.text.toString(), if (::selectedMembers.isInitialized) selectedMembers else ArrayList<Any>())
    }


    // Clears the cached group draft so the next sheet starts empty
    fun resetGroupState() {
        mainViewModel.clearGroupRestoredData()
        mainViewModel.removeRestoredData("restore_group_description_key")
        mainViewModel.removeRestoredData("restore_group_members_key")
        // An empty list rather than null still fails the isNullOrEmpty check in onViewCreated, so
        // old picks are not reused when the sheet next opens.
        mainViewModel.columnSelectedMembers.value = ArrayList()
    }

}
