/*
 * Loads notifications page by page for Paging. Each load builds a grouped-list query for the page
 * key and fetches it through the repository's safeApiCall on the IO dispatcher. It parses the
 * second element of the JSON array into NotificationResponse items, then loads tags on IO and
 * fills each item's content from them. Items whose content is "0" are dropped. Any thrown
 * exception becomes LoadResult.Error.
 */
package app.notification.data

import android.net.Uri
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.network.api.ToolbarBinding
import app.network.client.ApiResult
import app.network.client.Success
import app.task.NotificationListTypeToken
import com.bumptech.glide.d_2
import com.google.gson.Gson
import com.zoho.mail.task.features.datasync.data.TagResponse
import task.notification.text.NotificationTextBuilder
import com.zoho.mail.task.features.notificationcenter.data.NotificationResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONArray

class NotificationPagingSource(
    val notificationRepository: NotificationRepository
) : PagingSource<Int, NotificationResponse>() {
	override suspend fun load(params: LoadParams<Int>): LoadResult<Int, NotificationResponse> {
		val ArrayList = ArrayList<NotificationResponse>()
		try {
			val offset = params.key?: 0
			val pageSize = 20
			// The key is a page number, not an item index: key 2 gives startIndex 40 with range
			// 20, so pageSize and the range parameter must stay equal.
			val i = offset * pageSize
			val baseUri = d_2.mailBaseUrl
			val uri = Uri.parse(baseUri + "/zm/TaskNotifyAPI.do").buildUpon()
			uri.appendQueryParameter("mode", "groupedlist")
			uri.appendQueryParameter("startIndex", i.toString())
			uri.appendQueryParameter("range", "20")
			uri.appendQueryParameter("entityType", "3")
			val sb2 = uri.toString()

			val it = flow<ApiResult<ResponseBody?>>{
				emit(notificationRepository.safeApiCall { (notificationRepository.api as ToolbarBinding).service.fetchGroupedList(sb2) })
			}.flowOn(Dispatchers.IO)
			// The flow emits a single result. A non-Success result throws, and the outer catch
			// turns it into LoadResult.Error; a null body adds nothing to the page.
			it.collectLatest { apiResult ->
				if (apiResult !is Success) throw IllegalStateException("Grouped list request failed")
				if (apiResult.data != null) {
					if (apiResult is Success) {
						val string = (apiResult.data as ResponseBody).string()
						// Parse failures are swallowed and leave null, which becomes an empty
						// list, so a malformed body ends paging instead of producing an error.
						var mutableList: List<NotificationResponse>? = null
						try {
							// the notification list is the second element of the response array
							val jsonArray = JSONArray(string).getJSONArray(1)
							mutableList = Gson().fromJson(jsonArray.toString(), NotificationListTypeToken().type)
						} catch (e: Exception) {
						}
						if (mutableList == null) {
							mutableList = emptyList()
						}
						ArrayList.addAll(mutableList)
					}
				}

			}
			// The tag result must be a MutableList of TagResponse, or the cast throws and the
			// whole page becomes an error.
			val notifications = withContext(Dispatchers.IO, TagsLoader(notificationRepository))
			var mutableListNotifications =
				notifications as MutableList<TagResponse?>

			// iterate over a copy, items are removed from the list inside the loop
			ArrayList.toList().forEach {
				try {
					// A failure while building one item's content is ignored, so the rest of the
					// page still loads.
					NotificationTextBuilder.buildContent(it, mutableListNotifications)
				} catch (e: Exception) {
				}
				// Removes items whose content is "0"; this check still runs when
				// buildContent throws.
				if (it.content.equals("0", false)) ArrayList.remove(it)
			}
			// An empty page, including one emptied by the "0" filter, gets a null next key and
			// ends paging; otherwise the next key is offset + 1, and the previous key is always
			// null.
			return if (ArrayList.isEmpty()) LoadResult.Page(
				ArrayList, null, null
			) else LoadResult.Page(
				ArrayList, null, offset + 1
			)
		} catch (e: java.lang.Exception) {
			return LoadResult.Error(e)
		}
	}
	/**
	 * Refresh always restarts from key 0, the first page, whatever was on screen.
	 */
	override fun getRefreshKey(state: PagingState<Int, NotificationResponse>) = 0
}

/**
 * Stores the new source on the repository so refreshNotifications can invalidate it; each call
 * replaces the stored one.
 */
fun NotificationRepository.loadNotifications() = NotificationPagingSource(this).also { notificationSource = it }
