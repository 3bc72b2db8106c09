/*
 * Handles two kinds of clicks on PrivateReplyfragment, chosen by clickType. Type 0 navigates with
 * the parent comment to the add-reply sheet and observes the view model's errorState. Any other
 * type asks the view model to refresh the comments.
 */
package app.comments.nav

import android.view.View
import androidx.lifecycle.LifecycleOwner
import observers.ObserverAdapter
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.view.PrivateReplyfragment
import Z0.v_2

internal class PrivateReplyClickListener(
    private val fragment: PrivateReplyfragment,
    private val clickType: Int,
) : View.OnClickListener {

    /**
     * Holds the view lifecycle owner already observed, so repeated clicks add one errorState
     * observer per view lifecycle; a recreated view brings a new owner and a new observer.
     */
    private var observedOwner: LifecycleOwner? = null

    override fun onClick(view: View?) {
        when (clickType) {
            0 -> {
                try {
                    val comment: Comment = fragment.parentComment
                    val action = ActionPrivateReplyFragmentToAddReplyBottomSheet(comment)
                    v_2.i(fragment).r(action)
                    val owner = fragment.viewLifecycleOwner
                    if (observedOwner !== owner) {
                        fragment.viewModel.errorState
                            .observe(owner,
                                ObserverAdapter(11, PrivateReplyResultHandler(fragment, 1)))
                        observedOwner = owner
                    }
                } catch (e: Exception) {
                    e.toString()
                }
            }

            else -> {
                fragment.viewModel.refreshComments()
            }
        }
    }
}
