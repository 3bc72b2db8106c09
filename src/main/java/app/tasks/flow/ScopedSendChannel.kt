/*
 * Joins a coroutine scope and a send channel into one object, so code that receives it can launch
 * work in the scope and send into the channel through the same reference. Its coroutine context is
 * the scope's. Every send-side operation, including close and invokeOnClose, is passed straight to
 * channel.
 */
package app.tasks.flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.selects.SelectClause2

class ScopedSendChannel(
    @JvmField val scope: CoroutineScope,
    @JvmField val channel: SendChannel<Any?>
) : SendScope, CoroutineScope, SendChannel<Any?> {
    override fun close(cause: Throwable?): Boolean = channel.close(cause)

    /**
     * Read on each access, so it always follows the current context of scope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override val onSend: SelectClause2<Any?, SendChannel<Any?>>
        get() = channel.onSend

    override fun invokeOnClose(handler: (Throwable?) -> Unit) = channel.invokeOnClose(handler)

    override val isClosedForSend: Boolean
        get() = channel.isClosedForSend

    override fun offer(element: Any?): Boolean = channel.offer(element)

    override suspend fun send(element: Any?) = channel.send(element)

    override fun trySend(element: Any?): ChannelResult<Unit> = channel.trySend(element)
}
