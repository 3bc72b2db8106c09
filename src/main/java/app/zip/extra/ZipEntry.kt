/*
 * Holds one zip entry's metadata; sizes, method and checksum default to -1, lastModified to null,
 * and extraFields starts empty.
 */
package app.zip.extra

import okio.Path

class ZipEntry(
    val path: Path,
    val isDirectory: Boolean = true,
    comment: String = "",
    val compressedSize: Long = -1L,
    val size: Long = -1L,
    val compressionMethod: Int = -1,
    val lastModified: Long? = null,
    val checksum: Long = -1L
) {
    val extraFields = ArrayList<Any>()
}
