package recording

// Told by the feedback module when a screen recording is to start or stop.
interface ScreenRecordingCallback {
    fun onStartRecording()

    fun onStopRecording()
}
