package recording

// Requests posted on the ScreenRecordingEventBus, each carrying the callback that carries it out.
sealed class ScreenRecordingEvent(val callback: ScreenRecordingCallback) {
    class Start(callback: ScreenRecordingCallback) : ScreenRecordingEvent(callback)

    class Stop(callback: ScreenRecordingCallback) : ScreenRecordingEvent(callback)
}
