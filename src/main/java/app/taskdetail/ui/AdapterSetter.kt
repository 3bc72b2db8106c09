/*
 * Installs the adapter held in a shared reference onto the task detail screen's recycler view.
 */
package app.taskdetail.ui

import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlin.jvm.internal.Ref

class  AdapterSetter(
    private val screen: TaskDetailScreen,
    private val adapter: Ref.ObjectRef<*>,
) {
    suspend fun setAdapter() {
        screen.binding!!.run {
            // The binding must be set, and the element must be a non-null RecyclerView.Adapter, or
            // the cast throws.
            recyclerView.adapter = adapter.element as RecyclerView.Adapter<*>
        }
    }
}
