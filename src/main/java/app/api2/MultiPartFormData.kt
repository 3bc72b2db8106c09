/*
 * Holds one file-upload part: a field name, file name, content type and file. Parts are compared
 * and hashed by all four values, so two parts that name the same file path are equal.
 */
package app.api2

import java.io.File

internal class MultiPartFormData(
    val name: String,
    val fileName: String,
    val contentType: String,
    val file: File
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultiPartFormData) return false

        if (name != other.name) return false
        if (fileName != other.fileName) return false
        if (contentType != other.contentType) return false
        if (file != other.file) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the four hashes in declaration order with the usual 31 multiplier, which matches
        // the four fields that equals checks.
        var result = name.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + file.hashCode()
        return result
    }

    override fun toString(): String {
        return "ZennonixMultiPartFormData(name=$name, fileName=$fileName, contentType=$contentType, file=$file)"
    }
}
