/*
 * Pages tag search results for the Paging library with offsets in steps of 20. Each load builds a
 * query from the offset and collects the repository's tag-search flow. It turns the second element
 * of the JSON array reply into TaskTagDTO entries in the reply's order, each a copy carrying its
 * nested task's nMSPID. An empty page ends paging, and exceptions become load errors.
 */
package app.todolist.remote

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.TaskRepository
import app.network.client.Success
import app.todolist.util.buildQuery
import com.google.gson.Gson
import com.zoho.mail.task.features.todolist.data.TodoListTagMetaDTO
import com.zoho.mail.task.features.todolist.data.TodoListTagMetaDTO.TaskTagDTO
import kotlinx.coroutines.flow.collectLatest
import org.json.JSONArray

class TodoListTagPagingSource(
    private val toDoListRepository: TaskRepository,
    private val query: String
) : PagingSource<Int, TaskTagDTO>() {

    private val tags = ArrayList<TaskTagDTO>()

    /**
     * Every refresh restarts from page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, TaskTagDTO>): Int? = 0


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TaskTagDTO> {
        return try {
            val page = params.key ?: 0
            val tags = ArrayList<TaskTagDTO>()
            val start = page * 20
            // Page 3 gives start 60, passed to buildQuery with the search text.
            val finalUrl = buildQuery(start, query)
            val flow = toDoListRepository.searchTags(finalUrl)
            // load suspends here until the flow completes, so tags is filled before the page is
            // built.
            flow.collectLatest { result ->
                result.data?.let {
                    // Failures and null bodies add nothing, which yields an empty page.
                    if (result is Success) {
                        val body = it.string()
                        val jsonResponseArray = JSONArray(body)
                        val toDoListSearchMetaBody = jsonResponseArray.toString()
                        val tags1 = ArrayList<TaskTagDTO>()
                        try {
                            val jsonBodyArray = JSONArray(toDoListSearchMetaBody)
                            // the tag metadata is the second element of the response array
                            val todoTaskJson = jsonBodyArray.getJSONObject(1)
                            val gsons = Gson()
                            // A reply with fewer than two elements, or a second element that is
                            // not an object, has already thrown before this point and ends as
                            // LoadResult.Error.
                            val todoBodyResponse = gsons.fromJson(
                                todoTaskJson.toString(),
                                TodoListTagMetaDTO::class.java
                            )
                            val order = todoBodyResponse.order
                            order?.forEach { orderId ->
                                orderId?.let {
                                    val taskDTO = todoBodyResponse.list[it]
                                    if (taskDTO != null) {
                                        val nmsdId = it.split("#")[0]
                                        // Nested copies set nMSPID to the key's text before the
                                        // first "#", so "77#abc" gives "77", and the Gson-built
                                        // object stays unchanged.
                                        val taskDTOS = taskDTO.copy(tasks = taskDTO.tasks.copy(nMSPID = nmsdId))
                                        tags1.add(taskDTOS)
                                    }

                                }
                            }

                        } catch (e: Exception) {
                            throw e
                        }
                        tags.addAll(tags1.toList())

                    }
                }
            }
            // An empty result sets nextKey to null, so a failed response also ends
            // pagination.
            if (tags.isNotEmpty()) {
                LoadResult.Page(
                    data = tags,
                    prevKey = null,
                    nextKey = page + 1
                )
            } else {
                LoadResult.Page(
                    data = tags,
                    prevKey = null,
                    nextKey = null
                )
            }
        } catch (e: Exception) {
            // Any exception from the flow, parsing or mapping is returned as an error, not thrown.
            LoadResult.Error(e)
        }
    }
}
