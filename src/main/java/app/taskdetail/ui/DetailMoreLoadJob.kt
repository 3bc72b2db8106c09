/*
 * Requests the URL that TaskRequestUrls.buildDeleteEntityUrl builds from the group and entity ids.
 * It collects the response into a FlowSwitchCollector with kind 7, the view model and the entity
 * id, and suspends until the flow ends.
 */
package app.taskdetail.ui

import obnolia.TaskRequestUrls
import app.tasks.flow.FlowSwitchCollector
import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel
import kotlinx.coroutines.CoroutineScope

final class DetailMoreLoadJob(
    private val detailMoreViewModel: DetailMoreViewModel,
    private val groupId: String,
    private val entityId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val str = groupId
        val entity = entityId
        val str2 = TaskRequestUrls.buildDeleteEntityUrl(str, entity)
        val flow = detailMoreViewModel.repositoryHolder.requestFlow(str2)
        flow.collect(FlowSwitchCollector(7, detailMoreViewModel, entity))
    }
}
