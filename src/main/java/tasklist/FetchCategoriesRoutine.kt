package tasklist

import com.zoho.mail.task.features.datasync.util.DataSyncUtils
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * scope is only passed on to the collector; collect suspends until the categories flow completes.
 */
suspend fun FetchCategoriesRoutine(scope: CoroutineScope, viewModel: TaskListScreenViewModel, orgId: String){

    viewModel.dataRepository.getCategoris(DataSyncUtils.categoriesApiUrl(orgId)).collect(CategoryResponseCollector(viewModel, scope))

}
