/*
 * Dispatches on kind to one of nine reactions for the sub-task detail screen, each casting p1 to
 * the payload it expects: back navigation, access-request and update results, deletion, the
 * assignee list, a single assignee, the comment count, the tag list and status colours. Most
 * branches write straight into frag.binding2 and throw if it is null. The two assignee branches
 * queue their view work as coroutines in lifecycleScope and hand it to AssigneeEmptyState or
 * SubTaskAdapterAttach. Any kind above 7 falls to the last branch, which expects an ApiResult of
 * custom statuses.
 */
package app.fragment.base

import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.taskdetail.actions.LoadTaskDetailsAction
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import app.creation.ui.OrgContactsAdapter
import app.listadapters.TagAdapter
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.annotation.Logger
import navigation.NavHelper
import util.ViewUtils

/** Callbacks of [SubTaskDetailFragment]; [kind] selects which one runs. */
class SubTaskDetailCallback(
    val frag: SubTaskDetailFragment,
    val kind: Int,
) : (Any?) -> Unit {

    /**
     * A payload of the wrong type for the chosen kind throws ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when(kind){
            0 -> {

                SubTaskDetailFragment.handleBackNavigation(frag)

            }
            1 -> {

                val liveEvent = p1 as ApiResult<*>
                // Only data equal to Boolean true counts as success; false, null or any other
                // value shows the failure toast.
                if (liveEvent.data == true) {
                    Toast.makeText(frag.context, "Access Requested.", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(frag.context, "Unable to request access.", Toast.LENGTH_SHORT).show()
                }

            }
            2 -> {

                Logger.log("deleteId ->", p1 as String, "message")
                // navArgs.entityId, not p1, goes to the previous entry's savedStateHandle before
                // popping, since after popBackStack that entry would be the current one; the
                // earlier screen can then read deleteId. With no previous entry it just pops.
                val entry = NavHelper.findNavController(frag).previousBackStackEntry
                if (entry != null) {
                    val handle = entry.savedStateHandle
                    if (handle != null) {
                        handle["deleteId"] = frag.navArgs.entityId
                    }
                }
                NavHelper.findNavController(frag).popBackStack()

            }
            3 -> {

                @Suppress("UNCHECKED_CAST")
                val contacts = p1 as List<OrgContacts>
                if (contacts.isNotEmpty()) {
                    frag.assigneeList = contacts as java.util.ArrayList<OrgContacts>
                    // The adapter sits in a Ref.ObjectRef so the coroutine can read it, and the
                    // fragment is set as its callback.
                    val adapter = Ref.ObjectRef<OrgContactsAdapter>()
                    adapter.element = OrgContactsAdapter().apply {
                        callback = frag
                    }
                    adapter.element.submitList(contacts.toList())
                    // The attach runs in a coroutine on lifecycleScope, which is cancelled if the
                    // fragment's lifecycle is destroyed first.
                    frag.lifecycleScope.launch {
                        SubTaskAdapterAttach(frag, adapter).run()
                    }
                } else {
                    frag.lifecycleScope.launch {
                        AssigneeEmptyState(frag).run()
                    }
                }

            }
            4 -> {

                val contacts = p1 as OrgContacts?

                if (contacts?.name.isNullOrEmpty()) {
                    frag.lifecycleScope.launch {
                        AssigneeEmptyState(frag).run()
                    }

                } else {
                    frag.lifecycleScope.launch {
                        // The remove icon is shown only when a name is present, the reverse of
                        // AssigneeEmptyState.
                        frag.binding2!!.assigneeNameText.text = contacts?.name
                        ViewUtils.visible(frag.binding2!!.removeAssigneeIcon)
                    }

                }

            }
            5 -> {

                val updateResponse = p1 as ApiResult<*>
                if (updateResponse is Success) {
                    // context?.let skips the toast when the fragment has no context.
                    frag.context?.let { Toast.makeText(it,frag.getString(R.string.UPDATE_REQUEST_SUCCESS), Toast.LENGTH_SHORT).show() }
                    val model = frag.taskViewmodel
                    // Reloading runs in the view model's scope, so it is not tied to the fragment;
                    // details are fetched again using the group and entity ids from navArgs.
                    model.viewModelScope.launch {
                        LoadTaskDetailsAction(model, frag.navArgs.groupId, frag.navArgs.entityId).execute()
                    }
                } else if (updateResponse is ApiErrorResult) {
                    frag.context?.let { Toast.makeText(it,frag.getString(R.string.UPDATE_REQUEST_FAILED), Toast.LENGTH_SHORT).show() }
                }else if (updateResponse is Loading){
                    // Loading also toasts; any other ApiResult type does nothing.
                    frag.context?.let { Toast.makeText(it,frag.getString(R.string.UPDATE_REQUEST_LOADING), Toast.LENGTH_SHORT).show() }
                }

            }
            6 -> {

                val liveEvent = p1 as String
                // Only an empty string or exactly "0" hides the count, so "3" is shown but " 0"
                // would be shown as is; the divider goes INVISIBLE, keeping its space, while the
                // count text goes GONE.
                if (liveEvent.isEmpty() || liveEvent == "0") {
                    ViewUtils.invisible(frag.binding2!!.commentDivider)
                    frag.binding2!!.commentCountText.visibility = View.GONE
                } else {
                    ViewUtils.visible(frag.binding2!!.commentDivider)
                    ViewUtils.visible(frag.binding2!!.commentCountText)
                    frag.binding2!!.commentCountText.text = liveEvent
                }

            }
            7 -> {

                val work = p1 as ArrayList<*>
                if (work.isNotEmpty()) {
                    ViewUtils.invisible(frag.binding2!!.emptyStateText)
                    ViewUtils.visible(frag.binding2!!.checklistView)
                    // A new TagAdapter is built on each call and attached before submitList; the
                    // unchecked cast expects TagResponse elements.
                    val checklistAdapter = TagAdapter()
                    frag.binding2!!.checklistView.adapter = checklistAdapter
                    checklistAdapter.clickListener = frag
                    checklistAdapter.submitList(work.toList() as List<TagResponse>)
                } else {
                    ViewUtils.visible(frag.binding2!!.emptyStateText)
                    frag.binding2!!.checklistView.visibility = View.INVISIBLE
                }

            }
            else -> {

                // Null data, a null task, or an error or loading result leave the colours
                // unchanged.
                val updateResponse = p1 as ApiResult<*>
                when (updateResponse) {
                    is Success -> {
                        @Suppress("UNCHECKED_CAST")
                        val statuses = updateResponse.data as List<CustomStatusResponse>?
                        if (statuses != null) {
                            val sti = frag.tasks
                            if (sti != null) {
                                for (response in statuses) {
                                    // Every status whose id matches the task's status recolours
                                    // both views, so with duplicate ids the last match wins;
                                    // Color.parseColor throws IllegalArgumentException on an
                                    // unparseable colour string.
                                    if (sti.status == response.statusId) {
                                        frag.binding2!!.linkText.setTextColor(
                                            Color.parseColor(response.statusColour)
                                        )
                                        frag.binding2!!.tagIcon.setColorFilter(
                                            Color.parseColor(response.statusColour)
                                        )
                                    }
                                }
                            }
                        }
                    }

                    is ApiErrorResult -> {
                    }

                    is Loading -> {

                    }
                }

            }
        }
    }
}
