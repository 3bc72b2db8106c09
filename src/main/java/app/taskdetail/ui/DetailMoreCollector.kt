package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel
import util.ErrorNotifier
import kotlinx.coroutines.flow.FlowCollector
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import okhttp3.ResponseBody

// Posts the result of a setting toggled on the task detail more sheet: kind 0 comments, 1 invites, any other watch.
class DetailMoreCollector(
    private val viewModel: DetailMoreViewModel,
    private val state: Boolean,
    private val kind: Int,
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        val result = value as ApiResult<ResponseBody?>
        val target = viewModel.settingLiveData(kind)
        when (result) {
            is Success -> result.data?.let {
                target.value = Success(state)
            }
            is ApiErrorResult -> ErrorNotifier.notifyError("Error in updating the setting", target)
            else -> Unit
        }
    }
}
