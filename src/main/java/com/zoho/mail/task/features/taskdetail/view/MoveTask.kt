/*
 * Screen for moving a task, prefilled from navigation arguments with the title, group and
 * category. The chosen groupId and categoryId live in fields that the close, group, category and
 * save listeners reach through this fragment. New picks come back through the current back stack
 * entry's SavedStateHandle under "selectedGroup" and "selectedCategory". Picking a different group
 * clears the stored category, so the category observer then resets the category to "0" with an
 * empty label.
 */
package com.zoho.mail.task.features.taskdetail.view

import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.data.CreationGroupModel
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.todolist.viewmodel.ShowAllListScreenViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import app.taskdetail.ui.MoveTaskArgs
import app.taskdetail.ui.MoveTaskClickListener
import app.taskdetail.ui.ParentTouchInterceptListener
import movebinding.CopyTaskBinding
import app.di.MultiTextWatcher

class MoveTask : Fragment() {

    lateinit var binding: CopyTaskBinding

    val args: MoveTaskArgs by navArgs()
    /**
     * Empty until onViewCreated copies the argument values in.
     */
    var groupId: String = ""
    var categoryId: String = ""
    /**
     * The last group id that already cleared the stored category, so a repeat of the same group
     * does not clear a category picked after it.
     */
    private var appliedGroupId: String? = null
    val detailMoreViewModel by activityViewModels<DetailMoreViewModel>()
    val taskListViewModel by activityViewModels<TaskListScreenViewModel>()
    val showAllListViewModel by activityViewModels<ShowAllListScreenViewModel>()
    var taskTitle: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = CopyTaskBinding.inflate(inflater, null)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            contentLayout.minimumHeight = Resources.getSystem().displayMetrics.heightPixels
            taskTitleInput.setOnTouchListener(ParentTouchInterceptListener(1))
            taskTitleInput.addTextChangedListener(MultiTextWatcher(9, this@MoveTask))
            headerTitle.text = getString(R.string.move_task_text)
            taskTitle = args.taskTitle
            // Wraps the argument title in an Editable so the input starts with the current title.
            taskTitleInput.text = Editable.Factory.getInstance().newEditable(taskTitle)
            categoryLabel.text = args.categoryName
            groupLabel.text = args.groupName
            groupId = args.groupId
            categoryId = args.categoryId
        }
        binding.closeButton.setOnClickListener(
            MoveTaskClickListener(this, 0),
        )
        binding.groupLabel.setOnClickListener(
            MoveTaskClickListener(this, 2),
        )
        binding.categoryLabel.setOnClickListener(
            MoveTaskClickListener(this, 1),
        )
        binding.saveButton.setOnClickListener(
            MoveTaskClickListener(this, 3),
        )
        // SavedStateHandle LiveData emits whenever the key is set and replays its latest value to
        // a new observer.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<CreationGroupModel>("selectedGroup")
            ?.observe(viewLifecycleOwner) {
                // Example: the stored group changes from "A" to "B", so "B" is remembered and the
                // stored category is set to null, which fires the category observer below.
                if (it?.groupId != appliedGroupId) {
                    appliedGroupId = it?.groupId
                    findNavController().currentBackStackEntry?.savedStateHandle
                        ?.set<Category>("selectedCategory", null)
                }
                groupId = it?.groupId ?: ""
                // "0" marks no category; the label is cleared and shows the hint until a category
                // is picked.
                categoryId = "0"
                binding.categoryLabel.text = ""
                binding.categoryLabel.hint = getString(R.string.hint_select_category)
                binding.groupLabel.text = it?.groupdata?.name
            }

        findNavController().currentBackStackEntry
            ?.savedStateHandle?.getLiveData<Category>("selectedCategory")
            ?.observe(viewLifecycleOwner) {
                // A null category, such as the one set by the group observer, gives "0" and an
                // empty label.
                categoryId = it?.categoryId ?: "0"
                binding.categoryLabel.text = it?.categoryName
            }
    }
}
