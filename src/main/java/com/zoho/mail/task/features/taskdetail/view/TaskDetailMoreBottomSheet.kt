/*
 * Builds the "more options" panel of a task detail screen from its navigation arguments. It copies
 * the arguments into fields, sets three switches from them, and hides views when the task is
 * opened from a sub-task detail or cannot be edited. Clicks go to listener objects that get this
 * fragment plus an index, so they can call back into the helper methods at the end. Those helpers
 * build the task link, show a yes/cancel dialog, show toasts and send tracked events tagged with
 * the screen it was opened from. The fields stay at their defaults until onViewCreated runs.
 */
package com.zoho.mail.task.features.taskdetail.view

import app.di.HiltFragment
import android.app.Dialog
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import databinding.TaskDetailMoreBottomSheetBinding
import cm.zoho.mail.app.R
import com.bumptech.glide.d_2
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.features.todolist.viewmodel.ShowAllListScreenViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.HashMap
import app.taskdetail.ui.TaskDetailMoreSettingObserver
import app.taskdetail.ui.NetworkCheckClickListener
import app.taskdetail.ui.TaskDetailMoreBottomSheetArgs
import app.taskdetail.ui.TaskDetailMoreClickListener
import app.sync.MultiActionHandler
import views.invisible
import app.ui.WindowHelper

@AndroidEntryPoint
class TaskDetailMoreBottomSheet: HiltFragment() {

    val taskListViewModel by activityViewModels<TaskListScreenViewModel>()
    /**
     * Scoped to the parent fragment rather than this one, so the parent and this panel share one
     * instance and its state.
     */
    val viewModel by viewModels<DetailMoreViewModel>(
        ownerProducer = { requireParentFragment() }, factoryProducer = { defaultViewModelProviderFactory }
    )
    val showAllListViewModel by activityViewModels<ShowAllListScreenViewModel>()
    val args: TaskDetailMoreBottomSheetArgs by navArgs()
    lateinit var binding:TaskDetailMoreBottomSheetBinding
    /**
     * These flags and strings are filled only in onViewCreated; code that reads them earlier gets
     * false or an empty string.
     */
    var isSelfData: Boolean = false
    var isSubtask: Boolean = false
    var isPinned: Boolean = false
    var isMuted: Boolean = false
    var isCompleted: Boolean = false
    var canEdit: Boolean = false
    var taskTitle: String = ""
    var bucketKey: String = ""
    var groupName: String = ""
    var categoryName: String = ""
    var categoryId: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TaskDetailMoreBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fields take arguments whose names differ from their own, e.g. isPinned comes from
        // args.allowComments and isSubtask from args.isArchive.
        isPinned = args.allowComments
        isMuted = args.allowInvites
        isCompleted = args.watch
        canEdit = args.canEdit

        // Opened from a sub-task detail, the parent row and the convert action are hidden no
        // matter what canEdit says.
        if(args.fromState == "subTaskDetail"){
            binding.parentlayout.invisible()
            binding.subTaskTV.invisible()
        }
        // fithestask and fiveday show the inverse of their flags while leave shows its flag
        // directly, so allowComments true leaves fithestask unchecked.
        binding.fithestask.isChecked = isPinned.not()
        binding.leave.isChecked = isMuted
        binding.fiveday.isChecked = isCompleted.not()
        isSelfData = args.isOwner
        taskTitle = args.tasktitle
        bucketKey = args.bucketKey
        groupName = args.groupName
        categoryName = args.categoryName
        categoryId = args.categoryId
        isSubtask = args.isArchive

