package app.taskdetail.ui

import android.os.Bundle
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen

/**
 * Fragment result callback that stores the "unwatch" flag on the screen and in the loaded
 * task's own activity data.
 */
internal class WatchStateUpdater(
    private val screen: TaskDetailScreen
) : (String, Bundle) -> Unit {

    override fun invoke(p1: String, bundle: Bundle) {
        // A missing "unwatch" key reads as false. The task data is skipped when it is not yet
        // loaded.
        screen.isLikeable = bundle.getBoolean("unwatch")
        screen.initialTaskData?.myAct?.watching = screen.isLikeable
    }
}
