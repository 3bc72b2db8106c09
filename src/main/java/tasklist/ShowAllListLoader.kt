/*
 * Builds a URL from groupBy and groupValue with TaskRequestUrls, requests it through the tag
 * repository, and collects the response with ShowAllCollector.
 */
package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.ShowAllListScreenViewModel
import obnolia.TaskRequestUrls

class ShowAllListLoader(
    private val viewModel: ShowAllListScreenViewModel,
    private val groupBy: String,
    private val groupValue: String
) {
    suspend fun load() {
        val url = TaskRequestUrls.buildDeleteEntityUrl(groupBy, groupValue)
        val flow = viewModel.tagRepository.request(url)
        flow.collect(ShowAllCollector(viewModel, 1))
    }
}
