/*
 * Handles clicks for several screens with one listener. The action code picks how owner, item,
 * payload and extra are cast and what runs. Codes 0 and 1 open a private comment's element menu.
 * Codes 2 and 3, set by the secondary constructors, delete a private comment through the
 * fragment's view model. Code 4 toggles a subtask's status, and any other code removes an
 * attachment through a built request URL. A code paired with the wrong objects fails with
 * ClassCastException only when clicked. Each delete path launches its coroutine and then
 * immediately reports, updates the empty state and dismisses, without awaiting the result.
 */
package app.comments

import android.app.Dialog
import android.net.Uri
import android.support.v4.media.session.a_2
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.viewModelScope
import app.annotation.SwitchCallback
import app.comments.viewmodel.deletePrivateComment
import app.taskdetail.actions.UpdateStatusAction
import androidx.navigation.Navigation
import com.bumptech.glide.d_2
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.features.common.attachments.view.AttachmentViewerFragment
import com.zoho.mail.task.features.taskdetail.comments.data.Attachment
import com.zoho.mail.task.features.taskdetail.comments.data.PrivateElement
import com.zoho.mail.task.features.taskdetail.comments.view.PostPrivateCommentsListFragment
import com.zoho.mail.task.features.taskdetail.comments.view.PrivateReplyfragment
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.data.Tasks
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import databinding.PrivateCommentItemBinding
import kotlinx.coroutines.launch
import listeners.CommentListener
import urls.UriBuilders
import java.util.HashMap

