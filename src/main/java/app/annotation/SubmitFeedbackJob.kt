/*
 * Sends feedback in two stages. If a VideoAttachment is present, it is first uploaded on
 * Dispatchers.IO through the activity's video helper, and the returned link becomes imageUrl. A
 * failed upload closes the dialog, shows a toast and stops. A progress dialog stays open while
 * intent extras are packed into DeviceMeta and the view model submits. FeedbackStatusCoroutine
 * takes the dialog from a Ref, closes it and finishes the activity only on success.
 */
package app.annotation

import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import feedback.FeedbackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AlertDialog
import attachments.VideoAttachment
import kotlin.jvm.internal.Ref
import com.zoho.zennonix.feedback.R

internal suspend fun SubmitFeedbackJob(
    activity: IZAFeedbackActivity,
    screenName: String,
    mailSpinner: AppCompatSpinner,
    autoSwitch: SwitchCompat,
    logSwitch: SwitchCompat,
) {
    // Created here but shown only when there is an upload. Otherwise it is replaced by a second
    // dialog below.
    var dialog = IZAFeedbackActivity.showProgressDialog(activity, 2132017245)
    var dialogShown = false
    var imageUrl: String? = null
    val imageAttachment = activity.viewModel.attachments.firstOrNull { it is VideoAttachment }
    if (imageAttachment != null) {
        dialog.show()
        dialogShown = true
        // Without a video helper the upload is skipped and the feedback is sent as is
        val quartzVideoHelper = activity.getQuartzVideoHelper()
        if (quartzVideoHelper != null) {
            val uploadResponse = withContext(Dispatchers.IO) {
                SubmitJob(activity,quartzVideoHelper,imageAttachment,mailSpinner)
            }
            if (uploadResponse is SuccessResult) {
                imageUrl = uploadResponse.feedbackLink
                // The state is cleared only after a successful upload.
                ZennonixFeedbackViewModel.clearState()
            } else {
                dialog.dismiss()
                Toast.makeText(activity, 2132017270, Toast.LENGTH_SHORT).show()
                return
            }
        }
    }
    // When an upload already showed the first dialog, that dialog is reused rather than stacking a
    // second one.
    if (!dialogShown) {
        dialog = IZAFeedbackActivity.showProgressDialog(activity, 2132017241)
        dialog.show()
    }
    // A missing extra falls back to a default. For example, no "source" extra gives "1".
    val orientation = activity.intent.getStringExtra("orientation") ?: "0"
    val previousScreenName = activity.intent.getStringExtra("previousScreenName") ?: ""
    val type = activity.intent.getStringExtra("type") ?: "0"
    val source = activity.intent.getStringExtra("source") ?: "1"
    val deviceMeta = DeviceMeta(orientation,previousScreenName,type,source)

    // The Ref holds whichever dialog is showing, so it can be dismissed once the send result
    // arrives.
    val switch = SwitchCallback(0, activity, Ref.ObjectRef<AlertDialog>().apply { element = dialog })

    activity.viewModel.submitFeedback(deviceMeta,screenName,mailSpinner,autoSwitch,logSwitch,imageUrl,switch)

    // The object is referenced but its value is not used
    FeedbackManager
}

/** Shows the feedback send result: the progress dialog closes, a sent feedback closes the screen. */
internal fun FeedbackStatusCoroutine(sent: Boolean, dialogRef: Ref.ObjectRef<*>, activity: IZAFeedbackActivity) {
    (dialogRef.element as AlertDialog).dismiss()
    // The screen closes only after a successful send. On failure it stays open with its content.
    if (sent) {
        activity.viewModel.markSubmitted()
        activity.showToast(activity.getString(R.string.zennonix_feedback_success))
        activity.finish()
    } else {
        activity.showToast(activity.getString(R.string.zennonix_something_went_wrong))
    }
}
