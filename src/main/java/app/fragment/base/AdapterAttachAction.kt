/*
 * Assigns the adapter held in the Ref.ObjectRef to the fragment's RecyclerView, throwing if the
 * binding is null.
 */
package app.fragment.base

import androidx.recyclerview.widget.Y_2
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import kotlin.jvm.internal.Ref

class AdapterAttachAction(private val fragment: SubTaskDetailFragment, private val adapterHolder: Ref.ObjectRef<Y_2>) {
    suspend operator fun invoke() { fragment.binding!!.recyclerView.adapter = adapterHolder.element }
}
