/*
 * Wraps an optionally supplied Session behind a closed flag. The getter and close are synchronized
 * on the instance. Reading the session after close fails with IllegalStateException, and close
 * passes any held session to SessionCloser.
 */
package app.sync2

import core.NullChecks
import io.Session
import io.SessionFactories
import util.SessionCloser

class ClosableSession(private val heldSession: Session?, private val config: NullChecks) : EventKey() {
    private var closed = false

    @get:Synchronized
    override val session: Session
        get() {
            check(!closed) { "closed" }
            val current = heldSession
            if (current == null) {
                // Without a supplied session there is nothing to open, so this always fails
                val factory = SessionFactories.DEFAULT
                factory.open(null!!)
            }
            return current
        }

    @Synchronized
    override fun close() {
        // The flag is set first, so any later read through the synchronized getter fails even if
        // closing the session throws.
        closed = true
        val current = heldSession
        if (current != null) {
            SessionCloser.close(current)
        }
    }

    override fun getConfig(): NullChecks = config
}
