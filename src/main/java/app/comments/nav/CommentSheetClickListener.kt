/*
 * Handles the comment bottom sheet's buttons, with kind choosing the action: open the file picker,
 * switch between public and private mode, or validate and submit the comment. A submit branches on
 * sheet.fromState and parentCommentId. A public comment with no parent id goes straight to the
 * view model, and one with a parent id is returned as a CommentCreationModel fragment result. A
 * private comment goes to addPrivateComment. Each successful submit logs an Add_Comment-Comments
 * event, clears the input and dismisses the sheet.
 */
package app.comments.nav

import account.flows.AuthManager
import android.os.Bundle
import android.support.v4.media.session.a_2 as Analytics
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.zoho.mail.task.features.taskdetail.comments.data.CommentCreationModel
import com.zoho.mail.task.features.taskdetail.comments.view.AddCommentBottomSheet

// kind 0 opens the file picker, 1 toggles between public and private comment, anything else submits
class CommentSheetClickListener(
    val sheet: AddCommentBottomSheet,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val args = Bundle()
                // The picker destination receives parentCommentId under the key image_val.
                args.putString("image_val", sheet.parentCommentId)
                sheet.findNavController().navigate(com.zoho.mail.task.R.id.action_filesPickerFragment, args)
            }

            1 -> {
                // Only the two known states switch. Any other fromState leaves the mode as it is.
                if (sheet.fromState == "from_state_add_comment") {
                    // When the view model's currentZuid matches the signed-in user, the switch to
                    // private is refused with a toast and the comment stays public.
                    if (sheet.commentViewModel.currentZuid == AuthManager.getCurrentUser()?.zuid) {
                        Toast.makeText(
                            sheet.requireContext(),
                            sheet.getString(com.zoho.mail.task.R.string.you_cannot_assign_task),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    sheet.applyFromState("from_state_add_private_comment")
                } else if (sheet.fromState == "from_state_add_private_comment") {
                    sheet.applyFromState("from_state_add_comment")
                }
            }

            else -> {
                val binding = sheet.binding!!
                val commentInput = binding.commentInput

                // The checks run in order: empty text, then length, then mode. Both checks use the
                // trimmed text, but the untrimmed text is what gets sent.
                when {
                    commentInput.text.toString().trim().isEmpty() -> {
                        Toast.makeText(
                            sheet.requireContext(),
                            sheet.getString(com.zoho.mail.task.R.string.please_enter_your_comment),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    // The limit counts trimmed characters, so 100001 characters are rejected and
                    // exactly 100000 are accepted.
                    commentInput.text.toString().trim().length > 100000 -> {
                        Toast.makeText(
                            sheet.context,
                            com.zoho.mail.task.R.string.comment_character_limit_is_100000,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }


                    // If fromState matches neither mode, valid text is neither sent nor cleared,
                    // and the sheet stays open.
                    sheet.fromState == "from_state_add_comment" -> {
                        // An empty parentCommentId means a direct add. Otherwise the text, mode,
                        // mentions and parent id go to whatever listens for the comment_attachment
                        // result.
                        if (sheet.parentCommentId == "") {
                            sheet.commentViewModel
                                .addComment(commentInput.text.toString(), sheet.parentCommentId, sheet.mentions)
                            val properties = HashMap<String, String>()
                            properties["Is_Private"] = "false"
                            properties["Has_Attachments"] = "false"
                            Analytics.logEvent(
                                "Add_Comment-Comments",
                                properties
                            )
                            commentInput.setText("")
                            sheet.dismiss()
                        } else {
                            sheet.setFragmentResult(
                                "comment_attachment",
                                bundleOf(
                                    "comment_attachment" to CommentCreationModel(
                                        commentInput.text.toString(),
                                        sheet.fromState,
                                        sheet.mentions,
                                        sheet.parentCommentId,
                                    )
                                )
                            )
                            val properties = HashMap<String, String>()
                            properties["Is_Private"] = "false"
                            properties["Has_Attachments"] = "true"
                            Analytics.logEvent(
                                "Add_Comment-Comments",
                                properties
                            )
                            commentInput.setText("")
                            // Clearing the id makes a later submit on the same sheet take the
                            // direct-add path.
                            sheet.parentCommentId = ""
                            sheet.dismiss()
                        }
                    }

                    sheet.fromState == "from_state_add_private_comment" -> {
                        // A private comment is sent with an empty list instead of sheet.mentions,
                        // and parentCommentId is not passed.
                        sheet.commentViewModel.addPrivateComment(commentInput.text.toString(), arrayListOf())
                        val properties = HashMap<String, String>()
                        properties["Comment_Type"] = "private comment"
                        properties["Has_Attachments"] = "false"
                        Analytics.logEvent(
                            "Add_Comment-Comments",
                            properties
                        )
                        commentInput.setText("")
                        sheet.dismiss()
                    }
                }
            }
        }
    }
}
