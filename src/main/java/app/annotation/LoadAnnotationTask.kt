package app.annotation

import com.zoho.mail.task.R
import N.g_2
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.Log
import android.util.TypedValue
import android.widget.ProgressBar
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import g.d_2
import g.h
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import y3.b_2

suspend fun IZAImageAnnotationActivity.loadAnnotationTask() {
    val isDarkMode = scribblingView.viewModel.n()
    // When n() is true, only d(false, ...) runs; the dialog and recognition steps are skipped.
    if (isDarkMode) {
        scribblingView.a.d(false, scribblingView.b)
    } else {
        var loadingDialog: h
        // The layout with CircularProgressIndicator is tried first; any exception falls back to
        // the plain ProgressBar layout.
        try {
            val dialogView = layoutInflater.inflate(R.layout.custom_progress_bar_debug, null)
            val progress = dialogView.findViewById<CircularProgressIndicator>(R.id.progress_bar)
            val typedValue = TypedValue()
            theme.resolveAttribute(R.attr.iconColor, typedValue, true)
            progress.setTrackColor(typedValue.data)

            val builder = b_2(this, 0)

            val dialogParams = builder.b as d_2
            dialogParams.r = dialogView
            dialogParams.m = false
            loadingDialog = builder.c()
        } catch (e: Exception) {
            val message = "ZennonixFeedback:\n " + s4.b_2.E(e)
            // The error is logged only when e5.f_2.h() returns true.
            if (e5.f_2.h()) {
                Log.e("Zennonix Debug", message, null)
            }
            val dialogView = layoutInflater.inflate(R.layout.custom_progress_bar, null)
            val progress = dialogView.findViewById<ProgressBar>(R.id.progress_bar)
            val typedValue = TypedValue()
            theme.resolveAttribute(R.attr.iconColor, typedValue, true)
            progress.progressTintList = ColorStateList.valueOf(typedValue.data)
            val builder = g_2(this)
            val dialogParams = builder.b as d_2
            dialogParams.r = dialogView
            dialogParams.m = false
            loadingDialog = builder.c()
        }

        loadingDialog.show()
        // Emptied so the view model copies below hold only what is added during this run.
        a.clear()
        b.clear()

        // Text recognition on the annotated bitmap
        if (IZAImageAnnotationActivity.k()) {
            // recognizeText suspends until its callback resumes, so it finishes before face
            // detection starts.
            withContext(Dispatchers.Main) {
                recognizeText()
            }
        }

        if (IZAImageAnnotationActivity.j()) {
            withContext(Dispatchers.Main) {
                runFaceDetection()
            }
        }

        // Copy the collected paths into the view model
        scribblingView.viewModel.apply {
            // b goes into g and i, a into h and j; each list is cleared first so repeated loads
            // don't duplicate entries.
            h.clear()
            g.clear()
            g.addAll(this@loadAnnotationTask.b)
            h.addAll(this@loadAnnotationTask.a)

            i.clear()
            j.clear()
            i.addAll(this@loadAnnotationTask.b)
            j.addAll(this@loadAnnotationTask.a)
        }

        scribblingView.a.d(true, scribblingView.b)

        // Dismissed only if still showing.
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    // Same as i(n()); runs whether or not the loading branch above ran.
    val colorFilter = if (scribblingView.viewModel.n()) {
        i(true)
    } else {
        i(false)
    }
    smartMask.setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP)
    scribblingView.invalidate()
}
