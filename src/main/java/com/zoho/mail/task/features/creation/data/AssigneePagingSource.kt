/*
 * Paging source for assignees that emits pages keyed by integer position, with no previous pages.
 */
package com.zoho.mail.task.features.creation.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.zoho.mail.task.features.datasync.repository.DataRepository

class AssigneePagingSource (
        private val dataSyncRepository: DataRepository, var query: String): PagingSource<Int, Any>() {

    @Suppress("INACCESSIBLE_TYPE")
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {

        // Refresh always restarts at key 0, whatever the anchor position.
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        var assigneeList = ArrayList<Any>()
        val position = params.key ?: 0
        return try {
            // An empty page gets a null next key, which ends paging; otherwise key 0 leads to key
            // 1.
            val nextKey = if (assigneeList.isEmpty()) { null } else { position + 1 }
            LoadResult.Page(data = assigneeList, prevKey = null, nextKey = nextKey)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

}
