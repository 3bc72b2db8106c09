/*
 * Handles a click on the move-task screen by the kind fixed at construction. Kind 0 navigates up,
 * kind 1 opens moveCategory with groupId and categoryId, and kind 2 opens moveGroup with groupId.
 * Any other kind validates the move, then calls detailMoreViewModel.moveTaskToCategory with the
 * task's own ids from args and the chosen target. It then observes moveResult and navigates up
 * once a value arrives. Unlike the copy listener, kind 1 here needs a category and kind 2 needs
 * only a group.
 */
package app.taskdetail.ui

import navigation.NavHelper
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.MoveTask

class MoveTaskClickListener(
    private val task: MoveTask,
    private val kind: Int
) : View.OnClickListener {

    /**
     * Holds the observer from the latest submit so the next submit can unregister it, and stays
     * null until the first submit.
     */
    private var resultObserver: Observer<Any?>? = null

    override fun onClick(view: View?) {

        when (kind) {

            0 -> {
                findNavController(task).navigateUp()
            }

            1 -> {

                val navController =
                    NavHelper.navController(task)

                // Both ids are checked before navigating, and a null one throws
                // IllegalArgumentException naming that argument.
                val groupId = task.groupId
                    ?: throw IllegalArgumentException(
                        "Argument \"groupId\" is marked as non-null but was passed a null value."
                    )
                val categoryId = task.categoryId
                    ?: throw IllegalArgumentException(
                        "Argument \"categoryId\" is marked as non-null but was passed a null value."
                    )

                navController.navigate(
                    R.id.action_moveTask_to_moveCategory,
                    Bundle().apply {
                        putString("groupId", groupId)
                        putString("categoryId", categoryId)
                    }
                )
            }

            2 -> {

                val navController =
                    NavHelper.navController(task)

                val groupId = task.groupId
                    ?: throw IllegalArgumentException(
                        "Argument \"groupId\" is marked as non-null but was passed a null value."
                    )

                navController.navigate(
                    R.id.action_moveTask_to_moveGroup,
                    Bundle().apply {
                        putString("groupId", groupId)
                    }
                )
            }

            else -> {

                // A move to the task's own group and category is refused.
                if (task.args.groupId == task.groupId && task.args.categoryId == task.categoryId) {

                    Toast.makeText(
                        task.context,
                        "Cannot move within the same category/group.",
                        Toast.LENGTH_SHORT
                    ).show()

                    return
                }

                // The title checks run only after the same-place check, so an unchanged target is
                // reported first even when the title is empty.
                if (task.binding.taskTitleInput.text.isNullOrEmpty()) {

                    Toast.makeText(
                        task.requireContext(),
                        R.string.details_movetask_notitle,
                        Toast.LENGTH_SHORT
                    ).show()

                    return
                }

                // Length 500 or more is refused: a 499-character title goes on, and a
                // 500-character one shows the length error.
                if (task.binding.taskTitleInput.text!!.length >= 500) {

                    Toast.makeText(
                        task.requireContext(),
                        R.string.details_movetask_titlelengtherror,
                        Toast.LENGTH_SHORT
                    ).show()

                    return
                }

                val viewModel =
                    task.detailMoreViewModel

                // A null or empty categoryId is sent as "-1". For example, with categoryId null
                // the call receives args.groupId, args.entityId, task.groupId and "-1".
                if (task.categoryId.isNullOrEmpty()) {

                    viewModel.moveTaskToCategory(
                        task.args.groupId,
                        task.args.entityId,
                        task.groupId,
                        "-1",
                        task.binding.taskTitleInput.text.toString(),
                        task.binding.checkBox.isChecked
                    )

                } else {

                    viewModel.moveTaskToCategory(
                        task.args.groupId,
                        task.args.entityId,
                        task.groupId,
                        task.categoryId,
                        task.binding.taskTitleInput.text.toString(),
                        task.binding.checkBox.isChecked
                    )
                }

                // Each submit builds a fresh observer and drops the previous one first, so
                // repeated taps leave a single observer on moveResult.
                resultObserver?.let { viewModel.moveResult.removeObserver(it) }
                val observer = Observer<Any?> {
                    findNavController(task).navigateUp()
                }
                resultObserver = observer
                // If moveResult already holds a value, LiveData hands it to this observer once the
                // owner is active, and that navigates up.
                viewModel.moveResult.observe(
                    task.viewLifecycleOwner,
                    observer
                )
            }
        }
    }
}
