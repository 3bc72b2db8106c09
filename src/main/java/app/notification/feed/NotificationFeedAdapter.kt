/*
 * Binds paged notification items to rows inflated from NotificationItemBinding. Each bind loads
 * the avatar through Glide from the first nby entry, sets the content as HTML, sets the two
 * buttons and the icon by ntype, and attaches fresh click listeners that carry the current model
 * and holder. The content text is written in up to three steps, in order: a baseline from content,
 * a type-specific text for 117, 134 and 135, then content again for every other type, so
 * reordering these steps changes what a row shows. Because rows are recycled, each step sets
 * visibility and text explicitly rather than relying on layout defaults.
 */
package app.notification.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.paging.PagingDataAdapter
import app.listeners.ClickDispatcher
import app.task.RequestFactory
import util.ViewUtils.hide
import com.zoho.mail.task.R
import databinding.NotificationItemBinding
import com.zoho.mail.task.features.notificationcenter.data.NotificationResponse
import com.zoho.mail.task.features.notificationcenter.view.NotificationFeedPageFragment

/**
 * Items are compared by NotificationDiffCallback, and getItem returns null for a placeholder
 * position when placeholders are enabled.
 */
class NotificationFeedAdapter(val listener: NotificationFeedPageFragment) :
    PagingDataAdapter<NotificationResponse, NotificationViewHolder>(NotificationDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        // The row is inflated with attachToParent false because RecyclerView attaches the view
        // itself; the holder is built with this adapter and the binding.
        val binding = NotificationItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return NotificationViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val model = getItem(position)
        // A null item, such as a placeholder, skips all binding, so the row keeps whatever a
        // previous bind left on it.
        model?.let {
           val binding = holder.notification
            val adapter = holder.adapter
            // The avatar is loaded when nby is non-null; a null list shows the task placeholder.
            model.nby?.let {
                val ctx = holder.itemView.context
                val imageOrigin = model.nby
                if (imageOrigin != null) {
                    // An empty list still issues a Glide request into the avatar, which replaces
                    // any earlier request on this recycled view; the placeholder and the error
                    // drawable are both the task placeholder.
                    if (imageOrigin.isNotEmpty()) {
                        // Only the first entry is used, and it must be non-null because of the
                        // forced unwrap.
                        val glideUrl = RequestFactory.createThumbnailRequest(imageOrigin[0]!!)
                        com.bumptech.glide.Glide.with(ctx)
                            .load(glideUrl)
                            .placeholder(ContextCompat.getDrawable(ctx, R.drawable.task_placeholder))
                            .error(ContextCompat.getDrawable(ctx, R.drawable.task_placeholder))
                            .into(binding.avatar)
                    } else {
                        com.bumptech.glide.Glide.with(ctx)
                            .asDrawable()
                            .load("")
                            .placeholder(ContextCompat.getDrawable(ctx, R.drawable.task_placeholder))
                            .error(ContextCompat.getDrawable(ctx, R.drawable.task_placeholder))
                            .into(binding.avatar)
                    }
                }
            } ?: run {
                // Clearing first cancels any pending load on this recycled view, so a late image
                // from an earlier item cannot land over the placeholder set next.
                com.bumptech.glide.Glide.with(holder.itemView.context).clear(binding.avatar)
                binding.avatar.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.task_placeholder))
            }

            // Baseline text: a null content leaves the view with null text, and the type branches
            // below may replace it.
            binding.content.text = model.content?.let {
                HtmlCompat.fromHtml(
                    it,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }

            var hasAction = true
            when (model.ntype) {
                "117" -> {
                    // Name and id come from the first nBy entry; get(0) throws on an empty list,
                    // while a null list gives null for both.
                    val name = model.nBy?.get(0)?.name
                    val userId = model.nBy?.get(0)?.id
                    // The bracketed id in content is swapped for the bold name before HTML
                    // parsing: with id 7 and name N, "[7] sent a request" renders as a bold N
                    // followed by " sent a request".
                    val text = HtmlCompat.fromHtml(
                        model.content?.replace(
                            "[$userId]",
                            "<b>$name</b>"
                        ).toString(), HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                    binding.content.text = text
                    // Both buttons are made visible because a recycled row may have had them
                    // hidden by another type.
                    binding.primaryButton.visibility = View.VISIBLE
                    binding.secondaryButton.visibility = View.VISIBLE
                    binding.primaryButton.text = holder.itemView.context.getString(R.string.Accept)
                    binding.secondaryButton.text = holder.itemView.context.getString(R.string.Reject)
                }
                "134" -> {
                    val name = model.nBy?.get(0)?.name
                    val userId = model.nBy?.get(0)?.id
                    // This text ignores content and is built only from the first nBy name; the
                    // final content pass skips 134 and 135, so this text stays.
                    val text = HtmlCompat.fromHtml("<b>$name</b> has archieved the task.",
                        HtmlCompat.FROM_HTML_MODE_LEGACY)
                    binding.content.text = text
                    binding.primaryButton.visibility = View.GONE
                    binding.secondaryButton.visibility = View.GONE
                }
                "135" -> {
                    val name = model.nBy?.get(0)?.name
                    val userId = model.nBy?.get(0)?.id
                    val text = HtmlCompat.fromHtml("<b>$name</b> has unarchieved the task.",
                        HtmlCompat.FROM_HTML_MODE_LEGACY)
                    binding.content.text = text
                    binding.primaryButton.visibility = View.GONE
                    binding.secondaryButton.visibility = View.GONE
                }
                "42" -> {
                    // Type 42 shows both buttons with the words of their actions, which a recycled
                    // invite row may have replaced.
                    binding.primaryButton.visibility = View.VISIBLE
                    binding.secondaryButton.visibility = View.VISIBLE
                    binding.primaryButton.text = "Snooze"
                    binding.secondaryButton.text = "Complete"
                }
                else -> {
                    hasAction = false
                }
            }
            // Unlisted types get no buttons, and hiding them here matters on recycled rows, where
            // 117 or 42 may have left both buttons visible.
            if (!hasAction) {
                binding.primaryButton.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE
            }
            // Listeners are replaced on every bind, even when the buttons are hidden, so a click
            // always carries this bind's model and holder; 0 marks the primary button and 1 the
            // secondary.
            binding.primaryButton.setOnClickListener(NotificationClickListener(adapter, model, holder, 0))
            binding.secondaryButton.setOnClickListener(NotificationClickListener(adapter, model, holder, 1))
            // The icon is shown first because the else branch hides it, and a recycled row may
            // still be hidden from an earlier item.
            binding.icon.visibility = View.VISIBLE
            // Several types share one value here: 23 and 49, 31 and 36, and 300, 301 and 304 each
            // pass the same number to setImageResource.
            when(model.ntype){
                "23" -> {
                    binding.icon.setImageResource(2131230962)
                }
                "29" -> {
                    binding.icon.setImageResource(2131230958)
                }
                "31" -> {
                    binding.icon.setImageResource(2131230959)
                }
                "36" -> {
                    binding.icon.setImageResource(2131230959)
                }

                "38" -> {
                    binding.icon.setImageResource(2131230955)
                }

                "42" -> {
                    binding.icon.setImageResource(2131230963)
                }

                "49" -> {
                    binding.icon.setImageResource(2131230962)
                }

                "50" -> {
                    binding.icon.setImageResource(2131230960)
                }

                "51" -> {
                    binding.icon.setImageResource(2131230960)
                }

                "58" -> {
                    binding.icon.setImageResource(2131230955)
                }

                "64" -> {
                    binding.icon.setImageResource(2131230955)
                }

                "67" -> {
                    binding.icon.setImageResource(2131230957)
                }

                "68" -> {
                    binding.icon.setImageResource(2131230958)
                }

                "105" -> {
                    binding.icon.setImageResource(2131230964)
                }

                "107" -> {
                    binding.icon.setImageResource(2131230961)
                }

                "108" -> {
                    binding.icon.setImageResource(2131230961)
                }

                "109" -> {
                    binding.icon.setImageResource(2131230960)
                }

                "300" -> {
                    binding.icon.setImageResource(2131230957)
                }

                "301" -> {
                    binding.icon.setImageResource(2131230957)
                }

                "303" -> {
                    binding.icon.setImageResource(2131230958)
                }

                "304" -> {
                    binding.icon.setImageResource(2131230957)
                }

                "310" -> {
                    binding.icon.setImageResource(2131230955)
                }

                "311" -> {
                    binding.icon.setImageResource(2131230958)
                }

                "313" -> {
                    binding.icon.setImageResource(2131230964)
                }

                "317" -> {
                    binding.icon.setImageResource(2131230956)
                }

                "319" -> {
                    binding.icon.setImageResource(2131230961)
                }

                else -> {
                    // Any ntype not listed above hides the icon.
                    hide(binding.icon)
                }
            }
            // This runs after the type-specific assignments above, so it only applies to types
            // without their own text.
            if (model.content != null && model.ntype !in listOf("117", "134", "135")) {
                binding.content.text = HtmlCompat.fromHtml(model.content.toString(),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }

            hide(binding.timestamp)
            binding.timestamp.text = model.ctimestr
            // The whole row forwards clicks to ClickDispatcher with kind 2, through a new
            // dispatcher that holds this bind's model.
            holder.itemView.setOnClickListener(ClickDispatcher(2, model, holder))
        }
    }
}
