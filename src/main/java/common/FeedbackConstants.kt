package common

import app.feedback.FeedbackRepository
import app.zennonix.core.ServiceLocator

// The feedback the foreground service sends, its notification icon and the one feedback repository.
internal object FeedbackConstants {
    var currentFeedbackId = -1

    val notificationIcon: Int
        get() = ServiceLocator.application.applicationInfo.icon

    val repositoryHolder = RepositoryHolder

    object RepositoryHolder {
        private val repository by lazy { FeedbackRepository(ServiceLocator.application) }

        fun feedbackRepository(): FeedbackRepository = repository
    }
}
