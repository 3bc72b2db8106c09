/*
 * Applies one kind of bundle result to a SubTaskDetailFragment, with caseIndex choosing the kind:
 * comment or invite flags, an assignee list, a single contact or group member, an image URI, a
 * priority, or a status for any other index. Most branches copy fragment.backStackModel with a
 * details map and a taction name, then pass it to taskViewmodel.updateTask; several also update
 * bindings and send a "Task_Edit-Task" tracking event. Its (String, Bundle) -> Unit shape matches
 * a fragment result listener, and the fragment's binding2 must be non-null in the branches that
 * touch views.
 */
package app.fragment.base

import android.graphics.Color
import android.os.Bundle
import app.taskdetail.actions.updateTask
import android.support.v4.media.session.a_2
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.creation.ui.OrgContactsAdapter
import util.ViewUtils
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import com.zoho.mail.task.features.todolist.model.Glist
import kotlinx.coroutines.launch

class SubTaskResultHandler(
    val fragment: SubTaskDetailFragment,
    val caseIndex: Int
) : Function2<String, Bundle, Unit> {

    /**
     * requestKey is ignored; only caseIndex, fixed at construction, selects the branch.
     */
    override fun invoke(requestKey: String, bundle: Bundle) {
        when (caseIndex) {
            0 -> {
                // Bundle.getBoolean returns false when the key is absent, and the value is written
                // to both the fragment field and the cached task detail.
                val disableComments = bundle.getBoolean("disableComments")
                fragment.allowComments = disableComments
                fragment.taskDetail?.gnrl?.allowComments = disableComments
            }
            1 -> {
                // The !! throws if the bundle has no list under this key.
                val assigneeList = bundle.getParcelableArrayList<OrgContacts>("SUBTASK_EDITED_ASSIGNEES_LIST")!!
                val isAssigneesEmpty = assigneeList.isEmpty()


                // An extra update with an empty assignee is sent only when the new list is empty
                // and the fragment previously had assignees; the general update below still runs
                // afterwards.
                if (isAssigneesEmpty == true && !fragment.assigneeList.isNullOrEmpty()) {
                    fragment.backStackModel = fragment.backStackModel?.copy(details = mapOf(
                            "assignee" to ""
                        ), taction = "changeAssignees"
                    )
                    fragment.taskViewmodel.updateTask(fragment.backStackModel)
                    val params = HashMap<String, String>()
                    params.put("Has_Assignee_Removed", "true")
                    a_2.a("Task_Edit-Task", params)
                }

                fragment.assigneeList = assigneeList

                // Each contactZuId must be numeric text, or toLong throws.
                val assigneesIds = fragment.assigneeList.map {
                    it.contactZuId.toLong()
                }
                var assignee = ""


                // Builds a comma-joined id string: ids 12 and 34 give "12,34", one id gives "12",
                // and an empty list leaves "".
                assigneesIds.forEach {
                    if (assignee == "") {
                        assignee = it.toString()
                    } else {
                        assignee += ",$it"
                    }
                }

                // A comma means more than one assignee, so "12,34" sends "changeAssignees" while
                // "12" or "" sends "changeAssignee".
                var actionType = "changeAssignee"
                if (assignee.contains(",", false)) {
                    actionType = "changeAssignees"
                }

                fragment.backStackModel = fragment.backStackModel?.copy(details = mapOf(
                        "assignee" to
                        assignee
                    ), taction = actionType
                )
                fragment.taskViewmodel.updateTask(fragment.backStackModel)

                val params = HashMap<String, String>()
                params.put("Has_Assignee_Changed", "true")
                // The same comma test sets Has_Multiple_Assignee.
                if(!assignee.contains(",", false)){
                    params.put("Has_Multiple_Assignee", "false")
                }
                else{
                    params.put("Has_Multiple_Assignee", "true")
                }
                SubTaskDetailFragment.trackEvent("Task_Edit-Task", params)

                // A copy of the list is submitted, so later reassignment of fragment.assigneeList
                // does not change the adapter's items.
                if (fragment.assigneeList.isNotEmpty()) {
                    // A non-empty list shows the recycler view, hides priorityText and attaches a
                    // new adapter.
                    fragment.binding2!!.recyclerView.visibility = View.VISIBLE
                    ViewUtils.hideView(fragment.binding2!!.priorityText)
                    val adapter = OrgContactsAdapter()
                    adapter.callback = fragment
                    adapter.submitList(fragment.assigneeList.toList())
                    fragment.lifecycleScope.launch {
                        // The adapter is handed over inside a Ref.ObjectRef, and the call runs in
                        // the fragment's lifecycleScope.
                        SubTaskAdapterAttach(fragment, kotlin.jvm.internal.Ref.ObjectRef<OrgContactsAdapter>().apply { element = adapter }).run()
                    }
                } else {
                    fragment.lifecycleScope.launch {
                        AssigneeEmptyState(fragment).run()
                    }
                }

            }

            2 -> {
                val lockInvites = bundle.getBoolean("refuseInvites")
                // The two fields hold opposite senses: refuseInvites true gives allowInvites false
                // but lockInvites true.
                fragment.allowInvites = !lockInvites
                fragment.taskDetail?.gnrl?.lockInvites = lockInvites
            }

            3 -> {
                val contact = bundle.getParcelable<OrgContacts>("CreationAssigneeBottomSheetFragment")

                // The contact's display name is shown, and its contactZuId is sent as the single
                // assignee; a missing parcelable makes the !! throw.
                fragment.binding2!!.priorityText.text = contact!!.displayName()
                fragment.backStackModel = fragment.backStackModel?.copy(details = mapOf(
                        "assignee" to contact.contactZuId
                    ), taction = "changeAssignee"
                )
                fragment.taskViewmodel.updateTask(fragment.backStackModel)


                val params = HashMap<String, String>()
                // Has_Assignee_Changed is "true" only when the shown display name is non-empty.
                params.put("Has_Assignee_Changed", fragment.binding2!!.priorityText.text.isNotEmpty().toString())
                SubTaskDetailFragment.trackEvent("Task_Edit-Task", params)
            }

            4 -> {
                val contact = bundle.getParcelable<Glist>("zGroup_member")
                // The group member's fn is shown, and its zid is converted to text as the
                // assignee.
                fragment.binding2!!.priorityText.text = contact!!.fn
                fragment.backStackModel = fragment.backStackModel?.copy(details = mapOf(
                        "assignee" to contact.zid.toString()
                    ), taction = "changeAssignee"
                )
                fragment.taskViewmodel.updateTask(fragment.backStackModel)
            }



            5 -> {
                val galleryImageUri = bundle.getString("image_uri")

                // The upload starts only for a non-empty URI.
                if(!galleryImageUri.isNullOrEmpty() && galleryImageUri.length>0){

                    fragment.attachmentViewModel.uploadAttachment(
                        galleryImageUri,
                        fragment.navArgs.groupId,
                        fragment.navArgs.entityId
                    )
                    // Removing existing observers first keeps repeated image results from stacking
                    // several observers on the same LiveData.
                    fragment.attachmentViewModel.attachmentState
                        .removeObservers(fragment.viewLifecycleOwner)
                    fragment.attachmentViewModel.attachmentState
                        .observe(fragment.viewLifecycleOwner, Observer(SubTaskDetailCallback(fragment, 5)))
                }
            }

            6 -> {
                val priority = bundle.getString("PriorityBottomSheetFragment")
                // The priority label from the bundle is shown before updatePriorityView runs.
                fragment.binding2!!.commentText.text = priority
                fragment.updatePriorityView()
                fragment.backStackModel =
                    fragment.backStackModel?.copy(details = mapOf("priority" to fragment.getPriorityValue(priority).toString()
                        ), taction = "changePriority"
                    )
                // The converted priority is set on the model's priority field as well as in the
                // details map, so both carry the same value.
                fragment.backStackModel?.priority = fragment.getPriorityValue(priority).toString()
                fragment.taskViewmodel.updateTask(fragment.backStackModel)

                val params = HashMap<String, String>()
                params.put("Has_Priority_Changed", fragment.binding2!!.commentText.text.isNotEmpty().toString())
                SubTaskDetailFragment.trackEvent("Task_Edit-Task", params)

            }

            else -> {
                // This branch handles every caseIndex other than 0 to 6.
                val status: CustomStatusResponse? = bundle.getParcelable("StatusBottomSheetFragment")

                fragment.binding2!!.reminderText.setTextColor(Color.parseColor(status?.statusColour))

                fragment.binding2!!.attachmentIcon.setImageResource(
                    when {
                        // Only statusId "3" gets the checked icon; "1", "2" and any other id get
                        // the empty circle.
                        status?.statusId == "1" -> {
                            R.drawable.ic_tasks_circle_empty
                        }
                        status?.statusId == "2" -> {
                            R.drawable.ic_tasks_circle_empty
                        }
                        status?.statusId == "3" -> {
                            R.drawable.ic_task_checked
                        }
                        else -> {
                            R.drawable.ic_tasks_circle_empty
                        }
                    }
                )
                fragment.binding2!!.attachmentIcon.setColorFilter(Color.parseColor(status?.statusColour))
                fragment.binding2!!.reminderText.text = status?.statusName

                // The model is copied with changeStatus details only for a non-null status.
                if (status != null) {
                    fragment.backStackModel = fragment.backStackModel?.copy(details = mapOf(
                            "status" to status.statusId
                        ), taction = "changeStatus"
                    )
                }
                fragment.backStackModel?.taskStatus = status!!.statusId
                fragment.taskViewmodel.updateTask(fragment.backStackModel)

                // The cached task detail receives the new status id too.
                fragment.taskDetail?.tasks?.status = status?.statusId

                val params = HashMap<String, String>()
                params.put("Has_Status_Changed", fragment.binding2!!.reminderText.text.isNotEmpty().toString())
                SubTaskDetailFragment.trackEvent("Task_Edit-Task", params)

                // Publishes the new status id together with the subtask's entityId under
                // "subtask_customStatus_update".
                fragment.setFragmentResult("subtask_customStatus_update",

                    bundleOf(
                        Pair(
                            "customStatus",
                            status?.statusId
                        )
                    , Pair(
                            "subtaskId",
                            fragment.navArgs.entityId
                        )
                    ))
            }
        }
    }
}
