/*
 * Shows private comments or replies in a RecyclerView, chosen once for each adapter instance by
 * viewType rather than for each row. The two-argument constructor sets mode 0, and every row
 * becomes a CommentHolder. The no-argument constructor sets mode 1, and rows become ReplyHolder,
 * but items and listener must then be assigned before the list is laid out. onBindViewHolder fills
 * the same PrivateCommentItemBinding fields in both modes, loads the author thumbnail through
 * Glide, and wires click listeners that carry the item and the mode number to the CommentListener.
 */
package app.comments

import com.zoho.mail.task.R
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listeners.CommentListener
import app.task.RequestFactory
import databinding.PrivateCommentItemBinding
import com.bumptech.glide.Glide
import com.zoho.mail.task.features.taskdetail.comments.data.PrivateElement
import androidx.core.content.ContextCompat

class PrivateCommentsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    lateinit var items: ArrayList<PrivateElement>
    lateinit var listener: CommentListener
    /**
     * Set by the constructor: 0 for comments, 1 for replies. Both overrides read this field
     * instead of the per-position view type, so one adapter never mixes holder kinds.
     */
    val viewType : Int

    constructor(items: ArrayList<PrivateElement>, listener: CommentListener) : super() {
        this.items = items
        this.listener = listener
        viewType = 0
    }

    /**
     * Leaves items and listener unset. Reading either before assignment throws
     * UninitializedPropertyAccessException, and getItemCount reads items.
     */
    constructor() : super() {
        viewType = 1
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(viewType == 0) {
            // The cast holds because onCreateViewHolder builds a CommentHolder whenever the mode
            // is 0.
            val commentsHolder: CommentHolder = holder as CommentHolder

            val item: PrivateElement = items.get(position)
            // Only the last row shows extra. With 3 items, positions 0 and 1 hide it and position
            // 2 shows it.
            val isLast = position == items.size -1

            val clickListener: CommentListener = listener
            commentsHolder.binding.apply {
                subtitle.text = item.text

                label.text = item.name

                // Views are recycled, so every visibility, listener and colour is set on each bind
                // rather than kept from an earlier row.
                containerB.visibility = View.GONE
                panel.visibility = View.GONE
                badge.visibility = View.GONE

                // Passes the adapter's mode to the listener: 0 here and 1 in the reply branch.
                val subListener = PrivateElementClickListener(clickListener, item, 0)
                extra.setOnClickListener(subListener)

                if (isLast) {
                    extra.visibility = View.VISIBLE
                } else {
                    extra.visibility = View.GONE
                }

                // The thumbnail request is built from item.by. Glide shows ic_annotation while
                // loading and also when loading fails.
                var attachment = RequestFactory.createThumbnailRequest(item.by)

                detail.visibility = View.VISIBLE
                // The dialog listener also gets this row's binding and the holder's adapter
                // reference.
                detail.setOnClickListener(DialogActionListener(clickListener, item, commentsHolder.binding, commentsHolder.adapter, 0))

                val placeholder = ContextCompat.getDrawable(commentsHolder.itemView.context, R.drawable.ic_annotation)

                Glide
                    .with(commentsHolder.itemView.context)
                    .load(attachment)
                    .placeholder(placeholder)
                    .error(ContextCompat.getDrawable(commentsHolder.itemView.context, R.drawable.ic_annotation))
                    .into(this.icon)
                this.icon.visibility = View.VISIBLE

                label.text = item.name

                val v = item.on
                value.text = v

                subtitle.setTextColor(ContextCompat.getColor(rootView.context, R.color.ft_item_subtitle))
                caption.setTextColor(ContextCompat.getColor(rootView.context, R.color.ft_item_subtitle))
                extra.setTextColor(ContextCompat.getColor(rootView.context, R.color.lb_on_surface))

                label.setTextColor(ContextCompat.getColor(rootView.context, R.color.ft_item_subtitle))
                value.setTextColor(ContextCompat.getColor(rootView.context, R.color.ft_item_subtitle))

            }
        }
        else {
            // The reply branch fills the same fields as the comment branch, but sets value before
            // wiring listeners and wires detail last.
            val repliesHolder: ReplyHolder = holder as ReplyHolder

            val item: PrivateElement = items.get(position)
            val isLast = position == items.size -1

            val clickListener: CommentListener = listener
            repliesHolder.binding.apply {
                subtitle.text = item.text

                label.text = item.name

                value.text = item.on

                containerB.visibility = View.GONE
                panel.visibility = View.GONE
                badge.visibility = View.GONE

                if (isLast) {
                    extra.visibility = View.VISIBLE
                } else {
                    extra.visibility = View.GONE
                }

                extra.setOnClickListener(PrivateElementClickListener(clickListener, item, 1))

                var attachment = RequestFactory.createThumbnailRequest(item.by)
                val placeholder = ContextCompat.getDrawable(repliesHolder.itemView.context, R.drawable.ic_annotation)

                Glide
                    .with(repliesHolder.itemView.context)
                    .load(attachment)
                    .placeholder(placeholder)
                    .error(ContextCompat.getDrawable(repliesHolder.itemView.context, R.drawable.ic_annotation))
                    .into(this.icon)
                this.icon.visibility = View.VISIBLE

                label.text = item.name

                subtitle.setTextColor(ContextCompat.getColor(rootView.context, R.color.ft_item_subtitle))
                caption.setTextColor(ContextCompat.getColor(rootView.context, R.color.ft_item_subtitle))
                extra.setTextColor(Color.BLACK)
                extra.setTextColor(ContextCompat.getColor(rootView.context, R.color.lb_on_surface))

                label.setTextColor(ContextCompat.getColor(rootView.context, R.color.ft_item_subtitle))
                value.setTextColor(ContextCompat.getColor(rootView.context, R.color.ft_item_subtitle))

                detail.visibility = View.VISIBLE
                detail.setOnClickListener(DialogActionListener(clickListener, item, repliesHolder.binding, repliesHolder.adapter, 1))
            }
        }
    }

    /**
     * The viewType argument is ignored; the holder kind follows the adapter's fixed mode.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(this.viewType == 0) {
            val binding = PrivateCommentItemBinding.inflate(LayoutInflater.from(parent.context), parent)
            return CommentHolder(this, binding)
        }
        else {
            val binding = PrivateCommentItemBinding.inflate(LayoutInflater.from(parent.context), parent)
            return ReplyHolder(this, binding)
        }
    }

}
