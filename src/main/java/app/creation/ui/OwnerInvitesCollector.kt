/*
 * Takes the adapter from the shared reference's element and sets it on the screen's recycler view;
 * needs non-null binding.
 */
package app.creation.ui

import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.features.creation.view.FullCreationScreen
import kotlin.jvm.internal.Ref

class OwnerInvitesCollector(val screen: FullCreationScreen, val ref: Ref.ObjectRef<*>) {
suspend fun collect() {
    val adapter = (ref.element as RecyclerView.Adapter<*>?)
    screen.binding!!.recyclerView.adapter = adapter
}
}
