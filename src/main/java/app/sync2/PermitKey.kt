/*
 * All PermitKey instances are equal and share one hash code, whatever their permits or id.
 */
package app.sync2

import kotlinx.coroutines.sync.Semaphore

class PermitKey(permits: Int, val id: Int) {
    val semaphore: Semaphore = Semaphore(permits)

    override fun equals(other: Any?): Boolean = other is PermitKey
    override fun hashCode(): Int = PermitKey::class.hashCode()
}
