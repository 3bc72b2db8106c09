package engagement

// The SDK's engagement queue, as the modules hold it.
interface EngagementManager {
    // The app went to the background: the queued events are sent.
    fun onAppBackgrounded()
}
