/*
 * Copy-task form that prefills title, group and category from its navigation arguments, keeps the
 * edited title and chosen ids in fields, and opens pickers for icon, group and category. Pickers
 * report back through the current back stack entry's saved state under selectedGroup and
 * selectedCategory, and the observers update both the ids and the visible labels. Saving is handed
 * to CopyTaskClickListener, which is given this fragment.
 */
package com.zoho.mail.task.features.taskdetail.view

import com.zoho.mail.task.R
import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.taskdetail.ui.CopyTaskArgs
import com.zoho.mail.task.features.creation.data.CreationGroupModel
import com.zoho.mail.task.features.datasync.data.Category
import app.taskdetail.ui.CopyTaskClickListener
import viewbinding.CopyTaskBinding

class CopyTask : Fragment() {
    val taskViewModel: CopyTaskArgs by navArgs()
    /**
     * Activity-scoped, so watch and canEdit are read from the instance shared with other fragments
     * of the same activity.
     */
    val detailMoreViewModel: DetailMoreViewModel by activityViewModels()
    lateinit var binding: CopyTaskBinding
    /**
     * Filled from the arguments in onViewCreated and overwritten by picker results, so each picker
     * receives the latest selection.
     */
    var groupId: String = ""
    var categoryId: String = ""
    private var taskTitle: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = CopyTaskBinding.inflate(inflater, container)
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Full device screen height in pixels, making the form at least as tall as the screen.
        val height = Resources.getSystem().displayMetrics.heightPixels
        binding.container.minimumHeight = height
        binding.titleInput.setOnTouchListener { v, _ ->
            // keep the sheet from stealing the title field's touch events
            v.parent.requestDisallowInterceptTouchEvent(true)
            // Returning false lets the field still handle the touch itself, such as cursor
            // placement and scrolling.
            false
        }
        binding.titleInput.doAfterTextChanged {
            // Null text becomes an empty string, so taskTitle never holds null.
            taskTitle = it?.toString().orEmpty()
        }
        // The listener is already attached, so setting the text on the next line fires it again
        // with this same value.
        taskTitle = taskViewModel.taskTitle
        binding.titleInput.text = Editable.Factory.getInstance().newEditable(taskTitle)
        binding.groupValue.text = taskViewModel.groupName
        binding.categoryValue.text = taskViewModel.categoryName
        groupId = taskViewModel.groupId
        categoryId = taskViewModel.categoryId

        binding.iconImage.setOnClickListener {
            val bundle =
                bundleOf(
                    "groupId" to groupId,
                    "watch" to detailMoreViewModel.watch,
                    "canEdit" to detailMoreViewModel.canEdit,
                    "entityId" to taskViewModel.entityId,
                )
            // Uses the current groupId, so a group picked earlier on this screen replaces the one
            // from the arguments.
            findNavController().navigate(R.id.action_to_pick_activity, bundle)
        }

        binding.groupValue.setOnClickListener {
            // Sends the title from the arguments rather than the edited taskTitle, together with
            // the current group and category ids.
            val bundle =
                bundleOf(
                    "currentScreen" to "copy_task",
                    "taskTitle" to taskViewModel.taskTitle,
                    "groupId" to groupId,
                    "categoryId" to categoryId,
                    "from" to taskViewModel.fromState,
                )
            findNavController().navigate(R.id.pick_group_fragment, bundle)
        }
        binding.categoryValue.setOnClickListener {
            // The category picker gets the currently selected groupId, which changes after a group
            // pick.
            val bundle =
                bundleOf(
                    "isCopyTask" to true,
                    "groupId" to groupId,
                )
            findNavController().navigate(
                R.id.action_to_pick_category,
                bundle,
            )
        }

        // Save handling lives in CopyTaskClickListener, which receives this fragment and can read
        // the fields kept here.
        binding.saveButton.setOnClickListener(CopyTaskClickListener(this, 3))
        binding.moreAction.setOnClickListener {
            findFabActionSheetBottomDialog().show(parentFragmentManager, "more")
        }

        // Registered after the argument values are applied, so when the view is recreated a stored
        // pick is re-delivered and overrides them; observers stop with the view lifecycle.
        findNavController().currentBackStackEntry
            ?.savedStateHandle?.getLiveData<CreationGroupModel>(
                "selectedGroup",
            )?.observe(viewLifecycleOwner) {
                groupId = it.groupId
                binding.groupValue.text = it.groupdata.name
            }
        findNavController().currentBackStackEntry
            ?.savedStateHandle?.getLiveData<Category>(
                "selectedCategory",
            )?.observe(viewLifecycleOwner) {
                categoryId = it.categoryId
                binding.categoryValue.text = it.categoryName
            }
    }
}
