/*
 * Runs face detection on the annotation view's bitmap away from the main thread and suspends until
 * the results reach the activity's history. run posts findFaces to the Default dispatcher's
 * executor as a Play services Task, and FaceDetectionCallback turns its rectangles into paths and
 * resumes the caller. runFaceDetection is the activity-side entry point.
 */
package app.annotation

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.media.FaceDetector
import com.google.android.gms.tasks.Tasks
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class FaceDetectionTask(val activity: IZAImageAnnotationActivity) {
    suspend fun run() {
        val bitmap = activity.scribblingView.viewModel.getBitmap()
        // The continuation is resumed by FaceDetectionCallback, or at once when the bitmap is null;
        // in that case no detection request is started.
        suspendCancellableCoroutine<Unit> { continuation ->
            bitmap?.let { loadedBitmap ->
                Tasks.call(Dispatchers.Default.asExecutor()) { findFaces(loadedBitmap) }
                    .addOnCompleteListener(FaceDetectionCallback(continuation, activity))
            } ?: continuation.resume(Unit)
        }
    }
}

private fun findFaces(bitmap: Bitmap): List<Rect> {
    // The platform FaceDetector takes RGB_565 bitmaps of even width. Masking with 1.inv() clears
    // the lowest bit, so a width of 641 becomes 640, and the crop is then copied into that format.
    val image = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width and 1.inv(), bitmap.height).copy(Bitmap.Config.RGB_565, false)
    // No more than 10 faces are reported. findFaces fills the array from the start and returns the
    // number of slots it used, which is why only the first count entries are mapped.
    val faces = arrayOfNulls<FaceDetector.Face>(10)
    val count = FaceDetector(image.width, image.height, faces.size).findFaces(image, faces)
    // One PointF is reused, and getMidPoint overwrites it for each face in turn.
    val midPoint = PointF()
    return faces.take(count).map { face ->
        face!!.getMidPoint(midPoint)
        val distance = face.eyesDistance()
        // Each face becomes a square centred on the midpoint, with a half-width equal to the eye
        // distance. For example, a midpoint of (100, 80) and a distance of 20 give Rect(80, 60,
        // 120, 100).
        Rect((midPoint.x - distance).toInt(), (midPoint.y - distance).toInt(), (midPoint.x + distance).toInt(), (midPoint.y + distance).toInt())
    }
}

suspend fun IZAImageAnnotationActivity.runFaceDetection() = FaceDetectionTask(this).run()
