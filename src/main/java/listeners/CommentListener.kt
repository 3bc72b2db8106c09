package listeners

import android.view.View
import com.zoho.mail.task.features.taskdetail.comments.data.PrivateElement
import result.ResultCallback

// A screen listing private comments: opens the reply to one and shows its options menu.
interface CommentListener {
    fun onElementClick(element: PrivateElement)

    fun showElementMenu(element: PrivateElement, anchor: View, callback: ResultCallback)
}
