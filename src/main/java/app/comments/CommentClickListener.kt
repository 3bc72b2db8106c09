/*
 * Routes a tap on one part of a comment row to a screen or message, chosen by the integer action
 * code given when CommentsAdapter binds the row. For the reply tag, it searches the adapter's
 * loaded page snapshot for the comment this one replies to. If found, it navigates to the
 * replied-comment screen; otherwise it shows a toast. The private action first parses the
 * comment's private payload into the fragment view model's commentMap and then navigates. The
 * reply action logs an event before opening the add-reply sheet. Both attachment codes, and any
 * other value, end in fragment.navigateToReply.
 */
package app.comments

import android.support.v4.media.session.a_2 as EventTracker
import android.view.View
import android.widget.Toast
import app.task.ResponseParser
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import app.comments.nav.ActionCommentsListFragmentToAddReplyBottomSheet
import app.comments.nav.ActionCommentsListFragmentToPrivateReplyfragment
import app.comments.nav.ActionCommentsListFragmentToRepliedComment
import androidx.navigation.fragment.findNavController

/**
 * CommentsAdapter creates one listener per code for different views of the same row.
 * ATTACHMENT_COUNT_ACTION has no branch of its own and lands in the else branch.
 */
const val TAG_UNTAG_ACTION = 0
const val PRIVATE_COMMENT_ACTION = 1
const val REPLY_TO_COMMENT_ACTION = 2
const val ATTACHMENT_COMMENT_ACTION = 3
const val ATTACHMENT_COUNT_ACTION = 4

class CommentClickListener(adapter: CommentsAdapter, comment: Comment, val action: Int) :
    View.OnClickListener {
    val comment: Comment = comment
    val adapter: CommentsAdapter = adapter

    override fun onClick(v: View?) {
        when (action) {
            TAG_UNTAG_ACTION -> {

                try {
                    // Only items already loaded into the paged snapshot are searched. A parent
                    // comment on a page not yet loaded is not found, and the toast path runs.
                    val likedComment = adapter.fragment.commentsAdapter.snapshot().items
                    var pos = -1
                    // The loop does not stop at the first match, so with duplicate ids the last
                    // index wins. For example, replyTo "42" matching at indices 1 and 4 gives pos
                    // 4.
                    for ((index, value) in likedComment.withIndex()) {
                        if (value.id == comment.replyTo) {
                            pos = index
                        }
                    }

                    if (pos != -1) {
                        val commentToBeSent = likedComment.get(pos)
                        adapter.fragment.findNavController().navigate(
                            ActionCommentsListFragmentToRepliedComment(
                                commentToBeSent
                            )
                        )
                    } else {
                        var toast = Toast.makeText(
                            adapter.fragment.requireContext(),
                            R.string.taskSubTaskDetail_originalComment_toast,
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                    }
                } catch (e: Exception) {
                }
            }
            PRIVATE_COMMENT_ACTION -> {
                try {
                    val viewModel = adapter.fragment.viewModel
                    // The parsed map is stored before navigation runs. When private is null, the
                    // previous commentMap value is left unchanged and navigation still happens.
                    val privateData = comment.private
                    if (privateData != null) {
                        val commentMap = ResponseParser.parseComments(privateData)
                        viewModel.commentMap.value = commentMap as Map<String, List<Comment>>
                    }
                    adapter.fragment.findNavController().navigate(
                        ActionCommentsListFragmentToPrivateReplyfragment(
                            comment
                        )
                    )
                } catch (e: Exception) {
                }
            }

            REPLY_TO_COMMENT_ACTION -> {
                // The event is logged outside the try, so it is recorded even when the navigation
                // below throws.
                EventTracker.logEvent("Reply-Comments", null)
                try {
                    adapter.fragment.findNavController().navigate(
                        ActionCommentsListFragmentToAddReplyBottomSheet(
                            comment
                        )
                    )
                } catch (e: Exception) {
                }
            }

            // The attachment icon, the attachment count and unknown codes all reach the same
            // navigateToReply call.
            ATTACHMENT_COMMENT_ACTION -> {
                adapter.fragment.navigateToReply(comment)
            }

            else -> {
                adapter.fragment.navigateToReply(comment)
            }

        }
    }


}
