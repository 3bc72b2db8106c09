package app.annotation

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import kotlinx.coroutines.suspendCancellableCoroutine

// Suspends until the recognition callback resumes the continuation.
suspend fun IZAImageAnnotationActivity.recognizeText() {
    // The caller stays suspended until TextRecognitionCallback, which holds cont, resumes it.
    suspendCancellableCoroutine<Unit> { cont ->
        val bitmap = scribblingView.viewModel.j()
        bitmap?.let {
            // Rotation 0 passes the bitmap to recognition as it is, unrotated.
            val inputImage = InputImage.fromBitmap(it, 0)
            val textRecognizer = TextRecognition.getClient()
            textRecognizer.process(inputImage)
                .b(TextRecognitionCallback(cont,this))
        }
    }
}
