package screens

import com.zoho.mail.task.features.datasync.data.TagResponse

// The transforms the creation forms join selected tags with: the draft entry keeps names, the task keeps label ids.
object TagMappers {
    val toRestoreValue: (TagResponse) -> CharSequence = { it.tagName }
    val toLabelId: (TagResponse) -> CharSequence = { it.tagId.toString() }
}
