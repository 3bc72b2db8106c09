/*
 * Forwards a click on a private comment element to CommentListener.onElementClick. Both branches
 * make the same call, so every action value currently produces the same result.
 */
package app.comments

import android.view.View
import com.zoho.mail.task.features.taskdetail.comments.data.PrivateElement
import listeners.CommentListener

class PrivateElementClickListener(
    listener: CommentListener,
    privateElement: PrivateElement,
    val action: Int
) :
    View.OnClickListener {
    val listener: CommentListener = listener
    val privateElement: PrivateElement = privateElement

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                listener.onElementClick(privateElement)
            }
            else -> {
                listener.onElementClick(privateElement)
            }
        }

    }

}
