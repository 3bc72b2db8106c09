/*
 * Clears the shared feedback view-model state each time the screen-recording bus emits an event.
 */
package app.annotation

import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest

internal class FeedbackObserver(
    val viewModel: ZennonixFeedbackViewModel
) {
    suspend fun observe(scope: CoroutineScope) {
        // Collecting a shared flow never completes normally, so observe suspends until its
        // coroutine is cancelled.
        ZennonixFeedbackModuleImpl.getScreenRecordingBus().events.asSharedFlow()
            .collectLatest {
                ZennonixFeedbackViewModel.clearState()
            }
    }
}
