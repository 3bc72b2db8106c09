/*
 * Handles a click on the copy-task screen, with the action chosen by the kind fixed at
 * construction. Kind 0 navigates up, kind 1 opens the copyGroup destination with groupId, and kind
 * 2 opens copyCategory with groupId and categoryId. Any other kind checks the title, then sends
 * the task through detailMoreViewModel.moveTaskToGroup. It then registers copyObserver on
 * copyResult, so the screen navigates up once a value arrives. One listener instance owns one
 * observer, which is reused across clicks.
 */
package app.taskdetail.ui

import navigation.NavHelper
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.CopyTask

class CopyTaskClickListener(
    private val task: CopyTask,
    private val kind: Int
) : View.OnClickListener {

    /**
     * Kept as a single field so each submit can unregister this same instance before registering
     * it again. Any emitted value, whatever its content, triggers the navigation.
     */
    private val copyObserver = Observer<Any?> {
        findNavController(task).navigateUp()
    }

    override fun onClick(view: View?) {

        when (kind) {

            0 -> {
                findNavController(task).navigateUp()
            }

            1 -> {

                val navController =
                    NavHelper.navController(task)

                // A null groupId throws IllegalArgumentException before any navigation, so the
                // destination never receives a missing argument.
                val groupId = task.groupId
                    ?: throw IllegalArgumentException(
                        "Argument \"groupId\" is marked as non-null but was passed a null value."
                    )

                navController.navigate(
                    R.id.action_copyTasks_to_copyGroup,
                    Bundle().apply {
                        putString(
                            "groupId",
                            groupId
                        )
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
                val categoryId = task.categoryId
                    ?: throw IllegalArgumentException(
                        "Argument \"categoryId\" is marked as non-null but was passed a null value."
                    )

                navController.navigate(
                    R.id.action_copyTasks_to_copyCategory,
                    Bundle().apply {
                        putString(
                            "groupId",
                            groupId
                        )
                        putString(
                            "categoryId",
                            categoryId
                        )
                    }
                )
            }

            else -> {

                if (task.binding.titleInput.text.isNullOrEmpty()) {

                    Toast.makeText(
                        task.requireContext(),
                        R.string.details_movetask_notitle,
                        Toast.LENGTH_SHORT
                    ).show()

                    return
                }

                // Titles of 500 characters or more are refused: a 499-character title goes on, and
                // a 500-character one shows the length error and returns.
                if (task.binding.titleInput.text!!.length >= 500) {

                    Toast.makeText(
                        task.requireContext(),
                        R.string.details_movetask_titlelengtherror,
                        Toast.LENGTH_SHORT
                    ).show()

                    return
                }

                val viewModel =
                    task.detailMoreViewModel

                // A null or empty categoryId is sent as "-1", otherwise the chosen categoryId is
                // passed. The source ids come from taskViewModel and the target groupId from the
                // task.
                if (task.categoryId.isNullOrEmpty()) {

                    viewModel.moveTaskToGroup(
                        task.taskViewModel.groupId,
                        task.taskViewModel.entityId,
                        task.groupId,
                        "-1",
                        task.binding.titleInput.text.toString(),
                        task.binding.checkBox.isChecked
                    )

                } else {

                    viewModel.moveTaskToGroup(
                        task.taskViewModel.groupId,
                        task.taskViewModel.entityId,
                        task.groupId,
                        task.categoryId,
                        task.binding.titleInput.text.toString(),
                        task.binding.checkBox.isChecked
                    )
                }

                // Removing before observing keeps one registration of copyObserver across repeated
                // clicks, tied to the current viewLifecycleOwner. A value that copyResult already
                // holds is delivered to the observer as soon as it registers while the owner is
                // active.
                viewModel.copyResult.removeObserver(copyObserver)
                viewModel.copyResult.observe(
                    task.viewLifecycleOwner,
                    copyObserver
                )
            }
        }
    }
}
