package recording

import kotlinx.coroutines.flow.MutableSharedFlow

// Carries screen recording requests (ScreenRecordingEvent) to the feedback module, which collects them on the
// main thread, and the recorder workspace the update config gives (ZaqEvent).
class ScreenRecordingEventBus {
    val events = MutableSharedFlow<Any>(extraBufferCapacity = 1)
}
