package feedbackui

import java.io.File
import java.io.InputStream

// Copies the picked content into the cache file through the given buffer.
fun SaveAttachmentJob(file: File, inputStream: InputStream, buffer: ByteArray) {
    inputStream.use { input ->
        file.outputStream().use { output ->
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                output.write(buffer, 0, read)
            }
        }
    }
}