// The action code decides how the four held objects are interpreted.
class DialogActionListener(
    val owner: Any,
    val item: Any,
    val payload: Any,
    val extra: Any,
    val action: Int
) :
    View.OnClickListener {

    /**
     * This constructor fixes code 2, which deletes with the second argument true. The
     * PrivateReplyfragment variant below fixes code 3, which passes false.
     */
    constructor(
        fragment: PostPrivateCommentsListFragment,
        privateElement: PrivateElement,
        onDeleted: (Boolean) -> Unit,
        dialog: Dialog
    ) : this(fragment, privateElement, onDeleted, dialog, 2)

    constructor(
        fragment: PrivateReplyfragment,
        privateElement: PrivateElement,
        onDeleted: (Boolean) -> Unit,
        dialog: Dialog
    ) : this(fragment, privateElement, onDeleted, dialog, 3)

    override fun onClick(v: View?) {
        when (action) {
            // Codes 0 and 1 differ only in the SwitchCallback code passed, 3 or 4. binding.detail
            // is used as the menu anchor.
            0 -> {
                val listener = owner as CommentListener
                val privateElement = item as PrivateElement
                val binding = payload as PrivateCommentItemBinding
                val adapter = extra as PrivateCommentsAdapter
                listener.showElementMenu(
                    privateElement, binding.detail as MaterialTextView,
                    SwitchCallback(3, adapter, privateElement)
                )

            }
            1 -> {
                val listener = owner as CommentListener
                val privateElement = item as PrivateElement
                val binding = payload as PrivateCommentItemBinding
                val adapter = extra as PrivateCommentsAdapter
                listener.showElementMenu(
                    privateElement, binding.detail as MaterialTextView,
                    SwitchCallback(4, adapter, privateElement)
                )

            }
            2 -> {
                val fragment = owner as PostPrivateCommentsListFragment
                val privateElement = item as PrivateElement
                val onDeleted = payload as (Boolean) -> Unit
                val dialog = extra as Dialog
                val viewModel = fragment.viewModel
                // The deletion runs asynchronously in viewModelScope. onDeleted(true), the event
                // and the dismiss all run at once, whatever the deletion's outcome.
                viewModel.viewModelScope.launch {
                    viewModel.deletePrivateComment(privateElement, true)
                }
                val map = hashMapOf("Is_Private" to "true")
                onDeleted.invoke(true)
                a_2.a("Delete-Comments", map)
                dialog.dismiss()
            }
            3 -> {
                val fragment = owner as PrivateReplyfragment
                val privateElement = item as PrivateElement
                val onDeleted = payload as (Boolean) -> Unit
                val dialog = extra as Dialog
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch {
                    viewModel.deletePrivateComment(privateElement, false)
                }
                val map = HashMap<String, String>()
                map["Is_private_reply"] = "true"
                a_2.a("Delete-Comments", map)
                onDeleted.invoke(true)
                // The empty-state check runs after onDeleted. It sees the item list as the
                // callback left it: 0 items shows the empty state, 1 or more hides it.
                val adapter = fragment.emptyStateBinding
                if (adapter != null) {
                    if (adapter.items.size <= 0) {
                        fragment.updateEmptyState(fragment, true)
                    } else {
                        fragment.updateEmptyState(fragment, false)
                    }
                }
                dialog.dismiss()
            }
            4 -> {
                val fragment = owner as SubTaskDetailFragment
                val tasks = item as Tasks
                val imageView = payload as AppCompatImageView
                val data = extra as TaskDetailDTO
                val map = HashMap<String, String>()
                map["Quick_Close_Open"] = "subtask detail"
                SubTaskDetailFragment.trackEvent("Task_Edit-Task", map)
                val groupId = fragment.navArgs.groupId
                val entityId = fragment.navArgs.entityId
                val bucketKey = fragment.navArgs.bucketKey
                val status = tasks.status
                // Status "3" becomes "2", and every other value becomes "3". For example, "2"
                // gives "3", and "1" or null gives "3".
                val newStatus = if (status == "2" || status != "3") "3" else "2"
                val model = TaskBackStackModel(groupId, entityId, bucketKey, taskStatus = newStatus)
                val taskDetailViewModel = fragment.taskViewmodel
                taskDetailViewModel.viewModelScope.launch {
                    UpdateStatusAction(taskDetailViewModel, model)()
                }
                // The updated copy is stored under "zSubTask_update" in the previous back stack
                // entry right away, before the status update finishes. If there is no previous
                // entry, nothing is stored. If tasks is null, the copy keeps null tasks.
                Navigation.findNavController(imageView).previousBackStackEntry?.savedStateHandle?.set(
                    "zSubTask_update",
                    data.copy(tasks = data.tasks?.copy(status = model.taskStatus))
                )
            }
            else -> {
                val fragment = owner as AttachmentViewerFragment
                val attachment = item as Attachment
                val onDeleted = payload as SwitchCallback
                val dialog = extra as Dialog
                val viewModel = fragment.attachmentViewModel
                val groupId = fragment.navArgs.groupId
                val entityId = fragment.navArgs.entityId
                val attachId = attachment.id
                // Builds the removal request on the d_2.mailBaseUrl base URL with the attachment, entity and
                // group ids. The entityType value is fixed at 3.
                val builder: Uri.Builder =
                    UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/taskActionAPI.do", "attachId", attachId)
                // appendQueryParameter encodes each value. entityId and groupId come from the
                // viewer fragment's nav args.
                builder.appendQueryParameter("entityType", "3")
                builder.appendQueryParameter("entityId", entityId)
                builder.appendQueryParameter("groupId", groupId)
                builder.appendQueryParameter("taction", "removeAttachment")
                builder.appendQueryParameter("streamsView", "true")
                builder.appendQueryParameter("actionType", "changeEntity")
                val url = builder.toString()
                viewModel.viewModelScope.launch {
                    viewModel.removeAttachment(url)
                }
                onDeleted.invoke(true)
                // The empty state is decided from the adapter's list right after the callback,
                // while the removal request may still be running.
                if (fragment.adapter.attachments.size == 0) {
                    AttachmentViewerFragment.updateEmptyState(fragment, true)
                } else {
                    AttachmentViewerFragment.updateEmptyState(fragment, false)
                }
                dialog.dismiss()
            }

        }
    }
}
