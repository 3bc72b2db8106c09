/*
 * Fragment-result listener for the tags bottom sheet. It compares the returned tags with the
 * fragment's tagList and applies the additions and removals to that list. It records the last
 * change in backStackModel and launches UpdateTaskLabels in the view model scope. Then it
 * publishes the list and the tag ids to the view model state and the task detail, and logs an
 * event.
 */
package app.fragment.base

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.taskdetail.actions.UpdateTaskLabels
import kotlinx.coroutines.launch
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment

class TagsResultLambda(private val fragment: SubTaskDetailFragment) : Function2<String, Bundle, Unit> {
    override fun invoke(
        key: String,
        okBundle: Bundle,
    ) {
        okBundle.getParcelableArrayList<TagResponse>("TagsBottomSheet")?.let { tags ->
            val oldList = fragment.tagList
            // The set differences drop duplicates. Example: old [A, B] and new [B, C] give added
            // [C] and removed [A].
            val addedTags = (tags.toSet() - oldList.toSet()).toList()
            val removedTags = (oldList.toSet() - tags.toSet()).toList()
            // addedTags and removedTags are new lists built before any change, so the edits below
            // cannot alter them.
            val labels = fragment.tagList
            if (addedTags.isNotEmpty()) {
                labels.addAll(addedTags)

                // Each pass overwrites backStackModel, so only the last added tag stays in it. A
                // null backStackModel stays null.
                for (label in addedTags) {
                    fragment.backStackModel =
                        fragment.backStackModel?.copy(
                            taction = "addLabel",
                            tag = mapOf(Pair("addLabel", label)),
                        )
                }
                // Each launch gets both diff lists. When tags were both added and removed,
                // UpdateTaskLabels is launched twice.
                fragment.taskViewmodel.viewModelScope.launch {
                    UpdateTaskLabels(
                    fragment.taskViewmodel, fragment.backStackModel,
                    addedTags,
                    removedTags,
                ).run() }
            }
            if (removedTags.isNotEmpty()) {
                labels.removeAll(removedTags)

                // As above, only the last removed tag is left in backStackModel.
                for (label in removedTags) {
                    fragment.backStackModel =
                        fragment.backStackModel?.copy(
                            taction = "deleteLabel",
                            tag = mapOf(Pair("deleteLabel", label)),
                        )
                }
                fragment.taskViewmodel.viewModelScope.launch {
                    UpdateTaskLabels(
                    fragment.taskViewmodel, fragment.backStackModel,
                    addedTags,
                    removedTags,
                ).run() }
            }

            // mutableAssigneeState receives the updated tag list.
            fragment.taskViewmodel.mutableAssigneeState.value = labels

            // Tag ids are stored as strings, so a null tagId becomes "null".
            fragment.labels =
                labels.map { it.tagId.toString() }
            val act = fragment.taskDetail?.myAct
            act?.label = fragment.labels
            // Has_Tags_Changed is sent as "true" or "false", depending on whether checklistView
            // has any child views.
            SubTaskDetailFragment.trackEvent("Task_Edit-Task", hashMapOf(Pair("Has_Tags_Changed", (fragment.binding2!!.checklistView.childCount != 0).toString())))
        }
    }
}
