package common

import app.feedback.FeedbackRepository
import app.zennonix.core.ServiceLocator
import feedback.FeedbackManager

// The feedback the foreground service sends, its notification icon and the one feedback repository.
internal object FeedbackConstants {
    // The feedback row the last submit stored (FeedbackSendCoroutine sets it on FeedbackManager).
    var currentFeedbackId: Int
        get() = FeedbackManager.feedbackRowId
        set(value) { FeedbackManager.feedbackRowId = value }

    val notificationIcon: Int
        get() = ServiceLocator.application.applicationInfo.icon

    val repositoryHolder = RepositoryHolder

    object RepositoryHolder {
        private val repository by lazy { FeedbackRepository(ServiceLocator.application) }

        fun feedbackRepository(): FeedbackRepository = repository
    }
}
