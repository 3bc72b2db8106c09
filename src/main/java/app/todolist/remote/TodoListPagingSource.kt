package app.todolist.remote

import android.net.Uri
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.TaskRepository
import app.network.client.Success
import app.task.ResponseParser
import com.zoho.mail.task.features.datasync.repository.ToDoListSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONArray

class TodoListPagingSource(private val repository: TaskRepository, private val url: String) : PagingSource<Int, Any>() {
    private val items = mutableListOf<Any>()

    /**
     * Refresh always restarts from the first page, whatever position was loaded.
     */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = 0

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        // The key is the number of tasks loaded before this page, which is the page's start.
        val startIndex = params.key ?: 0
        return try {
            val loaded = mutableListOf<Any>()

            // Calculate the API URL with pagination if needed
            // The list URLs carry start=0, which each page replaces with its own offset.
            val builder = Uri.parse(url.replace(Regex("([?&])start=[^&]*"), "\$1start=$startIndex")).buildUpon()
            // A URL containing "start" anywhere gets no offset appended.
            if (!url.contains("start")) {
                builder.appendQueryParameter("start", startIndex.toString())
            }

            val apiUrl = builder.toString()

            // Fetch the page through the repository
            val apiFlow = flow { emit(repository.safeApiCall { (repository.source as ToDoListSource).getTasks(apiUrl) }) }.flowOn(Dispatchers.IO)

            // Waits for the flow to complete; null bodies and non-Success responses add nothing to
            // the page.
            apiFlow.collectLatest { response ->
                if (response.data != null) {
                    when (response) {
                        is Success -> {
                            val responseStr = JSONArray(response.data?.string()).toString()
                            val items = ResponseParser.parseTodoList(responseStr)
                            loaded.addAll(items)
                        }
                        else -> Unit
                    }
                }
            }

            // An empty page sets nextKey to null, which ends forward loading.
            LoadResult.Page(
                data = loaded,
                prevKey = null, // Only forward paging is supported
                nextKey = if (loaded.isEmpty()) null else startIndex + loaded.size
            )
        } catch (e: Exception) {
            e.message
            LoadResult.Error(e)
        }
    }
}
