package app.zip.extra

import okio.Buffer
import okio.ForwardingSource
import okio.Source
import java.io.IOException

/**
 * Forwards reads to [source] and fails once the number of bytes read differs from [expectedSize].
 * When [exact] is set, reads are capped so that no more than [expectedSize] bytes are requested.
 */
class LimitedSource(
    source: Source,
    private val expectedSize: Long,
    private val exact: Boolean
) : ForwardingSource(source) {
    /**
     * Running total across all reads, checked against expectedSize after every read.
     */
    private var bytesRead = 0L

    override fun read(sink: Buffer, byteCount: Long): Long {
        // If necessary, truncate the byteCount to not read more than limit from the source.
        @Suppress("NAME_SHADOWING")
        val byteCount = when {
            // Once over the limit, a zero-byte read still reaches the check below and throws
            // again.
            bytesRead > expectedSize -> 0L // limit exceeded already
            exact -> {
                val remaining = expectedSize - bytesRead
                // In exact mode the limit ends the stream without calling the delegate. For
                // example, with expectedSize 10 and 10 bytes read, the next read returns -1.
                if (remaining == 0L) return -1L // nothing left to read
                minOf(byteCount, remaining)
            }
            else -> byteCount
        }

        // Shadows the total: this.bytesRead is the running sum, and bytesRead is this call's
        // count.
        val bytesRead = super.read(sink, byteCount)
        if (bytesRead != -1L) {
            this.bytesRead += bytesRead
        }

        when {
            // Success: we read exactly the expected amount.
            this.bytesRead == expectedSize -> Unit
            // Error: the stream ended early or we exceeded the limit!
            this.bytesRead < expectedSize && bytesRead == -1L || this.bytesRead > expectedSize -> {
                // If we just gave the caller bytes past the limit, truncate the sink to drop them.
                if (bytesRead > 0L && this.bytesRead > expectedSize) {
                    // Example: with 120 bytes in the sink, a total of 105 and a limit of 100, the
                    // extra 5 bytes start at offset 115.
                    val startOfExtraOffset = sink.size - (this.bytesRead - expectedSize)
                    val truncationSource = Buffer().apply { c(sink) }
                    sink.write(truncationSource, startOfExtraOffset)
                    truncationSource.clear()
                }
                // Thrown both when the stream ends early and when the total passes the limit.
                throw IOException("expected $expectedSize bytes but got ${this.bytesRead}")
            }
            // We're still reading.
            else -> Unit
        }
        return bytesRead
    }
}
