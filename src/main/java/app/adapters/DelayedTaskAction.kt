package app.adapters

import android.graphics.Color
import app.comments.CommentViewHolder
import app.comments.CommentsAdapter
import databinding.CommentItemBinding
import java.util.TimerTask

// Timer work run after a delay; kind 1 takes the highlight off a comment row.
class DelayedTaskAction(private val adapter: CommentsAdapter, private val binding: CommentItemBinding, private val holder: CommentViewHolder, private val kind: Int) : TimerTask() {
    override fun run() {
        when (kind) {
            1 -> binding.commentContainer.post {
                adapter.highlightedCommentId = ""
                binding.commentContainer.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }
}
