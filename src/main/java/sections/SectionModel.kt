package sections

/** One stored section count: the user, the section key ("today", "delayed") and its count as text. */
data class SectionModel(
    val userId: String,
    val key: String,
    var count: String
)
