/*
 * Declares storage of Restoration rows: upsert, delete by key, and flows that emit the matching
 * row or null. The flows filter by key alone, by key with group and entity, or by those three plus
 * the parent comment.
 */
package restoration

import kotlinx.coroutines.flow.Flow

interface RestorationDao {
    suspend fun removeByKey(restorationKey: String)
    fun observeRestorations(restorationKey: String?, restorationGroupId: String?, restorationEntityId: String?): Flow<Restoration?>
    fun observeRestorationsForComment(
        restorationKey: String?, restorationGroupId: String?, restorationEntityId: String?, restorationParentCommentId: String?
    ): Flow<Restoration?>
    suspend fun insertRestoration(restoration: Restoration)
    fun observeRestorationByKey(restorationKey: String): Flow<Restoration?>
}
