/*
 * Toggles the smart mask on the annotation screen. If the view model already has it applied, it is
 * switched off. Otherwise a non-cancelable loading dialog is shown, text recognition and face
 * detection run when available, the histories are copied into the view model's path lists, and the
 * mask is switched on. The dialog is dismissed in a finally block, so it closes even if a step
 * throws. Either way, the mask icon is then tinted for the new state and the view is redrawn.
 */
package app.annotation

import com.zoho.mail.task.R
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.Log
import android.util.TypedValue
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import app.zennonix.util.ZennonixModule
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun IZAImageAnnotationActivity.loadAnnotationTask() {
    // Read once before any change. The tint at the end reads the state again after
    // updateSmartMask.
    val isDarkMode = scribblingView.viewModel.isSmartMaskApplied()
    // When the mask is applied, it is only turned off; the dialog and recognition steps are skipped.
    if (isDarkMode) {
        scribblingView.viewModel.updateSmartMask(false, scribblingView.displayMetrics)
    } else {
        var loadingDialog: AlertDialog
        // The Material dialog is tried first. If building it throws, the catch builds a plain
        // AlertDialog with a ProgressBar, so loadingDialog is assigned on both paths before
        // show().
        try {
            val dialogView = layoutInflater.inflate(R.layout.custom_progress_bar_debug, null)
            val progress = dialogView.findViewById<CircularProgressIndicator>(R.id.progress_bar)!!
            val typedValue = TypedValue()
            // The theme's iconColor attribute is resolved into typedValue.data and used as the
            // indicator's track color.
            theme.resolveAttribute(R.attr.iconColor, typedValue, true)
            progress.setTrackColor(typedValue.data)

            val builder = MaterialAlertDialogBuilder(this, 0)
            builder.setView(dialogView)
            builder.setCancelable(false)
            loadingDialog = builder.create()
        } catch (e: Exception) {
            val message = "ZennonixFeedback:\n " + Log.getStackTraceString(e)
            // The error is logged only in debug mode.
            if (ZennonixModule.isDebugEnabled()) {
                Log.e("Zennonix Debug", message, null)
            }
            val dialogView = layoutInflater.inflate(R.layout.custom_progress_bar, null)
            val progress = dialogView.findViewById<ProgressBar>(R.id.progress_bar)!!
            val typedValue = TypedValue()
            theme.resolveAttribute(R.attr.iconColor, typedValue, true)
            progress.progressTintList = ColorStateList.valueOf(typedValue.data)
            val builder = AlertDialog.Builder(this)
            builder.setView(dialogView)
            builder.setCancelable(false)
            loadingDialog = builder.create()
        }

        loadingDialog.show()
        try {
        // Both histories are emptied before the detection steps, so what is copied below holds
        // only entries gathered during this call.
        undoHistory.clear()
        redoHistory.clear()

        // Text recognition on the annotated bitmap
        if (isTextRecognitionAvailable()) {
            // recognizeText suspends until its callback resumes it, so face detection starts only
            // after text recognition has finished.
            withContext(Dispatchers.Main) {
                recognizeText()
            }
        }

        if (isFaceDetectionAvailable()) {
            withContext(Dispatchers.Main) {
                runFaceDetection()
            }
        }

        // Copy the collected paths into the view model
        scribblingView.viewModel.apply {
            // redoHistory goes into the text lists, undoHistory into the face lists; each list is
            // cleared first so repeated loads don't duplicate entries.
            facePaths.clear()
            textPaths.clear()
            textPaths.addAll(this@loadAnnotationTask.redoHistory)
            facePaths.addAll(this@loadAnnotationTask.undoHistory)

            maskedTextPaths.clear()
            maskedFacePaths.clear()
            maskedTextPaths.addAll(this@loadAnnotationTask.redoHistory)
            maskedFacePaths.addAll(this@loadAnnotationTask.undoHistory)
        }

        // Called only after all four path lists have been refilled.
        scribblingView.viewModel.updateSmartMask(true, scribblingView.displayMetrics)

        } finally {
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }

    // Same as getThemeColor(isSmartMaskApplied()); runs whether or not the loading branch above ran.
    val colorFilter = if (scribblingView.viewModel.isSmartMaskApplied()) {
        getThemeColor(true)
    } else {
        getThemeColor(false)
    }
    smartMask.setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP)
    scribblingView.invalidate()
}
