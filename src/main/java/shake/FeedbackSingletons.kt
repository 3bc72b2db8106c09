package shake

import com.zoho.mail.task.ToDoApplication
import feedback.ShakeDetector
import feedback.ShakeFeedbackManager
import feedback.ShakeLifecycleListener

// The process's one shake-feedback manager and the lifecycle listener that unregisters its sensor.
internal object FeedbackSingletons {
    val shakeManager: Lazy<ShakeFeedbackManager> = lazy { ShakeFeedbackManager(ToDoApplication.appContext, ShakeDetector()) }
    val shakeListener: Lazy<ShakeLifecycleListener> = lazy { ShakeLifecycleListener(shakeManager.value) }
}
