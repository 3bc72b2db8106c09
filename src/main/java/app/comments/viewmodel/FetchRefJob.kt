/*
 * Fetches the URL held in ref.element, which must be a String or the cast throws, and collects
 * results with kind 1, which routes them to postPrivateNote.
 */
package app.comments.viewmodel

import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

private suspend fun CommentViewModel.fetchRef(
    scope: CoroutineScope,
    ref: Ref.ObjectRef<*>
) {
    repository.get(ref.element as String).collect(
        CommentResponseCollector(
            scope,
            this,
            1
        )
    )
}
