/*
 * Builds the category URL from the portal, group and category name, then feeds the returned
 * results to CategoryResponseCollector.
 */
package tasklist

import com.zoho.mail.task.features.datasync.util.DataSyncUtils
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlinx.coroutines.CoroutineScope

suspend fun TaskListScreenViewModel.fetchCategoryGroups(
    prtlId: String,
    grpId: String,
    categoryName: String,
    scope: CoroutineScope
) {
    val url = DataSyncUtils.createCategoryApiUrl(
        prtlId,
        grpId,
        categoryName
    )
    // Passing the scope first picks the creation mode, so results land in categoryCreationState.
    dataRepository.getGroups(url).collect(
        CategoryResponseCollector(
            scope,
            this@fetchCategoryGroups
        )
    )

}
