/*
 * Drives three kinds of list with one adapter, chosen once by the constructor used: contact rows
 * for type 0, tag rows for type 1 and member avatars for any other type. The view type
 * RecyclerView passes is ignored, so type alone picks both the holder built in onCreateViewHolder
 * and the branch in onBindViewHolder. data and extra change meaning by type. For contacts, data is
 * the row callback and extra is the id of the marked contact. For tags, data is the tag list and
 * items holds the chosen tags, and for members, items holds the contacts. submitList replaces
 * items and redraws every row.
 */
package app.listadapters

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapters.ClickHandler
import app.attachments.ClickDispatcher as ItemClickListener
import app.creation.ui.ScreenActionsHandler
import views.hide
import views.show
import app.listeners.ClickDispatcher
import app.members.MembersViewHolder
import app.notifications.ItemBinding
import app.reminder.listeners.GlistCallback
import app.task.RequestFactory
import app.creation.ui.TagViewHolder
import app.ui.binding.ItemIconTextBinding
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import databinding.ContactRowBinding
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.view.TagsBottomSheet
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.features.todolist.model.Glist

class MultiTypeAdapter private constructor(
    private val type: Int,
    var data: Any?,
    var extra: Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Suppress("UNCHECKED_CAST")
    override fun getItemCount(): Int =
        when (type) {
            0 -> items.size
            // Tag rows are counted from data, not items, so data must already be a
            // List<TagResponse> when the list is laid out; items only marks which tags appear
            // chosen.
            1 -> (data as List<TagResponse>).size
            else -> items.size
        }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {


            0 -> {
                // This branch always gets a GlistViewHolder, because onCreateViewHolder chooses by
                // the same type.
                val h = holder as GlistViewHolder

                // Every entry of items must be a Glist here; any other type throws a
                // ClassCastException during binding.
                val item = items[position] as Glist

                val binding = h.binding
                val title = binding.nameText as MaterialTextView
                title.text = item.fn
                val subtitle = binding.emailText as MaterialTextView
                subtitle.text = item.eid

                val icon = binding.avatar as ShapeableImageView
                // Glide loads the contact's thumbnail by zid, shows the default avatar until it
                // arrives and crops it to a circle.
                Glide.with(
                    icon.context
                )
                    .load(
                        RequestFactory.createThumbnailRequest(
                            item.zid.toString()
                        )
                    )
                    .placeholder(
                        ContextCompat.getDrawable(
                            icon.context,
                            R.drawable.profile_avatar_icon
                        )
                    )
                    .circleCrop().into(icon)

                // The contact counts as chosen when its zid text equals extra. Example: extra
                // "1001" with zid 1001 gives true, while the no-argument constructor leaves extra
                // null, so no row is marked.
                val listening = item.zid.toString() ==
                        (h.adapter.extra as String?)

                val check = binding.actionIcon as AppCompatImageView

                // Both branches set both typefaces, so a recycled row never keeps the bold title
                // of the row it showed before.
                if(listening){
                    check.show()
                    title.setTypeface(null, Typeface.BOLD)
                    subtitle.setTypeface(null, Typeface.NORMAL)
                }else{
                    check.hide()
                    title.setTypeface(null, Typeface.NORMAL)
                    subtitle.setTypeface(null, Typeface.NORMAL)
                }

                (binding.root as ConstraintLayout).setOnClickListener(
                    ClickDispatcher(
                        26, h, item
                    )
                )

            }

            1 -> {

                val h = holder as TagViewHolder

                val r = (data as List<TagResponse>)[position]

                val colorFilter = PorterDuffColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP)

                // Tags with an unparsable colour fall back to black
                val filter = try {
                    PorterDuffColorFilter(Color.parseColor(r.tagColor), PorterDuff.Mode.SRC_ATOP)
                }catch (e: Exception){
                    colorFilter
                }

                with(h.binding) {

                    // The tint is applied to whatever drawable the icon view currently holds,
                    // painting it in the tag colour through SRC_ATOP.
                    icon.drawable.setColorFilter(filter)
                    title.text = r.tagName

                    // A tag shows as chosen when items holds an equal TagResponse, as decided by
                    // its equals; each bind scans items in full.
                    if(h.adapter.items.contains(r)){
                        title.setTypeface(null, Typeface.BOLD)
                        arrow.show()
                    }else{
                        title.setTypeface(null, Typeface.NORMAL)
                        arrow.hide()
                    }

                    // A tap on the tag row hands this adapter and the tag to the attachments
                    // ClickDispatcher.
                    h.itemView.setOnClickListener(ItemClickListener(4, h.adapter, r))
                }

            }

            else -> {

                val h = holder as MembersViewHolder

                // In this branch items must hold OrgContacts.
                val item = items[position] as OrgContacts

                with(h.binding) {

                    val avatar = icon as ShapeableImageView

                    val isMembersSheet = (h.adapter.extra as String?) == "MembersBottomSheet"

                    Glide.with(avatar.context)
                        .load(RequestFactory.createThumbnailRequest(item.zuid))
                        .placeholder(
                            ContextCompat.getDrawable(
                                avatar.context,
                                R.drawable.profile_avatar_icon
                            )
                        )
                        .circleCrop()
                        .into(avatar)
                    (title as AppCompatImageView).setOnClickListener(ClickHandler(h, h.adapter, item, 29))
                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        return when (type) {
            0 -> {

                // Type 0 needs data to be a GlistCallback before the first row is created; when
                // data is null, as after the no-argument constructor, this throws.
                GlistViewHolder(
                    this, ContactRowBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    data as GlistCallback?
                        ?: throw UninitializedPropertyAccessException("lateinit property listener has not been initialized")
                )
            }

            1 -> {

                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_minitask_bottomsheet_item, parent, false)
                // missingId always holds the id about to be looked up, so the exception below
                // names the first view that was not found; the holder is built only once all three
                // views are found.
                var missingId = 2131363293
                val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363293)
                if (icon != null) {
                    missingId = 2131363295
                    val title = ViewBindings.findChildViewById<MaterialTextView>(view, 2131363295)
                    if (title != null) {
                        missingId = 2131363363
                        val arrow = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363363)
                        if (arrow != null) {
                            val layout = view as ConstraintLayout
                            return TagViewHolder(this, ItemIconTextBinding(layout, icon, title, arrow))
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_minitask_chooser_item, parent, false)
                // The root of this layout must be a FrameLayout, or the cast throws before any
                // lookup.
                val layout = view as FrameLayout
                var missingId = 2131363066
                val remove = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363066)
                if (remove != null) {
                    missingId = 2131363148
                    val avatar = ViewBindings.findChildViewById<ShapeableImageView>(view, 2131363148)
                    if (avatar != null) {
                        return MembersViewHolder(this, ItemBinding(layout, remove, avatar, 13))
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }

    /**
     * Starts empty; type 0 and member rows are read from it, and type 1 uses it only to mark
     * chosen tags.
     */
    var items = ArrayList<Any>()


    /**
     * Type 0 with no callback and no marked id; data must be set to a GlistCallback before rows
     * are created.
     */
    constructor() : this(0, null, null)

    /**
     * Type 1 starts with no tags to show and keeps the sheet in extra.
     */
    constructor(tagsBottomSheet: TagsBottomSheet) : this(1, emptyList<TagResponse>(), tagsBottomSheet)
    /**
     * Type 2 keeps the handler in data and an empty string in extra.
     */
    constructor(screenActionsHandler: ScreenActionsHandler) : this(2, screenActionsHandler, "")

    /**
     * Replaces extra, which type 0 compares with each contact's zid; on a type 1 adapter this
     * replaces the stored sheet.
     */
    fun setFromAction(fromAction: String) {
        extra = fromAction
    }

    fun submitList(list: List<Any>) {
        // An ArrayList argument is kept as the same object, so later changes by the caller reach
        // the adapter; any other list is copied.
        items = list as? ArrayList<Any> ?: ArrayList(list)
        // Every row is redrawn, since no diff is computed.
        notifyDataSetChanged()
    }
}
