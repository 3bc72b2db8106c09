/*
 * Contract for replacing the stored tag list and observing it.
 */
package tags

import androidx.lifecycle.LiveData
import com.zoho.mail.task.features.datasync.data.TagResponse

interface TagDao {
    fun insertAllTags(tags: List<TagResponse>)
    fun getAllTags(): LiveData<List<TagResponse>>
}
