package app.annotation

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// Suspends until the recognition callback resumes the continuation.
suspend fun IZAImageAnnotationActivity.recognizeText() {
    // The caller stays suspended until TextRecognitionCallback, which holds cont, resumes it,
    // or is resumed at once when the bitmap is null.
    suspendCancellableCoroutine<Unit> { cont ->
        val bitmap = scribblingView.viewModel.getBitmap()
        bitmap?.let {
            // Rotation 0 passes the bitmap to recognition as it is, unrotated.
            val inputImage = InputImage.fromBitmap(it, 0)
            val textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
            textRecognizer.process(inputImage)
                .addOnCompleteListener(TextRecognitionCallback(cont,this))
        } ?: cont.resume(Unit)
    }
}
