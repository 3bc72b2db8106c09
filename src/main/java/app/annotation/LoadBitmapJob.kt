package app.annotation

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.content.Context
import com.zoho.quartz.core.model.RecordingResult

// The recording's first frame, shown as its thumbnail in the attachment list.
fun LoadBitmapJob(context: Context, recordingResult: RecordingResult): Bitmap? {
    val retriever = MediaMetadataRetriever()
    try {
        retriever.setDataSource(context, recordingResult.videoUri)
        return retriever.frameAtTime
    } finally {
        retriever.release()
    }
}
