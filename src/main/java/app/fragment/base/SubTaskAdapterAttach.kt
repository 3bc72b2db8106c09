package app.fragment.base

import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import kotlin.jvm.internal.Ref

/** Puts the adapter held in [adapter] on the fragment's assignee list. */
class SubTaskAdapterAttach(
    val frag: SubTaskDetailFragment,
    val adapter: Ref.ObjectRef<*>,
) {
    /**
     * adapter.element must be a Y_2, or the cast throws ClassCastException.
     */
    fun run() {
        frag.binding2!!.recyclerView.adapter = adapter.element as RecyclerView.Adapter<*>
    }
}
