/*
 * Handles a bundle of attachment data by starting an upload in the attachment view model's scope
 * and wiring that view model's results to CommentsEventHandler. Mode 0 treats the bundle as a
 * comment attachment and observes uploadResult and errorState. Any other mode treats it as a reply
 * attachment and observes replyResult and errorState. Observers are attached once per view
 * lifecycle owner, so repeated bundles for the same view do not stack duplicates.
 */
package app.comments.nav

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.comments.nav.CommentsEventHandler
import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment
import kotlinx.coroutines.launch

class AttachmentResultHandler(
    private val mode: Int,
    private val fragment: CommentsListFragment
) : Function2<String, Bundle, Unit> {
    /**
     * Holds the view lifecycle owner whose observers were last attached; a recreated view brings a
     * new owner and gets fresh observers.
     */
    private var observedOwner: LifecycleOwner? = null

    override fun invoke(s: String, bundle: Bundle) {
        when (mode) {
            0 -> {
                val fromState = fragment.getCommentAttachment(bundle)
                // A bundle that yields no attachment does nothing, not even observer registration.
                fromState?.let {
                    fragment.attachmentViewModel.viewModelScope.launch {
                        fragment.attachmentViewModel.uploadAttachment(path = it.pathValue, portalId = fragment.args.projectId!!, taskID = fragment.args.taskId!!, text = it.text, attachmentList = it.atMentionList)
                    }
                    // Identity comparison, so only a different owner object triggers new
                    // observers.
                    if (observedOwner !== fragment.viewLifecycleOwner) {
                        observedOwner = fragment.viewLifecycleOwner
                        fragment.attachmentViewModel.uploadResult.observe(fragment.viewLifecycleOwner, Observer {
                            CommentsEventHandler(fragment, 0).invoke(it)
                        })
                        fragment.attachmentViewModel.errorState.observe(fragment.viewLifecycleOwner, Observer {
                            CommentsEventHandler(fragment, 1).invoke(it)
                        })
                    }
                }
            }
            else -> {
                val fromState = fragment.getReplyCommentAttachment(bundle)
                fromState?.let {
                    val data = it.parentComment
                    // The upload starts only when the reply has a parent comment, but the
                    // observers below are attached either way.
                    data?.let { data ->
                        fragment.attachmentViewModel.viewModelScope.launch {
                            fragment.attachmentViewModel.uploadAttachmentRoutine(fragment.args.projectId!!, fragment.args.taskId!!, it.text, data, it.pathValue, attachmentList = it.atMentionList, from = it.fromState)
                        }
                    }
                    if (observedOwner !== fragment.viewLifecycleOwner) {
                        observedOwner = fragment.viewLifecycleOwner
                        fragment.attachmentViewModel.replyResult.observe(fragment.viewLifecycleOwner, Observer {
                            // Reply results use handler modes 2 and 3, where plain uploads use
                            // modes 0 and 1.
                            CommentsEventHandler(fragment, 2).invoke(it)
                        })
                        fragment.attachmentViewModel.errorState.observe(fragment.viewLifecycleOwner, Observer {
                            CommentsEventHandler(fragment, 3).invoke(it)
                        })
                    }
                }
            }
        }
    }
}