        // The label offers the opposite conversion: a sub-task shows "convert to task", anything
        // else shows "convert to subtask".
        if(isSubtask){
            binding.subTaskTV.setText(R.string.convert_to_task)
        } else {
            binding.subTaskTV.setText(R.string.convert_to_subtask)
        }
        // Without edit rights, seven views are hidden, including subTaskTV and parentlayout again.
        if (!canEdit) {
            binding.optionText.invisible()
            binding.nothanks.invisible()
            binding.subtaskLayout.invisible()
            binding.watchtext.invisible()
            binding.parentlayout.invisible()
            binding.subTaskTV.invisible()
            binding.parentdiv.invisible()
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentLayout, MultiActionHandler(1))
        // Each switch listener gets the switch and its checked state at setup time
        binding.fithestask.setOnClickListener(
            NetworkCheckClickListener(
                this,
                TaskDetailMoreSettingObserver(this, 4),
                binding.fithestask,
                binding.fithestask.isChecked
        ))
        // The numbers 4, 5 and 6 given to the observers keep the three switches apart.
        binding.leave.setOnClickListener(
            NetworkCheckClickListener(
                this,
                TaskDetailMoreSettingObserver(this, 5),
                binding.leave,
                binding.leave.isChecked
            ))
        binding.fiveday.setOnClickListener(
            NetworkCheckClickListener(
                this,
                TaskDetailMoreSettingObserver(this, 6),
                binding.fiveday,
                binding.fiveday.isChecked
        ))
        // Each view gets its own index from 0 to 6, which is the only thing that tells one of
        // these listeners from another.
        binding.nothingselected.setOnClickListener(
            TaskDetailMoreClickListener(this, 0))
        binding.parenttext.setOnClickListener(
            TaskDetailMoreClickListener(this, 1))
        binding.watchtext.setOnClickListener(
            TaskDetailMoreClickListener(this, 2))
        binding.parentlayout.setOnClickListener(
            TaskDetailMoreClickListener(this, 3))
        binding.time.setOnClickListener(
            TaskDetailMoreClickListener(this, 4))
        binding.subTaskTV.setOnClickListener(
            TaskDetailMoreClickListener(this, 5))
        binding.optionText.setOnClickListener(
            TaskDetailMoreClickListener(this, 6))

    }

    // Returns the URL of the task.
    fun getTaskUrl(): String {
        // Owners get the "viewSelfData" path and everyone else "viewGroupEntity", the same choice
        // the timeline screen makes from its own isOwner argument.
        val tracePath = if (isSelfData) {
            "viewSelfData"
        } else {
            "viewGroupEntity"
        }
        val groupId = args.groupId
        val entityId = args.entityId

        // With groupId "g1", entityId "e2" and owner true, this gives d_2.todoBaseUrl +
        // "/zm/#task/tab/g1/e2/3/viewSelfData".
        return d_2.todoBaseUrl + "/zm/#task/tab/" + groupId + "/" + entityId + "/3/" + tracePath
    }

    // Shows a dialog to confirm an action with a message and two buttons.
    fun showConfirmDialog(message: Int,positiveYes:() -> Unit){

        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Combined with outside-touch cancel set further down; the dialog ends either by its
        // buttons or by a touch outside it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.common_button_dialog)
        dialog.window?.let { window -> WindowHelper.setWindowBackground(0, window) }
        val tvCancel= dialog.requireViewById<MaterialTextView>(R.id.tvCancel)
        val tvConfirm= dialog.requireViewById<MaterialTextView>(R.id.tvConfirm)
        val tvMessage= dialog.requireViewById<TextView>(R.id.tvMessage)
        // message is a string resource ID, so callers pass R.string values and not text.
        tvMessage.text = getString(message)
        tvConfirm.setText(R.string.yes)
        tvCancel.setText(R.string.transcate_cancel)
        tvConfirm.setOnClickListener {
            // Dismissing before running the callback means the dialog is already closed by the
            // time positiveYes runs.
            dialog.dismiss()
            positiveYes()
        }
        // Cancel only closes the dialog, so positiveYes runs solely after a tap on the confirm
        // button.
        tvCancel.setOnClickListener { dialog.dismiss() }
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    // Shows a toast message with the given ID.
    fun showToast(toastMessageID: Int) {
        Toast.makeText(requireContext(), toastMessageID, Toast.LENGTH_SHORT).show()
    }

    //Logs an analytics event with the given name and parameters.
    fun trackEvent(name: String, map: HashMap<String, String>) {
        // Writes into the caller's map and replaces any "From" value it already held with the
        // screen this panel was opened from.
        map["From"] = args.fromState
        a_2.a(name, map)
    }
}
