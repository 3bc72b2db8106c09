/*
 * Attaches the adapter kept in the holder to the screen's list, using a vertical linear layout
 * built from the screen's context.
 */
package app.taskdetail.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlin.jvm.internal.Ref

internal suspend fun TaskDetailScreen.adapterAttachCoroutine(recurringHolder: Ref.ObjectRef<Any?>) {
    // The cast throws if the element is null or is not an adapter.
    val adapter = (recurringHolder.element as RecyclerView.Adapter<*>)

    binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    binding!!.recyclerView.adapter = adapter
}
