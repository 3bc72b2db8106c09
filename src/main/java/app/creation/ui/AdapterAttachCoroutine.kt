package app.creation.ui

import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import kotlin.jvm.internal.Ref

/**
 * Sets the adapter held by [adapter] on the screen's recycler view.
 */
suspend fun WidgetFullCreationScreen.attachAdapter(
    adapter: Ref.ObjectRef<RecyclerView.Adapter<*>>,
) {
    // The ref is read when this runs, so the adapter last stored in it is the one attached.
    binding!!.recyclerView.adapter = adapter.element
}
