package app.tasks.comments

// The page a comment load asks for.
class StatusViewHolder(val page: Int)
