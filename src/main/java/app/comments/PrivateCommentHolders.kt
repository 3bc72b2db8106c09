package app.comments

import androidx.recyclerview.widget.RecyclerView
import databinding.PrivateCommentItemBinding

// A private comment row of PrivateCommentsAdapter.
class CommentHolder(val adapter: PrivateCommentsAdapter, val binding: PrivateCommentItemBinding) : RecyclerView.ViewHolder(binding.rootView)

// A private reply row of PrivateCommentsAdapter.
class ReplyHolder(val adapter: PrivateCommentsAdapter, val binding: PrivateCommentItemBinding) : RecyclerView.ViewHolder(binding.rootView)
