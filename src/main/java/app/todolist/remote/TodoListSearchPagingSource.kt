package app.todolist.remote

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.TaskRepository
import app.network.client.Success
import com.google.gson.Gson
import com.zoho.mail.task.features.datasync.repository.ToDoASService
import com.zoho.mail.task.features.todolist.data.ToDoListSearchMetaDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONArray

class TodoListSearchPagingSource(
    private val toDoListRepository: TaskRepository,
    private val url: String
) : PagingSource<Int, ToDoListSearchMetaDTO.TaskDTO>() {

    /**
     * Refresh always restarts from page 0, whatever the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, ToDoListSearchMetaDTO.TaskDTO>): Int? = 0

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ToDoListSearchMetaDTO.TaskDTO> {
        return try {
            var url = this.url
            // A null key means the first load; page 2 gives start 40, so "&start=40" is appended.
            val page = params.key ?: 0
            val tags = ArrayList<ToDoListSearchMetaDTO.TaskDTO>()
            val start = page * 20
            // A URL that already carries a start parameter is used unchanged and no page offset is
            // added; "start" inside a search term or another parameter's name does not count.
            val finalUrl = if (!url.contains(Regex("[?&]start="))) {
                "$url&start=$start"
            } else {
                url
            }

            val flow = flow {
                emit(toDoListRepository.safeApiCall { (toDoListRepository.source as ToDoASService).getTasks(finalUrl) })
            }.flowOn(Dispatchers.IO)

            // Collecting suspends load until the single response is parsed, so tags is filled
            // before the result is built.
            flow.collectLatest { response ->
                response.data?.let {
                    // Only a Success with a non-null body adds tasks; other results leave the page
                    // empty.
                    when (response) {
                        is Success -> {
                            val responseBodyResponse = it
                            val body = responseBodyResponse.string()
                            val jsonResponseArray = JSONArray(body)
                            val toDoListSearchMetaBody = jsonResponseArray.toString()

                            val tasks = ArrayList<ToDoListSearchMetaDTO.TaskDTO>()
                            try {
                                val jsonBodyArray = JSONArray(toDoListSearchMetaBody)
                                // the task metadata is the second element of the response array
                                val todoTaskJson = jsonBodyArray.getJSONObject(1)
                                val gsons = Gson()
                                // getJSONObject(1) throws when the array has fewer than two
                                // elements; Gson maps the object into the order list and the keyed
                                // task map.
                                val todoBodyResponse = gsons.fromJson(
                                    todoTaskJson.toString(),
                                    ToDoListSearchMetaDTO::class.java
                                )
                                val order = todoBodyResponse.order
                                // Null keys and keys with no map entry are skipped.
                                order?.forEach { taskId ->
                                    taskId?.let {
                                        val taskDTO = todoBodyResponse.list[it]

                                        if (taskDTO != null) {
                                            // The DTO itself is changed: key "123#456" gives
                                            // nMSPID "123", and a key without "#" is kept whole.
                                            taskDTO.nMSPID = it.split("#")[0]
                                            tasks.add(taskDTO)
                                        }
                                    }
                                }

                            } catch (e: Exception) {
                                throw e
                            }
                            tags.addAll(tasks.toList())
                        }

                        else -> {

                        }
                    }
                }
            }
            // An empty page, whether from a failed call or a null body, sets
            // nextKey to null and stops further loads.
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
            // Cast, network, JSON and Gson exceptions all end here as a load error.
            LoadResult.Error(e)
        }
    }

}
