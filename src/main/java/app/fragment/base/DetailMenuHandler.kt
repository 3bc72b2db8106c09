/*
 * Handles the toolbar menu of two task detail screens, and menuKind picks which one: 0 treats the
 * fragment as a SubTaskDetailFragment and any other value treats it as a TaskDetailScreen.
 * onCreateMenu inflates the same menu resource for both. onMenuItemSelected sends the more item to
 * that screen's edit destination with a bundle of task fields, and sends the home item to that
 * screen's back handling. The cast follows menuKind, so a fragment of the other type throws a
 * ClassCastException on the first click.
 */
package app.fragment.base

import com.zoho.mail.task.R
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.annotation.Logger
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import navigation.NavHelper
import util.ViewUtils

class DetailMenuHandler(private val fragment: Fragment, private val menuKind: Int) : androidx.core.view.MenuProvider {
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (menuKind) {
            0 -> {
                val f = fragment as SubTaskDetailFragment
                // Only the more item is gated. For example, with isProgressVisible true and itemId
                // equal to more, the condition is false and the click is consumed by returning
                // true without navigating; home still goes through because its itemId differs from
                // more.
                if ((!f.isProgressVisible && !f.isRestricted) || item.itemId != R.id.more) {
                    when (item.itemId) {
                        R.id.more -> {
                            SubTaskDetailFragment.trackEvent("Task_Detail-Task", hashMapOf("More" to "subtask detail"))
                            // Packs the group, entity and bucket ids from the nav args together
                            // with the screen's permission, watch, archive, title and category
                            // state for the edit screen to read.
                            val bundle = ViewUtils.makeBundle(
                                "groupId" to f.navArgs.groupId,
                                "entityId" to f.navArgs.entityId,
                                "allowComments" to f.allowComments,
                                "owner" to f.showDeleteFlag,
                                "allowInvites" to f.allowInvites,
                                "watch" to f.isWatching,
                                "archive" to f.isArchived,
                                "tasktitle" to f.originalTitle,
                                "bucketKey" to f.navArgs.bucketKey,
                                "groupName" to f.ownerText,
                                "categoryName" to f.selectedCategoryName,
                                "categoryId" to f.taskDetail?.tasks?.categoryId,
                                "fromState" to f.showErrorState,
                                "canEdit" to f.canEdit
                            )
                            // findNavController or navigate can throw, for example when the
                            // current destination has no such action; the exception is swallowed
                            // and nothing is logged.
                            try {
                                NavHelper.findNavController(f).navigate(R.id.action_subTaskDetailFragment_to_subTaskDetailEdit, bundle)
                            } catch (e: Exception) {
                                // navigation failures are ignored
                            }
                            // Returns true even when navigation failed, so the click still counts
                            // as handled.
                            true
                        }
                        android.R.id.home -> {
                            SubTaskDetailFragment.handleBackNavigation(f)
                            true
                        }
                        else -> false
                    }
                } else true
            }
            else -> {
                val f = fragment as TaskDetailScreen
                // Same gate as the subtask branch: while an error is shown or a sync is running,
                // more is consumed and does nothing.
                if ((!f.isErrorShown && !f.isSyncing) || item.itemId != R.id.more) {
                    when (item.itemId) {
                        R.id.more -> {
                            android.support.v4.media.session.a_2.a("Task_Detail-Task", hashMapOf("More" to "task detail"))
                            val bundle = ViewUtils.makeBundle(
                                "groupId" to f.navArgs.groupId,
                                "entityId" to f.navArgs.entityId,
                                "allowComments" to f.allowComments,
                                "owner" to f.isEditable,
                                "allowInvites" to f.allowInvites,
                                "watch" to f.isLikeable,
                                "archive" to f.isEditAllowed,
                                "tasktitle" to f.originalTitle,
                                "bucketKey" to f.navArgs.bucketKey,
                                "groupName" to f.binding!!.groupNameText.text.toString(),
                                "categoryName" to f.currentGroupName,
                                "categoryId" to f.lastSummary,
                                "fromState" to f.screenTag,
                                "canEdit" to f.canEdit
                            )
                            // Here a navigation failure is logged with its message instead of
                            // being silently dropped, and the click is still reported as handled.
                            try {
                                NavHelper.findNavController(f).navigate(R.id.action_taskDetailScreen3_to_taskEdit, bundle)
                            } catch (e: Exception) { Logger.log("menu click -> ", e.message, "message") }
                            true
                        }
                        android.R.id.home -> {
                            // Back goes through the save-title dialog, where the subtask branch
                            // uses handleBackNavigation instead.
                            f.showSaveTitleDialog()
                            true
                        }
                        else -> false
                    }
                } else true
            }
        }
    }
    /**
     * Both screen kinds share this one menu resource, and menuKind is not checked here.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.task_detail_screen_menu, menu)
    }
}
