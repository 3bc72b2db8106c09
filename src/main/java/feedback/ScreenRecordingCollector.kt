/*
 * Listens for screen recording events from the module's event bus. collectLatest cancels an
 * unfinished handler when a newer event arrives.
 */
package feedback

import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl
import common.SharedFlowWrapper
import kotlinx.coroutines.flow.collectLatest

internal class ScreenRecordingCollector {
    suspend fun collect() {
        SharedFlowWrapper(ZennonixFeedbackModuleImpl.getScreenRecordingEventBus().sharedFlow, 1)
            .collectLatest { recording -> onScreenRecordingEvent(recording) }
    }
}
