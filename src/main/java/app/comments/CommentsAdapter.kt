/*
 * Binds paged Comment items to CommentItemBinding rows and wires each row's views to click
 * listeners built for that row's Comment. onBindViewHolder fills the text, time, author line,
 * avatar, like state and attachment badge. It also reads two adapter fields at bind time.
 * showDeleteOptions shows or hides the reply button. highlightedCommentId colours the matching row
 * and schedules a fade-out after 3000 ms. Changing either field affects only rows bound
 * afterwards. Diffing uses the shared ItemDiffCallback.COMMENTS, which matches by Comment.id and
 * then by equality.
 */
package app.comments

import app.adapters.ClickHandler
import app.adapters.DelayedTaskAction
import android.support.v4.media.session.a_2
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.task.RequestFactory
import account.flows.AuthManager
import com.bumptech.glide.Glide
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment
import androidx.core.content.ContextCompat
import databinding.CommentItemBinding
import androidx.core.text.HtmlCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import java.util.Timer
import java.util.TimerTask

/**
 * COMMENTS is declared for Any and is cast to a Comment callback. It only ever receives Comment
 * items here.
 */
class CommentsAdapter(fragment: CommentsListFragment) :
    PagingDataAdapter<Comment, CommentViewHolder>(ItemDiffCallback.Companion.COMMENTS as DiffUtil.ItemCallback<Comment>) {
    /**
     * Click listeners reach navigation, the view model and the snapshot through
     * holder.adapter.fragment.
     */
    val fragment: CommentsListFragment = fragment
    var showDeleteOptions: Boolean = false
    /**
     * An empty value means no row is highlighted. A row is highlighted when its id equals this
     * value.
     */
    var highlightedCommentId: String = ""


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val binding =
            CommentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return CommentViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        // A null item, such as a placeholder, skips the whole bind.
        val data = getItem(position)
        if (data != null) {
            val binding: CommentItemBinding = holder.binding

            binding.subtitle.text = data.text
            // The time is lowercased, so "10:30 AM" is shown as "10:30 am".
            val time = data.on.lowercase()
            binding.value.text = time

            // Any non-null private payload counts as private, and containerB becomes the tap
            // target that opens private replies.
            val isPrivate = data.`private` != null

            val adapter = holder.adapter
            val privateView = if (isPrivate) View.VISIBLE else View.GONE
            binding.containerB.visibility = privateView


            // New listeners are created on every bind and capture this position's Comment, so a
            // recycled view acts on the item it was last bound to.
            val replyCommentClick =
                CommentClickListener(adapter, data, REPLY_TO_COMMENT_ACTION)
            binding.containerB.setOnClickListener(
                CommentClickListener(
                    adapter,
                    data,
                    PRIVATE_COMMENT_ACTION
                )
            )
            val reply = binding.extra
            reply.setOnClickListener(replyCommentClick)

            val attachmentIconClickListener =
                CommentClickListener(adapter, data, ATTACHMENT_COMMENT_ACTION)
            val attachmentIcon = binding.badge
            attachmentIcon.setOnClickListener(attachmentIconClickListener)

            val attachmentCountClickListener =
                CommentClickListener(adapter, data, ATTACHMENT_COUNT_ACTION)
            val attachmentCount = binding.attachmentCount
            attachmentCount.setOnClickListener(attachmentCountClickListener)

            val detailClick = binding.detail
            detailClick.visibility = View.VISIBLE
            val onClickHandler =
                ClickHandler(adapter, data, binding, 2)

            detailClick.setOnClickListener(onClickHandler)
            val isLiked = if (data.liked) R.drawable.ic_taskdetail_comment_like_fill else
                R.drawable.ic_taskdetail_comment_like

            binding.panel.setImageResource(isLiked)
            // When no user is signed in, the right side is null and the check is true only if
            // data.by is also null.
            val isAuthor = data.by == AuthManager.getCurrentUser()?.zuid

            bindLikesCount(binding, data.likes)

            val likeButtonClickListener = ClickHandler(
                adapter,
                data,
                holder,
                isAuthor
            )
            binding.panel.setOnClickListener(likeButtonClickListener)
            val subContainerClickListenerState = binding.detail
            subContainerClickListenerState.visibility = View.VISIBLE

            // The badge, divider and count are shown only when the stored "IS_MAIL_USER" flag is
            // true and attachments is non-null. A missing store reads as false. Three attachments
            // show "3", and an empty non-null list shows "0".
            if (a_2.a?.getBoolean("IS_MAIL_USER", false) == true) {
                if (data.attachments != null) {
                    binding.badge.visibility = View.VISIBLE
                    binding.attachmentDivider.visibility = View.VISIBLE
                    val count = binding.attachmentCount
                    count.visibility = View.VISIBLE
                    count.text = data.attachments.size.toString()
                } else {
                    binding.badge.visibility = View.GONE
                    binding.attachmentDivider.visibility = View.GONE
                    binding.attachmentCount.visibility = View.GONE
                }
            } else {
                binding.badge.visibility = View.GONE
                binding.attachmentDivider.visibility = View.GONE
                binding.attachmentCount.visibility = View.GONE
            }
            val root = binding.rootView

            val usernameTextPrimaryColor =
                ContextCompat.getColor(root.context, R.color.colorPrimaryText)
            binding.label.setTextColor(usernameTextPrimaryColor)

            val commentToHaveReplyTo = data.replyTo
            // A null or empty replyTo takes the else branch. The reply branch formats the
            // replied_comment string with the name and makes the label jump to the parent. Both
            // strings are parsed as HTML, with flag 0 meaning legacy mode.
            if (commentToHaveReplyTo?.isEmpty() == false) {
                val replyTag = binding.label
                replyTag.setOnClickListener(
                    CommentClickListener(
                        adapter,
                        data,
                        TAG_UNTAG_ACTION
                    )
                )
                val replyToComment :String= replyTag.context.getString(R.string.replied_comment)
                binding.label.text =
                    HtmlCompat.fromHtml(String.format(replyToComment, data.name), 0)


            } else {
                binding.label.text = data.name
                val commented :String= binding.label.context.getString(R.string.comment_on_task_note)
                binding.label.text = HtmlCompat.fromHtml(String.format(commented, data.name), 0)
            }
            // Glide loads the author's thumbnail request, and the same placeholder drawable is
            // used both while loading and on error.
            val request = RequestFactory
                .createThumbnailRequest(
                    data.by
                )
            val modRequest =
                Glide.with(root.context).load(
                    request
                ).placeholder(
                    ContextCompat.getDrawable(
                        root.context,
                        R.drawable.ic_contact_img_placeholder
                    )
                ).error(
                    ContextCompat.getDrawable(
                        root.context,
                        R.drawable.ic_contact_img_placeholder
                    )
                )

            val avatarImageBg = binding.avatar
            modRequest.into(avatarImageBg)

            avatarImageBg.visibility = View.VISIBLE
            val commentTextPrimaryColor =
                ContextCompat.getColor(root.context, R.color.colorPrimaryText)
            binding.subtitle.setTextColor(commentTextPrimaryColor)

            val commentTextSecondaryColor =
                ContextCompat.getColor(root.context, R.color.colorPrimaryText)
            binding.value.setTextColor(commentTextSecondaryColor)
            val status: Int = if (adapter.showDeleteOptions)
                View.VISIBLE
            else
                View.GONE
            reply.visibility = status


            // The first check uses isNullOrEmpty and the second uses isNotEmpty, but on this
            // non-null String both select the same rows. The highlight colour is set first, then
            // DelayedTaskAction code 1 runs after 3000 ms on the Timer's own thread. Cancelling in
            // finally stops that thread after its single run, even if the action throws. Each
            // rebind of the highlighted row schedules another timer.
            if (!(adapter.highlightedCommentId.isNullOrEmpty()) and
                (adapter.highlightedCommentId == data.id)
            ) {
                val item = binding.commentContainer
                item.setBackgroundResource(R.drawable.containerc1)
                item.setBackgroundColor(ContextCompat.getColor(root.context, R.color.highlight))
                val fadeOutTimer = Timer()
                val fadeOutAction = DelayedTaskAction(adapter, binding, holder, 1)
                fadeOutTimer.schedule(object : TimerTask() {
                    override fun run() {
                        try {
                            fadeOutAction.run()
                        } finally {
                            fadeOutTimer.cancel()
                        }
                    }
                }, 3000)
            }
            // This block repeats the highlight colour and sets the three text colours for the
            // highlighted row.
            if ((adapter.highlightedCommentId.isNotEmpty()) and
                (adapter.highlightedCommentId == data.id)
            ) {
                val item = binding.commentContainer
                item.setBackgroundColor(ContextCompat.getColor(root.context, R.color.highlight))

                val commentTextPrimaryColor =
                    ContextCompat.getColor(root.context, R.color.colorPrimaryText)
                binding.subtitle.setTextColor(commentTextPrimaryColor)


                val taggedCommentPAColor =
                    ContextCompat.getColor(root.context, R.color.colorPrimaryText)
                binding.label.setTextColor(taggedCommentPAColor)


                val taggedCommentSAColor =
                    ContextCompat.getColor(root.context, R.color.colorPrimaryText)
                binding.value.setTextColor(taggedCommentSAColor)
            }
            val tags = data.tags
            // Each tag colours the range from..to-1. For example, from 0 and to 5 calls setSpan(0,
            // 4), which colours characters 0 to 3. A range outside the text makes setSpan throw.
            // The subtitle is assigned only after the loop, so in that case no spans are applied
            // and the plain text stays.
            if (tags.isNotEmpty()) {
                try {
                    val wordToSpan = SpannableString(binding.subtitle.text)

                    for (i in tags.indices) {

                        val tag = tags[i]

                        val from = tag.from.toInt()
                        val to = tag.to.toInt() - 1
                        wordToSpan.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    binding.subtitle.context,
                                    R.color.link_color
                                )
                            ), from, to,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }

                    binding.subtitle.text = wordToSpan
                } catch (e: Exception) {
                    val msg = e.message
                }
            }

            // Non-empty RTFText replaces the subtitle, including any tag spans set above, with
            // HTML-rendered text.
            val rtfText: String = data.RTFText.orEmpty()
            if (rtfText != "") {
                binding.subtitle.text = Html.fromHtml(rtfText, Html.FROM_HTML_MODE_LEGACY)
            }


        }

    }

    companion object {
        fun bindLikesCount(binding: CommentItemBinding, likes: Long) {
            /**
             * If item has likes, shows number else hide divider  and number TextView
             */
            val txtLikesCount = binding.caption
            // Both views start hidden so a recycled row that showed a count is reset. A count of 0
            // or below stays hidden, and 7 shows "7".
            txtLikesCount.visibility = View.GONE
            val v_divider = binding.divider2
            v_divider.visibility = View.GONE

            if (likes > 0) {
                txtLikesCount.visibility = View.VISIBLE
                v_divider.visibility = View.VISIBLE
                txtLikesCount.text = likes.toString()
            }
        }
    }
}
