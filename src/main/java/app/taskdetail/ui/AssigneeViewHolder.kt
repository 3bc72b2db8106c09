/*
 * A RecyclerView holder that only keeps the list adapter, the row binding and the bottom sheet it
 * was given, using the binding's root, cast to FrameLayout, as its item view.
 */
package app.taskdetail.ui

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MultiTypeAdapter as AssigneeListAdapter
import app.ui.binding.ProgressBinding
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet

class AssigneeViewHolder(
    val listener: AssigneeListAdapter,
    val binding: ProgressBinding,
    val listnerInvitee: MultipleAssigneeBottomSheet
) : RecyclerView.ViewHolder(binding.root as FrameLayout) {


}
