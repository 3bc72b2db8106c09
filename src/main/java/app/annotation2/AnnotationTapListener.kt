package app.annotation2

import android.view.GestureDetector
import android.view.MotionEvent
import com.zoho.zennonix.feedback.annotation.IZAImageAnnotation

/**
 * Custom [GestureDetector.SimpleOnGestureListener] that handles confirmed single taps.
 *
 * A confirmed single tap is passed to the annotation's view model, after which
 * the annotation view is redrawn.
 *
 * @param annotation The annotation view that receives the taps
 */
internal class AnnotationTapListener(
    private val annotation: IZAImageAnnotation,
) : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // The view model updates its state before the redraw is requested, so the next frame shows
        // the tap's result.
        annotation.viewModel.handleSingleTap(e)
        annotation.invalidate()
        // Returning true marks the tap as consumed.
        return true
    }
}
