/*
 * Turns the face rectangles from a finished detection task into rectangular Path outlines, adds
 * them to the annotation activity's history lists, and then resumes the coroutine that is waiting
 * for it. Which list gets them depends on the orientation stored in FeedbackPrefs: redoHistory in
 * portrait and undoHistory otherwise.
 */
package app.annotation

import android.content.res.Configuration
import android.graphics.Path
import android.graphics.Rect
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import feedbackprefs.FeedbackPrefs
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class FaceDetectionCallback(
    val continuation: CancellableContinuation<Unit>,
    val activity: IZAImageAnnotationActivity,
) : OnCompleteListener<List<Rect>> {

    override fun onComplete(task: Task<List<Rect>>) {
        if (task.isSuccessful) {
            task.result?.let { faces ->
                val bounds = ArrayList<Path>()
                for (face in faces) {
                    val path = Path()
                    // Each rectangle becomes one closed, counter-clockwise outline that keeps the
                    // detector's integer pixel coordinates as floats.
                    path.addRect(
                        face.left.toFloat(),
                        face.top.toFloat(),
                        face.right.toFloat(),
                        face.bottom.toFloat(),
                        Path.Direction.CCW
                    )
                    bounds.add(path)
                }
                if (FeedbackPrefs.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    activity.redoHistory.addAll(bounds)
                } else {
                    activity.undoHistory.addAll(bounds)
                }
            }
        }
        // This is reached on failure and on a null result as well, so the waiting coroutine goes
        // on with no paths added.
        continuation.resume(Unit)
    }
}
