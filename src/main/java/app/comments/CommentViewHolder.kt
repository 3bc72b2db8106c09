package app.comments

import androidx.recyclerview.widget.RecyclerView
import databinding.CommentItemBinding

// A comment row of CommentsAdapter.
class CommentViewHolder(val adapter: CommentsAdapter, val binding: CommentItemBinding) : RecyclerView.ViewHolder(binding.rootView)
