package recording

import kotlinx.coroutines.flow.MutableSharedFlow

// Carries screen recording requests to the feedback module, which collects them on the main thread.
class ScreenRecordingEventBus {
    val events = MutableSharedFlow<ScreenRecordingEvent>(extraBufferCapacity = 1)
}
