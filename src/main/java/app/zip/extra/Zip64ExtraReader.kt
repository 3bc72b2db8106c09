/*
 * Called once per extra field with its header id and size, and only id 1 is handled. Each shared
 * value that holds 0xffffffff is replaced by a value read with source.b0(). The reads go in the
 * fixed order uncompressed size, compressed size, local header offset. The seen flag turns a
 * second zip64 field for the same entry into an error.
 */
package app.zip.extra

import okio.BufferedSource
import java.io.IOException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Reads the zip64 extra field (header id 1), replacing 0xffffffff placeholders with the
 * 64-bit values stored in the field.
 */
class Zip64ExtraReader(
    private val seen: Ref.BooleanRef,
    private val minLength: Long,
    private val uncompressedSize: Ref.LongRef,
    private val source: BufferedSource,
    private val compressedSize: Ref.LongRef,
    private val localHeaderOffset: Ref.LongRef
) : Lambda<Unit>(2), (Int, Long) -> Unit {
    override fun invoke(headerId: Int, dataSize: Long) {
        if (headerId == 0x0001) {
            // The zip64 extra field may appear only once per entry.
            if (seen.element) throw IOException("bad zip: zip64 extra repeated")
            seen.element = true

            // minLength is checked before any read, so a shorter field throws even when no value
            // holds the placeholder.
            if (dataSize >= minLength) {
                uncompressedSize.element = when (uncompressedSize.element) {
                    0xffffffffL -> source.b0()
                    else -> uncompressedSize.element
                }
                // If only compressedSize holds 0xffffffff, this is the single b0() read, and the
                // other values keep their current contents.
                compressedSize.element = when (compressedSize.element) {
                    0xffffffffL -> source.b0()
                    else -> compressedSize.element
                }
                localHeaderOffset.element = when (localHeaderOffset.element) {
                    0xffffffffL -> source.b0()
                    else -> localHeaderOffset.element
                }
            } else {
                throw IOException("bad zip: zip64 extra too short")
            }
        }
    }
}
