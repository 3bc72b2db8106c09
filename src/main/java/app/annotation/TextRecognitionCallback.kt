/*
 * Converts the text blocks from a finished text recognition task into rectangular Path outlines,
 * adds them to the annotation activity's history, and then resumes the waiting coroutine. As with
 * faces, the list used follows the orientation stored in FeedbackPrefs: redoHistory in portrait
 * and undoHistory otherwise.
 */
package app.annotation

import android.content.res.Configuration
import android.graphics.Path
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.text.Text
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import feedbackprefs.FeedbackPrefs
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class TextRecognitionCallback(
    val continuation: CancellableContinuation<Unit>,
    val activity: IZAImageAnnotationActivity,
) : OnCompleteListener<Text> {

    override fun onComplete(task: Task<Text>) {
        if (task.isSuccessful) {
            task.result?.let { text ->
                val bounds = ArrayList<Path>()
                for (textBlocks in text.textBlocks) {
                    val path = Path()
                    // Each block's bounding box, in the recognized image's pixel coordinates,
                    // becomes one counter-clockwise rectangle.
                    val boundingBox = textBlocks.boundingBox!!
                    path.addRect(
                        boundingBox.left.toFloat(),
                        boundingBox.top.toFloat(),
                        boundingBox.right.toFloat(),
                        boundingBox.bottom.toFloat(),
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
        // This is reached on failure and on a null result as well, so the caller goes on with no
        // paths added.
        continuation.resume(Unit)
    }
}
