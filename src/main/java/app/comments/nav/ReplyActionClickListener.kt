/*
 * Handles clicks on the reply bottom sheet and picks one of three actions from the variant fixed
 * at construction. Variant 0 opens a preview of the pending attachment. Variant 1 switches the
 * sheet between reply and private reply. Every other variant checks the typed text and sends it
 * according to the sheet's current fromState. Sending starts a request in the comment ViewModel's
 * scope and records an analytics event, then clears the input, resets the shared attachment value
 * and dismisses the sheet.
 */
package app.comments.nav

import analytics.EventTracker as AnalyticsReporting
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import account.flows.AuthManager
import com.google.android.material.textfield.TextInputEditText
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.comments.data.CommentCreationModel
import com.zoho.mail.task.features.taskdetail.comments.view.AddReplyBottomSheet
import kotlinx.coroutines.launch
import obnolia.TaskRequestUrls

class ReplyActionClickListener(
    private val addReplyBottomSheet : AddReplyBottomSheet,
    private val variant: Int
) : View.OnClickListener
{

    // The clicked view is never read; behaviour depends only on the variant and on the sheet's
    // state at the moment of the click.
    override fun onClick(view: View?) {
        when (variant) {
            0 -> {
                // preview the attached image
                val arguments = hashMapOf("image_val" to addReplyBottomSheet.mainViewModel.lastComment.value)
                val navController = addReplyBottomSheet.findNavController()
                val bundle = Bundle()
                if (arguments.containsKey("image_val")) {
                    bundle.putString("image_val", arguments["image_val"])
                }
                navController.navigate(2131361864, bundle)
            }

            1 -> {
                // switch between reply and private reply
                when (addReplyBottomSheet.fromState) {
                    "from_state_add_reply" -> {
                        // A private reply is refused on the user's own comment, shown by a toast.
                        // With no signed-in user the author is compared against null, so the
                        // switch goes ahead unless the author is null too.
                        if (addReplyBottomSheet.comment.by == AuthManager.getCurrentUser()?.zuid) {
                            Toast.makeText(
                                addReplyBottomSheet.requireContext(),
                                addReplyBottomSheet.getString(2132017630),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // Both private states lead back to a plain reply, and a fromState
                            // outside the three listed does nothing.
                            addReplyBottomSheet.setupForFromState("from_state_add_private_reply")
                        }
                    }

                    "from_state_add_private_reply" ->
                        addReplyBottomSheet.setupForFromState("from_state_add_reply")

                    "from_state_add_post_private_reply" ->
                        addReplyBottomSheet.setupForFromState("from_state_add_reply")
                }
            }

            else -> {
                // The binding must still be set when the click arrives, or the !! throws.
                val editText = addReplyBottomSheet.binding!!.inputEditText

                // Length is measured on trimmed text, so whitespace-only input counts as empty and
                // ends at the toast at the bottom. The text that is sent is not trimmed.
                if (editText.text.toString().trim().length > 0) {
                    // The upper bound is inclusive: 100000 trimmed characters pass, while 100001
                    // shows the too-long toast.
                    if (editText.text.toString().trim().length <= 100000) {
                        // add reply
                        when (addReplyBottomSheet.fromState) {
                            "from_state_add_reply" -> {
                                // This is the same view as editText, read again.
                                val replyText = addReplyBottomSheet.binding!!.inputEditText
                                // An empty attachment path posts the reply directly. Otherwise
                                // nothing is sent from here, and the reply is handed off as a
                                // fragment result instead.
                                if (addReplyBottomSheet.mainViewModel.lastComment.value.isNullOrEmpty()) {
                                    val commentViewModel = addReplyBottomSheet.viewModel
                                    // Only a plain reply carries the typed at-mentions; the
                                    // private branches pass an empty list.
                                    var url: String = TaskRequestUrls.buildAddReplyUrl(
                                        replyText.text.toString(),
                                        commentViewModel.taskId,
                                        commentViewModel.projectId,
                                        "from_state_add_reply",
                                        addReplyBottomSheet.comment,
                                        addReplyBottomSheet.atMentionModels
                                    )
                                    // launch returns at once, so the input is cleared and the
                                    // sheet dismissed before the request completes.
                                    commentViewModel.viewModelScope.launch {
                                        commentViewModel.addReply(url)
                                    }
                                    //analytics for reply comment
                                    AnalyticsReporting.trackEvent(
                                        "Reply-Comments",
                                        hashMapOf("Is_Private" to "false", "Has_Attachments" to "false")
                                    )

                                } else {
                                    //analytics for reply comment
                                    AnalyticsReporting.trackEvent(
                                        "Reply-Comments",
                                        hashMapOf("Is_Private" to "false", "Has_Attachments" to "true")
                                    )

                                    // The !! holds here because this branch runs only when
                                    // lastComment is neither null nor empty. The model captures
                                    // the path before the reset further down clears it.
                                    val commentCreationModel =
                                        CommentCreationModel(
                                            replyText.text.toString(),
                                            addReplyBottomSheet.fromState,
                                            addReplyBottomSheet.atMentionModels,
                                            addReplyBottomSheet.mainViewModel.lastComment.value!!,
                                            addReplyBottomSheet.comment
                                        )
                                    // The reply is handed to whatever listens for this result key.
                                    // bundleOf accepts the model only if it is a type a Bundle can
                                    // hold, and throws IllegalArgumentException otherwise.
                                    addReplyBottomSheet.setFragmentResult(
                                        "reply_comment_attachment",
                                        bundleOf("reply_comment_attachment" to commentCreationModel)
                                    )

                                }
                            }

                            "from_state_add_private_reply" -> {
                                val commentViewModel = addReplyBottomSheet.viewModel
                                // The private reply shares the URL builder with the plain reply
                                // and is told apart only by its state string.
                                val url: String = TaskRequestUrls.buildAddReplyUrl(
                                    editText.text.toString(),
                                    commentViewModel.taskId,
                                    commentViewModel.projectId,
                                    "from_state_add_private_reply",
                                    addReplyBottomSheet.comment,
                                    ArrayList()
                                )
                                commentViewModel.viewModelScope.launch {
                                    commentViewModel.addPrivateReply(url)
                                }
                                //analytics for private reply comment
                                AnalyticsReporting.trackEvent(
                                    "Reply-Comments",
                                    hashMapOf("Is_private_reply" to "true", "Has_Attachments" to "false")
                                )
                            }

                            "from_state_add_post_private_reply" -> {
                                val commentViewModel = addReplyBottomSheet.viewModel
                                // With no signed-in user the ID is the empty string, so any
                                // non-empty currentZuid counts as a different user.
                                val currentUserZuid = AuthManager.getCurrentUser()?.zuid ?: ""
                                // reply to the viewed user unless that is the signed-in user
                                val recipientZuid =
                                    if (commentViewModel.currentZuid != currentUserZuid) commentViewModel.currentZuid else ""
                                // If currentZuid is "A" and the user is "B", the comment goes to
                                // "A". If they are equal, or currentZuid is empty, it goes to the
                                // author of the replied-to comment.
                                val url: String = TaskRequestUrls.buildAddCommentUrl(
                                    editText.text.toString(),
                                    commentViewModel.taskId,
                                    commentViewModel.projectId,
                                    if (recipientZuid.isEmpty()) addReplyBottomSheet.comment.by else recipientZuid,
                                    ArrayList()
                                )
                                // This branch posts a new private comment rather than a reply.
                                commentViewModel.viewModelScope.launch {
                                    commentViewModel.addPrivateComment(url)
                                }
                                // The branches use different analytics keys for privacy:
                                // Is_Private here and in the plain reply, Is_private_reply in the
                                // private reply.
                                AnalyticsReporting.trackEvent(
                                    "Reply-Comments",
                                    hashMapOf("Is_Private" to "private comment", "Has_Attachments" to "false")
                                )
                            }
                        }

                        // Clearing, resetting and dismissing run after every branch of the state
                        // switch, including a state that matched no branch and sent nothing.
                        editText.setText("")

                        // Resetting the shared attachment path means the next reply starts with no
                        // attachment.
                        addReplyBottomSheet.mainViewModel.setLastComment("")

                        addReplyBottomSheet.dismiss()
                    } else {
                        // This toast uses the nullable context, unlike the other toasts, which
                        // require one.
                        Toast.makeText(addReplyBottomSheet.context, R.string.no_more_characters, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Reached when the trimmed input is empty.
                    Toast.makeText(
                        addReplyBottomSheet.requireContext(),
                        addReplyBottomSheet.getString(R.string.comment_field_zero_length_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

}
