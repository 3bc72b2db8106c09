package app.fragment.base

import android.os.Bundle
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment

class TagsResultLambda(private val fragment: SubTaskDetailFragment) : Function2<String, Bundle, Unit> {
    override fun invoke(
        key: String,
        okBundle: Bundle,
    ) {
        // Without a TagsBottomSheet list in the bundle, labels, backStack and tracking stay
        // unchanged.
        okBundle.getParcelableArrayList<TagResponse>("TagsBottomSheet")?.let { tags ->
            val oldList = fragment.labels
            // Set differences: with old {a, b} and returned {b, c}, c is added and a removed;
            // duplicates collapse.
            val addedTags = (tags.toSet() - oldList.toSet()).toList()
            val removedTags = (oldList.toSet() - tags.toSet()).toList()
            val labels = fragment.labels
            if (addedTags.isNotEmpty()) {
                labels.addAll(addedTags)

                // Each pass overwrites allTagsAffected, so backStack records only the last added
                // tag; a null backStack stays null.
                for (label in addedTags) {
                    fragment.backStack =
                        fragment.backStack?.copy(
                            changeReason = "addLabel",
                            allTagsAffected = listOf(Pair("addLabel", label)),
                        )
                }
                fragment.labelViewModel().updateLabels(
                    fragment.backStack,
                    addedTags,
                    removedTags,
                )
            }
            if (removedTags.isNotEmpty()) {
                labels.removeAll(removedTags)

                for (label in removedTags) {
                    fragment.backStack =
                        fragment.backStack?.copy(
                            changeReason = "deleteLabel",
                            allTagsAffected = listOf(Pair("deleteLabel", label)),
                        )
                }
                // When tags are both added and removed, updateLabels runs twice with the same two
                // lists.
                fragment.labelViewModel().updateLabels(
                    fragment.backStack,
                    addedTags,
                    removedTags,
                )
            }

            fragment.labelViewModel().labelsLiveData.value = labels

            fragment.labelIds =
                labels.map { it.tagId.toString() } as ArrayList<String>
            val act = fragment.taskDetail?.myAct
            act?.label = fragment.labelIds
            SubTaskDetailFragment.S("Task_Edit-Task", hashMapOf(Pair("Has_Tags_Changed", (fragment.binding2!!.checklistView.childCount != 0).toString())))
        }
    }
}
