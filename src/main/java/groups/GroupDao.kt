/*
 * Group storage calls: save a batch of groups, and read all of them or those matching a name, as
 * LiveData or Flow.
 */
package groups

import androidx.lifecycle.LiveData
import com.zoho.mail.task.features.datasync.data.Group
import kotlinx.coroutines.flow.Flow

interface GroupDao {
    fun insertAllGroups(groups: List<Group>)
    fun getAllGroups(): LiveData<List<Group>>
    fun getAllGroupsFlow(): Flow<List<Group>>
    fun getGroupFromDB(name: String): LiveData<List<Group>>
}
