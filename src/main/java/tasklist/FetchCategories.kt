/*
 * Requests the categories for listKey and collects them with a CategoriesCollector. The scope,
 * switch callback, shared URL reference, buckets list and first-load flag are passed to the
 * collector, so it can change or use them. run returns once that flow completes.
 */
package tasklist

import app.annotation.SwitchCallback
import com.zoho.mail.task.features.datasync.util.DataSyncUtils
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class FetchCategories(
    private val scope: CoroutineScope,
    private val viewModel: TaskListScreenViewModel,
    private val listKey: String,
    private val callback: SwitchCallback,
    private val urlRef: Ref.ObjectRef<Any?>,
    private val buckets: ArrayList<TasksBucketModel>,
    private val firstLoad: Ref.BooleanRef
) {
    suspend fun run() {
        // The request URL is derived from listKey by DataSyncUtils.categoriesApiUrl.
        viewModel.dataRepository.getCategoris(DataSyncUtils.categoriesApiUrl(listKey)).collect(
            CategoriesCollector(
                viewModel,
                scope,
                callback,
                urlRef,
                listKey,
                buckets,
                firstLoad
            )
        )
    }
}
