package tasklist

import com.zoho.mail.task.features.datasync.util.DataSyncUtils
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * scope is only passed on to the collector; collect suspends until the categories flow completes.
 */
suspend fun FetchCategoriesRoutine(scope: CoroutineScope, viewModel: TaskListScreenViewModel, orgId: String){

    viewModel.dataRepository.getCategoris(DataSyncUtils.categoriesApiUrl(orgId)).collect(CategoryResponseCollector(viewModel, scope))

}

// Loads the categories of one group into categoryState, as the creation forms ask for them.
fun TaskListScreenViewModel.loadCategories(groupId: String) {
    viewModelScope.launch { FetchCategoriesRoutine(this, this@loadCategories, groupId) }
}
