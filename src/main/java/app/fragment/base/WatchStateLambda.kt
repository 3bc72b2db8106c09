/*
 * Fragment-result listener that copies the bundle's "unwatch" boolean into isWatching and the task
 * detail's act. A missing key gives false.
 */
package app.fragment.base

import android.os.Bundle
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment

class WatchStateLambda(
    private val fragment: SubTaskDetailFragment,
) : Function2<String, Bundle, Unit> {
    override fun invoke(
        requestKey: String,
        okBundle: Bundle,
    ) {

        fragment.isWatching = okBundle.getBoolean("unwatch")
        fragment.taskDetail?.myAct?.watching = fragment.isWatching
    }
}
