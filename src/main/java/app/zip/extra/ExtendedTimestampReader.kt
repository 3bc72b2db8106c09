/*
 * Handles one zip extra field per call. For header id 0x5455 it reads a flag byte, then reads each
 * flagged timestamp with source.a0() and stores it, times 1000, in the shared refs. Other header
 * ids are ignored and nothing is read from source.
 */
package app.zip.extra

import okio.BufferedSource
import java.io.IOException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class ExtendedTimestampReader(
    private val source: BufferedSource,
    private val modifiedTime: Ref.ObjectRef<Long?>,
    private val accessTime: Ref.ObjectRef<Long?>,
    private val createTime: Ref.ObjectRef<Long?>
) : Lambda<Unit>(2), (Int, Long) -> Unit {
    override fun invoke(headerId: Int, dataSize: Long) {
        if (headerId == 0x5455) {
            // An empty field (dataSize 0) throws, because the flag byte is required.
            if (dataSize >= 1L) {
                // Flag bits tell which of the three 4-byte timestamps follow.
                val flags = source.readByte().toInt()
                val m = (flags and 0x01) == 0x01
                val a = (flags and 0x02) == 0x02
                val c = (flags and 0x04) == 0x04
                // Flags 0x05 (modified and create) need 1 + 4 + 4 = 9 bytes, so a dataSize of 5
                // throws.
                val expectedSize = 1L + (if (m) 4 else 0) + (if (a) 4 else 0) + (if (c) 4 else 0)
                if (dataSize >= expectedSize) {
                    // Reads must follow the order modified, access, create, because each a0() call
                    // advances the source.
                    if (m) modifiedTime.element = source.a0() * 1000L
                    if (a) accessTime.element = source.a0() * 1000L
                    if (c) createTime.element = source.a0() * 1000L
                } else {
                    throw IOException("bad zip: extended timestamp extra too short")
                }
            } else {
                throw IOException("bad zip: extended timestamp extra too short")
            }
        }
    }
}
