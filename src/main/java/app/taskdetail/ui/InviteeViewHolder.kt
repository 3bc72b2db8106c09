package app.taskdetail.ui

import androidx.recyclerview.widget.RecyclerView
import app.adapters.MultiTypeAdapter
import app.ui.binding.ProgressBinding
import com.zoho.mail.task.features.taskdetail.view.InvitesAssigneeBottomSheet

/**
 * Only holds the callback, binding and sheet; binds no data itself.
 */
class InviteeViewHolder(private val listener: MultiTypeAdapter.Callback,private val binding : ProgressBinding,val listnerInvitee: InvitesAssigneeBottomSheet) :
    RecyclerView.ViewHolder(binding.rootView) {
}
