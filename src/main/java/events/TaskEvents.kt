package events

import kotlinx.coroutines.flow.MutableSharedFlow

// Tells the task list that tasks changed, so it reloads its page.
object TaskEvents {
    val refreshes = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    suspend fun refresh() = refreshes.emit(Unit)
}
