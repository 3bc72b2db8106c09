/*
 * Handles the tags bottom sheet result: it diffs the returned tags against the screen's selected
 * tags, applies the additions and removals, asks the task detail view model to sync them, then
 * refreshes the screen's tag id list and the initial task's label, and logs an edit event.
 */
package app.taskdetail.ui

import android.os.Bundle
import android.support.v4.media.session.a_2
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import app.taskdetail.actions.syncTags

class TagsResultListener(
    private val screen: TaskDetailScreen
) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, result: Bundle) {
        // A result without this list leaves all screen state unchanged.
        val tags = result.getParcelableArrayList<TagResponse>("TagsBottomSheet")
        if (tags != null) {
            val selectedTags = screen.selectedTags
            // Set differences rely on TagResponse equality; for returned {A, B} and selected {B,
            // C}, added is [A] and removed is [C].
            val added = tags.toSet().subtract(selectedTags.toSet())
            val removed = selectedTags.toSet().subtract(tags.toSet())
            val addedList = added.toList()
            val removedList = removed.toList()
            if (!addedList.isEmpty()) {
                selectedTags.addAll(addedList)
                for (tag in addedList) {
                    val backStack = screen.backStack
                    // Each pass replaces the previous copy, so after the loop backStack carries
                    // only the last tag; a null backStack stays null.
                    screen.backStack = backStack?.copy(
                        tag = mapOf(Pair("addLabel", tag)),
                        taction = "addLabel"
                    )
                }
                // Sync runs once per non-empty list, each time with both lists.
                screen.taskDetailViewModel.syncTags(screen.backStack, addedList, removedList)
            }
            if (!removedList.isEmpty()) {
                selectedTags.removeAll(removedList)
                for (tag in removedList) {
                    val backStack = screen.backStack
                    screen.backStack = backStack?.copy(
                        tag = mapOf(Pair("deleteLabel", tag)),
                        taction = "deleteLabel"
                    )
                }
                screen.taskDetailViewModel.syncTags(screen.backStack, addedList, removedList)
            }
            screen.taskDetailViewModel.mutableAssigneeState.value = selectedTags
            val tagIds = ArrayList<String>()
            for (tag in selectedTags) {
                tagIds.add(tag.tagId.toString())
            }
            screen.tags = tagIds
            val label = screen.initialTaskData?.myAct
            if (label != null) {
                label.label = screen.tags
            }
            val params = HashMap<String, String>()
            val childCount = screen.binding!!.checklistView.childCount
            // True when the checklist view has at least one child.
            params["Has_Tags_Changed"] = (childCount != 0).toString()
            a_2.a("Task_Edit-Task", params)
        }
    }
}
