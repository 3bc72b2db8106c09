package engagement

// The SDK's engagement queue, as the modules hold it.
interface EngagementManager
