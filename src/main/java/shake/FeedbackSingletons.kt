package shake

import app.zennonix.core.ServiceLocator
import feedback.ShakeDetector
import feedback.ShakeFeedbackManager
import feedback.ShakeLifecycleListener

// The process's one shake-feedback manager and the lifecycle listener that unregisters its sensor.
internal object FeedbackSingletons {
    val shakeManager: Lazy<ShakeFeedbackManager> = lazy { ShakeFeedbackManager(ServiceLocator.application, ShakeDetector()) }
    val shakeListener: Lazy<ShakeLifecycleListener> = lazy { ShakeLifecycleListener(shakeManager.value) }
}
