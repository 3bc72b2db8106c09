package attachments

import android.graphics.Bitmap
import android.net.Uri

// uri is the cache copy that is sent; originalUri is where the image was picked from.
class ImageAttachment(
    val uri: Uri,
    val imageName: String,
    var imageSize: String,
    var bitmap: Bitmap?,
    val originalUri: Uri
) : Attachment()
