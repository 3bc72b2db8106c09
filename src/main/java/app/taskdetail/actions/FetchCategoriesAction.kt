/*
 * Fetches the category list for a group and delivers it to a callback through the kind 0
 * CallbackResponseCollector. dispatchCategoryCall launches this on the view model's scope and
 * passes the launched coroutine as the scope.
 */
package app.taskdetail.actions

import com.zoho.mail.task.features.datasync.util.DataSyncUtils
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FetchCategoriesAction(
    private val viewModel: TaskDetailScreenViewModel,
    private val scope: CoroutineScope,
    private val groupId: String,
    private val callback: (List<Any?>) -> Any?
) {
    suspend fun execute() {
        // groupId also serves as the org id, so a group id equal to the user's zuid selects the
        // personal categories.
        viewModel.taskRepository.fetchOnIo(DataSyncUtils.categoriesApiUrl(groupId))
            .collect(CallbackResponseCollector(viewModel, callback, scope, groupId))
    }
}

fun TaskDetailScreenViewModel.dispatchCategoryCall(groupId: String, callback: (List<Any?>) -> Any?) {
    viewModelScope.launch { FetchCategoriesAction(this@dispatchCategoryCall, this, groupId, callback).execute() }
}
