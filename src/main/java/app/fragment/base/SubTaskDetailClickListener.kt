/*
 * Routes each click on the subtask detail screen to one action, chosen by the caseIndex fixed when
 * the listener is built, so a single class can serve many views that are each given their own
 * index. Every branch runs inside fragment.apply and reads or writes the fragment's own state,
 * such as backStackModel, navArgs, likesCount, isLiked and requestAccessText. Most branches then
 * navigate through the fragment's NavController, passing either a Bundle or generated directions.
 * Most of the navigation branches catch exceptions and log them under the fragment's logTag, so a
 * failed navigation leaves the screen as it was.
 */
package app.fragment.base

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.taskdetail.actions.accessRequestCoroutine
import kotlinx.coroutines.launch
import android.support.v4.media.session.a_2
import app.annotation.Logger
import android.view.View
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment

/**
 * caseIndex is read on every click and never changed; the values 0 to 12 each pick an action, and
 * any other value falls through to the request-access branch.
 */
class SubTaskDetailClickListener(private val fragment: SubTaskDetailFragment,private val caseIndex:Int):View.OnClickListener{
    override fun onClick(v: View?) {
        when(caseIndex){
            0->fragment.apply {
                try {
                    // backStackModel is nullable, and calling toString() on a null value gives the
                    // text "null", so the priority screen receives "null" under priorityId rather
                    // than the code throwing.
                    val groupId = backStackModel?.priority.toString()
                    val bundle = Bundle().apply {
                        putString("priorityId",groupId)
                    }
                    // This branch navigates with a raw action id and a Bundle, whereas case 1 uses
                    // generated directions.
                    val navDirections = R.id.action_navigation_subtask_detail_to_navigation_priority

                    // If the fragment has no view, navigation is skipped and nothing is logged.
                    view?.let {
                        it.findNavController().navigate(navDirections,bundle)
                    }
                }catch (e:Exception){
                    Logger.e(logTag, e.message)
                }

            }

            1->fragment.apply {
                try {
                    val groupID = backStackModel?.groupId.toString()
                    val taskStatus = backStackModel?.taskStatus.toString()
                    // Both values pass through toString(), so a null backStackModel sends the text
                    // "null" for each of them.
                    val navDirections = ToStatusBottomSheetDirections(groupID, taskStatus)

                    view?.let {
                        it.findNavController().navigate(navDirections)
                    }
                }catch (e:Exception){
                    Logger.e(logTag, e.message)
                }

            }
            2->fragment.apply {
                // The IS_MULTIPLE_ASSIGNEE preference, read with a default of false, chooses
                // between the single-assignee sheet and the add-assignee sheet, which is given the
                // current assignee list.
                if (!(a_2.preferences?.getBoolean("IS_MULTIPLE_ASSIGNEE",false) as Boolean))
                {
                    try {
                        val group = navArgs.groupId
                        // The local map named view shadows the fragment's view property inside
                        // this block, which is why the real view is reached through fragment.view
                        // below.
                        val view:HashMap<String,String> = HashMap()
                        if (group == null) {
                            // This throw sits inside the try, so a null groupId is only logged and
                            // no navigation happens.
                            throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
                        }

                        view.put("groupId",group)
                        // From this screen, assigneeId is always sent as an empty string.
                        view.put("assigneeId","")
                        fragment.view?.let {
                            it.findNavController().navigate(
                                R.id.action_navigation_subtask_detail_to_bottom_sheet_assignee, Bundle().apply {
                                    if (view.containsKey("groupId")){
                                        putString("groupId",view["groupId"]                          )
                                    }
                                    if (view.containsKey("assigneeId")){
                                        putString("assigneeId",view["assigneeId"]                          )
                                    }
                                })
                        }
                    }catch (e:Exception){
                        Logger.e(logTag, e.message)
                    }
                }
                else
                {
                    // The fragment's assigneeList is copied into an array so the existing
                    // assignees can travel in the Bundle as a parcelable array.
                    val assignees:Array<OrgContacts> = assigneeList.toTypedArray()
                    val groupId = navArgs.groupId
                    val view:HashMap<String,Any> = HashMap()
                    view.put("assignees",assignees)
                    if (groupId == null) {
                        // This branch has no try around it, so the exception for a null groupId
                        // propagates out of onClick.
                        throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
                    }
                    view.put("groupId",groupId)
                    fragment.view?.let {
                        it.findNavController().navigate(
                            R.id.action_navigation_subtask_detail_to_bottom_sheet_add_assignee, Bundle().apply {
                                if (view.containsKey("assignees")){
                                    // The cast restores the array type for putParcelableArray;
                                    // this call compiles only because OrgContacts is Parcelable.
                                    putParcelableArray("assignees",view["assignees"] as Array<OrgContacts>?)
                                }
                                if (view.containsKey("groupId")){
                                    putString("groupId",view["groupId"] as String                          )
                                }
                            }
                        )
                    }
                }
            }

            // This case behaves the same as case 2, so a second view can open the same assignee
            // flow.
            3->fragment.apply {
                if (!(a_2.preferences?.getBoolean("IS_MULTIPLE_ASSIGNEE",false) as Boolean))
                {
                    try {
                        val group = navArgs.groupId
                        val view:HashMap<String,String> = HashMap()
                        if (group == null) {
                            throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
                        }

                        view.put("groupId",group)
                        view.put("assigneeId","")

                        fragment.view?.let {
                            it.findNavController().navigate(
                                R.id.action_navigation_subtask_detail_to_bottom_sheet_assignee, Bundle().apply {
                                    if (view.containsKey("groupId")){
                                        putString("groupId",view["groupId"]                          )
                                    }
                                    if (view.containsKey("assigneeId")){
                                        putString("assigneeId",view["assigneeId"]                          )
                                    }
                                })
                        }
                    }catch (e:Exception){
                        Logger.e(logTag, e.message)
                    }
                }
                else
                {
                    val assignees:Array<OrgContacts> = assigneeList.toTypedArray()
                    val groupId = navArgs.groupId
                    val view:HashMap<String,Any> = HashMap()
                    view.put("assignees",assignees)
                    if (groupId == null) {
                        throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
                    }
                    view.put("groupId",groupId)
                    fragment.view?.let {
                        it.findNavController().navigate(
                            R.id.action_navigation_subtask_detail_to_bottom_sheet_add_assignee, Bundle().apply {
                                if (view.containsKey("assignees")){
                                    putParcelableArray("assignees",view["assignees"] as Array<OrgContacts>?)
                                }
                                if (view.containsKey("groupId")){
                                    putString("groupId",view["groupId"] as String                          )
                                }
                            }
                        )
                    }
                }
            }


            4->fragment.apply {
                // Case 4 passes 1 and case 5 passes 0 to openDatePicker; the fragment decides
                // which date each value edits.
                openDatePicker(1)

            }

            5->fragment.apply {
                openDatePicker(0)

            }

            6->fragment.apply {
                val comments = HashMap<String, String>()

                comments["View_Comments"] = "subtask detail"
                // The analytics event is recorded before the comments open; case 8 repeats exactly
                // this for another view.
                SubTaskDetailFragment.trackEvent("Task_Detail-Task",comments)
                handleCommentsOpen()
            }

            7->fragment.apply {
                try {
                    val imageVal:HashMap<String,String> = HashMap()
                    val file: String
                    file = ""
                    imageVal["image_val"] = file
                    // This uses fragment.findNavController() rather than going through the view,
                    // so a missing NavController throws here, and the catch logs it.
                    fragment.findNavController().navigate(R.id.toImageViewBack, Bundle().apply {
                        if (imageVal.containsKey("image_val")) {
                            putString("image_val", imageVal["image_val"])
                        }
                    })
                }catch (e:Exception){
                    Logger.e(logTag, e.message)
                }
            }

            8->fragment.apply {
                val comments = HashMap<String, String>()

                comments["View_Comments"] = "subtask detail"
                SubTaskDetailFragment.trackEvent("Task_Detail-Task",comments)
                handleCommentsOpen()

            }

            9->fragment.apply {
                val comments = HashMap<String, String>()

                comments["View_Likes"] = "subtask detail"
                // The event is tracked outside the try, so it is recorded even when the navigation
                // below fails.
                SubTaskDetailFragment.trackEvent("Task_Detail-Task",comments)

                try {


                    // likesCount is sent along with groupId and entityId, so the likes sheet gets
                    // the same count this screen shows.
                    fragment.findNavController().navigate(
                        ToLikesBottomSheetDirections(navArgs.groupId, navArgs.entityId, likesCount)
                    )
                }catch (e:Exception){
                    Logger.e(logTag, e.message)
                }
            }


            10->fragment.apply {
                val comments = HashMap<String, String>()

                comments["View_Invites"] = "subtask detail"
                SubTaskDetailFragment.trackEvent("Task_Detail-Task",comments)
                // Cases 10 and 11 are identical: each records View_Invites and then calls
                // handleBadgeRefresh.
                handleBadgeRefresh()

            }

            11->fragment.apply {
                val comments = HashMap<String, String>()

                comments["View_Invites"] = "subtask detail"
                SubTaskDetailFragment.trackEvent("Task_Detail-Task",comments)
                handleBadgeRefresh()

            }

            12->fragment.apply {
                val comments = HashMap<String, String>()

                comments["Liked_From"] = "subtask detail"
                SubTaskDetailFragment.trackEvent("Task_Detail-Task",comments)
                // likesCount is held as a string; the value "0" short-circuits to 0, and any other
                // value is parsed with toInt().
                val value = if(likesCount!="0") likesCount.toInt() else 0

                // refreshTask receives isLiked before it is flipped, that is, the state the user
                // is leaving.
                taskViewmodel.refreshTask(navArgs.groupId,navArgs.entityId,selectedId, isLiked)

                // The count is updated locally. For example, "5" with isLiked false becomes "6".
                // With isLiked true, a count of 1 or less becomes "0", and any higher count drops
                // by one, so "5" becomes "4".
                setLiked(!isLiked)
                if (!isLiked)
                    setLikesCount((value +1).toString())
                else
                    if (value <=1)
                        setLikesCount("0")
                    else

                        setLikesCount((value-1).toString())
                // The field is flipped only after the count update, because the branch above must
                // read the old value.
                isLiked = !isLiked
            }

            else -> fragment.apply {
                // A request is sent only while the label still reads Request Access; once it
                // changes to Access Requested, later clicks do nothing.
                if(requestAccessText == "Request Access")
                {


                    requestAccessText = "Access Requested"
                    // binding2 is asserted non-null, so this branch needs the fragment's binding
                    // to be present.
                    binding2!!.sectionBinding.actionButton.text = requestAccessText
                    // The request runs in the view model's scope, so it continues after this click
                    // handler returns.
                    taskViewmodel.viewModelScope.launch { accessRequestCoroutine(taskViewmodel, navArgs.groupId, navArgs.entityId) }


                }
            }
        }

    }
}
