/*
 * One RecyclerView adapter serves five list modes, fixed at construction in viewType: invites,
 * likes, managed sections, tags and a diagnostics list read from an
 * IZAFeedbackDiagnosticsActivity. getItemCount, onCreateViewHolder and onBindViewHolder each
 * branch on that mode, so one instance only ever creates and binds one family of holders. The
 * first four modes read rows from items as an ArrayList. The diagnostics mode stores the activity
 * in items instead and splits its rows into two row types through getItemViewType. moveItem
 * reorders the list in place, and section rows report clicks through FilterClickListener.
 */
package app.taskdetail.ui

import com.zoho.mail.task.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapters.FilterClickListener
import app.annotation.AltLogItemViewHolder
import app.annotation.LogItemViewHolder
import app.listadapters.ManageSectionViewHolder
import app.task.RequestFactory
import app.ui.binding.ProgressBinding
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import databinding.ContactRowBinding
import com.zoho.zennonix.feedback.ui.IZAFeedbackDiagnosticsActivity
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.taskdetail.data.InvitesModel
import com.zoho.mail.task.features.taskdetail.data.LikeModel
import com.zoho.mail.task.features.todolist.data.ManageSectionModel
import contacts.TagViewHolder
import util.ViewUtils.hide as reset
import strings.StringUtils
import androidx.viewbinding.ViewBindings
import java.util.Collections

class MultiTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter mode: 0 to 3 from the constants below, or 4 for diagnostics. It never changes
     * after construction.
     */
    val viewType: Int
    /**
     * Holds either a list of row models or the diagnostics activity, depending on the mode; its
     * type is only checked by the casts at each use.
     */
    var items: Any? = null

    companion object {
        private const val INVITES_VIEW = 0
        private const val LIKES_VIEW = 1
        private const val MANAGE_SECTIONS_VIEW = 2
        private const val TAGS_VIEW = 3
    }

    /**
     * Sets only the mode and leaves items null, so for modes 0 to 3 a list must be assigned to
     * items before the RecyclerView asks for a count.
     */
    constructor(viewType: Int) {
        this.viewType = viewType
    }

    /**
     * Any list passed here is treated as manage-section rows.
     */
    constructor(data: ArrayList<*>) {
        viewType = MANAGE_SECTIONS_VIEW
        this.items = data
    }

    /**
     * Mode 4 has no named constant, so every branch that handles it is an else case.
     */
    constructor(activity: IZAFeedbackDiagnosticsActivity) {
        viewType = 4
        items = activity
    }
    /**
     * Moves one element through a chain of adjacent swaps so the rows in between keep their order.
     * Moving 1 to 3 swaps (1,2) and then (2,3): the old item 1 lands at 3, and the old items 2 and
     * 3 move to 1 and 2. notifyItemMoved then reports a single move, not a full change. This only
     * works while items is an ArrayList.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {

        var sizes = items as java.util.ArrayList<*>
        if (fromPosition < toPosition) {
            for (position in fromPosition until toPosition) Collections.swap(sizes, position, position + 1)
        } else {
            for (position in fromPosition downTo toPosition + 1) Collections.swap(sizes, position, position - 1)
        }
        notifyItemMoved(fromPosition, toPosition)

    }

    /**
     * Modes 0 to 3 count the list in items; any other mode counts the activity's
     * diagnosticItems.items.
     */
    override fun getItemCount(): Int {

        return when (viewType) {
            INVITES_VIEW ->{
                (items as ArrayList<*>).size
            }
            LIKES_VIEW ->{
                (items as ArrayList<*>).size
            }
            MANAGE_SECTIONS_VIEW ->{
                (items as ArrayList<*>).size
            }
            TAGS_VIEW ->{
                (items as ArrayList<*>).size
            }
            else ->{
                (items as IZAFeedbackDiagnosticsActivity).diagnosticItems.items.size
            }
        }
    }

    /**
     * Only the diagnostics mode has two row types: category rows return 0 and the others return 1.
     * Every other mode falls back to the default, so all of its rows share one type.
     */
    override fun getItemViewType(position: Int): Int {
        return when(viewType){
            4 ->{
                if((items as IZAFeedbackDiagnosticsActivity).diagnosticItems.items[position].isCategory)
                    0
                else
                    1
            }
            else ->{
                super.getItemViewType(position)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts holder to the class that onCreateViewHolder creates for the same mode,
        // so the two methods must be changed together.
        when (viewType) {
            INVITES_VIEW -> {
                val invitesHolder = holder as ViewBindingHolder
                val invitesModel = items.let {
                    (it as ArrayList<*>)[position]
                } as InvitesModel
                (invitesHolder.binding.nameText as MaterialTextView).text = invitesModel.name
                (invitesHolder.binding.emailText as MaterialTextView).visibility = View.VISIBLE
                (invitesHolder.binding.emailText as MaterialTextView).text = "Invited by ${invitesModel.invitedByName}"
                // Glide runs on the avatar's context. It loads the thumbnail for the invitee's id,
                // shows the default avatar until the image arrives and crops it to a circle.
                val context = (invitesHolder.binding.avatar as ShapeableImageView).context
                Glide.with(context).load(RequestFactory.createThumbnailRequest(invitesModel.id))
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_default_contact_avatar))
                    .circleCrop().into(invitesHolder.binding.avatar as ShapeableImageView)
            }
            // Likes use the same row layout as invites but hide the email line. Visibility is set
            // on every bind.
            LIKES_VIEW -> {
                val likesHolder = holder as LayoutBindingHolder
                val likeModel = items.let {
                    (it as ArrayList<*>)[position]
                } as LikeModel
                (likesHolder.binding.nameText as MaterialTextView).text = likeModel.name
                (likesHolder.binding.emailText as MaterialTextView).visibility = View.GONE
                val context = (likesHolder.binding.avatar as ShapeableImageView).context
                Glide.with(context).load(RequestFactory.createThumbnailRequest(likeModel.id))
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_default_contact_avatar))
                    .circleCrop().into(likesHolder.binding.avatar as ShapeableImageView)
            }
            MANAGE_SECTIONS_VIEW ->{
                val manageSectionsHolder = holder as ManageSectionViewHolder
                val manageSectionsModel = items.let {
                    (it as ArrayList<*>)[position]
                } as ManageSectionModel
                manageSectionsHolder.binding.let {
                    (it.manageSectionTextTitle as MaterialTextView).text=StringUtils.normalize(manageSectionsModel.sectionName).toString()
                    // Visibility is set in both cases because holders are reused; setting only
                    // VISIBLE would leave a check mark on a recycled row that is not selected.
                    if(((items as ArrayList<*>)[position] as ManageSectionModel).isSelected) {
                        (it.manageSectionImageCheckBox as ImageView).visibility = View.VISIBLE
                    }else{
                        (it.manageSectionImageCheckBox as ImageView).visibility = View.GONE
                    }

                }
                // A new listener is made on each bind and reads the holder's position at click
                // time.
                manageSectionsHolder.itemView.setOnClickListener { v ->
                    val currentPosition = manageSectionsHolder.adapterPosition
                    // A holder that has been removed from the list reports NO_POSITION, and the
                    // click is then dropped rather than passing -1 to FilterClickListener.
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        FilterClickListener(this, currentPosition, viewType).onClick(v)
                    }
                }
            }
            TAGS_VIEW -> {
                val tagsHolder = holder as TagViewHolder
                val tagsModel = (items as ArrayList<*>)[position] as OrgContacts
                tagsHolder.binding.let {
                    // reset runs on every bind, so no tag row shows the action icon.
                    reset(it.actionIcon as AppCompatImageView)
                    (it.nameText as MaterialTextView).text = tagsModel.displayName()
                    (it.emailText as MaterialTextView).text = tagsModel.email
                    val context = (it.avatar as ShapeableImageView).context
                    Glide.with(context).load(RequestFactory.createThumbnailRequest(tagsModel.zuid))
                        .placeholder(
                            ContextCompat.getDrawable(
                                context, R.drawable.ic_default_contact_avatar
                            )
                        )
                        .circleCrop().into(it.avatar as ShapeableImageView)
                }
            }
            else ->{
                // The holder class was chosen from the row type in onCreateViewHolder. Both kinds
                // show the diagnostic item's key in item_description, and the ?. call skips a row
                // that lacks that view.
                if(holder is LogItemViewHolder) {
                    val logItemVH = holder as LogItemViewHolder
                    val desc = (items as IZAFeedbackDiagnosticsActivity).diagnosticItems.items[position].key
                    logItemVH.binding.findViewById<TextView>(R.id.item_description)?.text = desc
                }else if(holder is AltLogItemViewHolder){
                    val altLogItemVH = holder as AltLogItemViewHolder
                    val desc = (items as IZAFeedbackDiagnosticsActivity).diagnosticItems.items[position].key
                    altLogItemVH.binding.findViewById<TextView>(R.id.item_description)?.text = desc
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // This branches on the adapter mode in this.viewType. The viewType parameter is the row
        // type from getItemViewType and is only read in the diagnostics branch.
        return when (this.viewType) {
            INVITES_VIEW -> {
                val binding = ContactRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ViewBindingHolder(binding)
            }
            LIKES_VIEW -> {
                val binding = ContactRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LayoutBindingHolder(binding)
            }
            MANAGE_SECTIONS_VIEW ->{
                val view = LayoutInflater.from(parent.context).inflate(2131558533, parent, false)
                // Look up the row's child views by hand; a missing one is reported by its resource name.
                var missingId = 2131362477
                val title = ViewBindings.findChildViewById<MaterialTextView>(view, 2131362477)
                if (title != null) {
                    // missingId is moved forward just before each lookup. If the title is found
                    // but the second view is absent, missingId still holds the second ID when the
                    // exception is thrown. The second view is only checked for presence and is not
                    // kept.
                    missingId = 2131362567
                    if (ViewBindings.findChildViewById<ImageView>(view, 2131362567) != null) {
                        missingId = 2131363362
                        val checkBox = ViewBindings.findChildViewById<ImageView>(view, 2131363362)
                        if (checkBox != null) {
                            // The root is cast to ConstraintLayout, so the inflated layout's root
                            // has to be one.
                            val binding = ProgressBinding(view as ConstraintLayout, title, checkBox, 10)
                            return ManageSectionViewHolder(binding)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            TAGS_VIEW -> {
                val binding = ContactRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TagViewHolder(binding)
            }
            else ->{
                val context = items as IZAFeedbackDiagnosticsActivity
                // Row type 0 marks a category row (see getItemViewType) and gets log_item_alt;
                // every other row gets log_item. The activity held in items serves as the
                // inflation context.
                if(viewType == 0) {
                    val view = LayoutInflater.from(context).inflate(R.layout.log_item_alt,parent,false)
                    AltLogItemViewHolder(view)
                }else{
                    val view = LayoutInflater.from(context).inflate(R.layout.log_item,parent,false)
                    LogItemViewHolder(view)
                }
            }
        }
    }

}
