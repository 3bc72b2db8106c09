package app.annotation

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import kotlinx.coroutines.suspendCancellableCoroutine

class FaceDetectionTask(val activity: IZAImageAnnotationActivity) {
    suspend fun run() {
        val bitmap = activity.scribblingView.viewModel.getBitmap()
        // The continuation is resumed only by FaceDetectionCallback. When the bitmap is null, no
        // detection request is started.
        suspendCancellableCoroutine<Unit> { continuation ->
            bitmap?.let { loadedBitmap ->
                val image = InputImage.fromBitmap(loadedBitmap, 0)
                FaceDetection.getClient()
                    .process(image)
                    .addOnCompleteListener(FaceDetectionCallback(continuation, activity))
            }
        }
    }
}

suspend fun IZAImageAnnotationActivity.runFaceDetection() = FaceDetectionTask(this).run()
