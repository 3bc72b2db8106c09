/*
 * Fetches every custom status from the status API into the status sheet's view model: run first
 * marks statusLiveData as loading, then collects the repository's flow with a TaskFlowCollector
 * that takes over handling each emission.
 */
package app.status

import app.network.client.Loading
import app.tasks.flow.TaskFlowCollector
import com.zoho.mail.task.features.common.viewModels.StatusSheetViewModel
import com.zoho.mail.task.features.datasync.util.DataSyncUtils
import kotlinx.coroutines.CoroutineScope

class LoadCustomStatusesJob(
    private val uiViewModel: StatusSheetViewModel,
    private val statusEntity: String,
    private val viewModelScope: CoroutineScope,
) {

    suspend fun run() {
        uiViewModel.statusLiveData.value = Loading<Nothing>()
        val url = DataSyncUtils.getAllStatusApiUrl()
        uiViewModel.dataRepository.getAllCustomStatus(
            url = url
        ).collect(TaskFlowCollector(uiViewModel, statusEntity, null, 6))

    }
}
