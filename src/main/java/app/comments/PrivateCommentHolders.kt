package app.comments

import androidx.recyclerview.widget.RecyclerView
import databinding.PrivateCommentItemBinding

// A private comment row of CommentsAdapter2.
class CommentHolder(val adapter: CommentsAdapter2, val binding: PrivateCommentItemBinding) : RecyclerView.ViewHolder(binding.rootView)

// A private reply row of CommentsAdapter2.
class ReplyHolder(val adapter: CommentsAdapter2, val binding: PrivateCommentItemBinding) : RecyclerView.ViewHolder(binding.rootView)
