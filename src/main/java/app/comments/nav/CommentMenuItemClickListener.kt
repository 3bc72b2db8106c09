/*
 * Handles popup menu choices on a private comment for two screens, the private comments list and
 * the private reply view. The constructor used fixes fragmentType, and onMenuItemClick casts the
 * stored fragment back by that type, then branches on the item id. Copy actions put either a
 * permalink from the fragment's viewModel.buildReplyUrl or the comment text on the clipboard, show
 * a toast, pass an event name and flag map to a_2.a, and call the callback with false. Dialog
 * actions build a confirmation dialog and hand the callback to the listeners on its two buttons.
 */
package app.comments.nav

import android.app.Dialog
import android.support.v4.media.session.a_2
import android.view.MenuItem
import android.view.Window
import android.widget.PopupMenu
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.comments.DialogActionListener
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.features.taskdetail.comments.data.PrivateElement
import com.zoho.mail.task.features.taskdetail.comments.view.PostPrivateCommentsListFragment
import com.zoho.mail.task.features.taskdetail.comments.view.PrivateReplyfragment
import windowstyle.WindowStyler

class CommentMenuItemClickListener : PopupMenu.OnMenuItemClickListener {
    /**
     * 0 when built for PostPrivateCommentsListFragment and 1 for PrivateReplyfragment; the casts
     * in onMenuItemClick rely on this pairing, so any new constructor must set a matching value.
     */
    private val fragmentType: Int
    private val fragment: Fragment
    private val comment: PrivateElement
    /**
     * Called with false after each copy action; for the dialog actions it is passed on to the
     * button listeners instead of being called here.
     */
    private val callback: (Boolean) -> Unit

    // Constructor for private comments fragment
    constructor(
        fragment: PostPrivateCommentsListFragment, callback: (Boolean) -> Unit, comment: PrivateElement
    ) {
        fragmentType = 0
        this.fragment = fragment
        this.callback = callback
        this.comment = comment
    }

    // Constructor for private reply fragment
    constructor(
        fragment: PrivateReplyfragment, callback: (Boolean) -> Unit, comment: PrivateElement
    ) {
        fragmentType = 1
        this.fragment = fragment
        this.callback = callback
        this.comment = comment
    }

    /**
     * Returns true when the id matched a branch for this fragmentType and false otherwise, which
     * tells PopupMenu whether the click was consumed. For example, R.id.delete on a type 0
     * listener falls to else and returns false, and so does R.id.action_send_notification on a
     * type 1 listener.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        var responseStatus = true

        when (fragmentType) {
            0 -> {
                val commentFragment = fragment as PostPrivateCommentsListFragment
                when (item.itemId) {
                    // The permalink is built from the comment by the fragment's view model at
                    // click time, not stored in this listener.
                    R.id.action_copy_link_comment -> {
                        commentFragment.context?.let { ctx ->
                            ToDoApplication.copyToClipboard(ctx, commentFragment.viewModel.buildReplyUrl(comment))
                        }
                        Toast.makeText(
                            commentFragment.requireContext(),
                            R.string.ToDo_Comment_CopyLinkSuccessMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                        // The flag map marks a private comment; the reply branches send
                        // Is_private_reply instead.
                        a_2.a(
                            "Comment_permalink_copied-Comments", hashMapOf("Is_Private" to "true")
                        )
                        callback(false)
                    }

                    R.id.action_copy_to_clipboard -> {
                        commentFragment.context?.let { ctx ->
                            ToDoApplication.copyToClipboard(ctx, comment.text)
                        }
                        Toast.makeText(
                            commentFragment.requireContext(),
                            R.string.ToDo_Comment_CopyTextSuccessMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                        a_2.a(
                            "Comment_text_copied-Comments", hashMapOf("Is_Private" to "true")
                        )
                        callback(false)
                    }

                    // A new dialog is created on each click from the fragment's context.
                    R.id.action_send_notification -> {
                        val dialog = Dialog(commentFragment.requireContext())

                        // requestWindowFeature must run before setContentView, because Android
                        // rejects window feature requests once content has been added.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        // Together with setCanceledOnTouchOutside(false) below, back presses and
                        // outside taps cannot close the dialog, so only the listeners on tvOk and
                        // tvCancel respond.
                        dialog.setCancelable(false)
                        dialog.setContentView(R.layout.dialog_alert)
                        dialog.window?.let { WindowStyler.applyBackground(0, it) }
                        // dialog_alert must contain tvOk and tvCancel; a missing id throws here.
                        val tvOk = dialog.requireViewById<MaterialTextView>(R.id.tvOk)
                        val tvCancel = dialog.requireViewById<MaterialTextView>(R.id.tvCancel)


                        // The (callback, dialog) argument order selects type 0 in
                        // DialogDismissClickListener, which calls callback(false) before
                        // dismissing.
                        tvCancel.setOnClickListener(DialogDismissClickListener(callback, dialog))

                        tvOk.setOnClickListener(
                            DialogActionListener(
                                commentFragment, comment, callback, dialog
                            )
                        )
                        dialog.setCanceledOnTouchOutside(false)

                        dialog.show()
                    }

                    else -> {
                        responseStatus = false
                    }
                }
            }

            // Mirrors branch 0 for replies, except that the dialog action is R.id.delete instead
            // of sending a notification.
            1 -> {
                val replyFragment = fragment as PrivateReplyfragment

                when (item.itemId) {
                    R.id.action_copy_link_comment -> {
                        replyFragment.context?.let { ctx ->
                            ToDoApplication.copyToClipboard(ctx, replyFragment.viewModel.buildReplyUrl(comment))
                        }
                        Toast.makeText(
                            replyFragment.requireContext(),
                            R.string.ToDo_Comment_CopyLinkSuccessMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                        a_2.a(
                            "Comment_permalink_copied-Comments", hashMapOf("Is_private_reply" to "true")
                        )
                        callback(false)
                    }

                    R.id.action_copy_to_clipboard -> {
                        replyFragment.context?.let { ctx ->
                            ToDoApplication.copyToClipboard(ctx, comment.text)
                        }
                        Toast.makeText(
                            replyFragment.requireContext(),
                            R.string.ToDo_Comment_CopyTextSuccessMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                        a_2.a(
                            "Comment_text_copied-Comments", hashMapOf("Is_private_reply" to "true")
                        )
                        callback(false)
                    }

                    R.id.delete -> {
                        val dialog = Dialog(replyFragment.requireContext())

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.setCancelable(false)
                        dialog.setContentView(R.layout.dialog_alert)
                        dialog.window?.let { WindowStyler.applyBackground(0, it) }
                        val tvOk = dialog.requireViewById<MaterialTextView>(R.id.tvOk)
                        val tvCancel = dialog.requireViewById<MaterialTextView>(R.id.tvCancel)

                        // The (dialog, callback) argument order selects type 1, which dismisses
                        // the dialog before calling callback(false).
                        tvCancel.setOnClickListener(DialogDismissClickListener(dialog, callback))
                        tvOk.setOnClickListener(
                            DialogActionListener(
                                replyFragment, comment, callback, dialog
                            )
                        )
                        dialog.setCanceledOnTouchOutside(false)

                        dialog.show()
                    }

                    else -> {
                        responseStatus = false
                    }
                }
            }
        }

        return responseStatus
    }
}
