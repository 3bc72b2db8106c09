/*
 * Splits the ordered ids into consecutive batches of batchSize and requests the group counts for
 * each batch in turn. Each batch's collect finishes before the next request starts, and
 * GroupCountCollector merges every reply into the shared finalMap.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import com.zoho.mail.task.features.datasync.util.DataSyncUtils

class GroupCountBatches(
    private val orderList: List<Long>,
    private val batchSize: Int,
    private val model: DataSyncScreenViewModel,
    private val finalMap: MutableMap<String, String>
) {
    suspend fun run() {
        for (i in 0 until orderList.size step batchSize) {
            // The last batch is clipped to the list end: with 7 ids and batchSize 3, the batches
            // are 0 to 3, 3 to 6 and 6 to 7.
            val end = if (i + batchSize > orderList.size) orderList.size else i + batchSize
            model.dataRepository
                .getGroupCount(
                    DataSyncUtils.groupCountUrl(
                        orderList.subList(i, end)
                            .joinToString(separator = ",")
                    )
                )
                .collect(GroupCountCollector(model, finalMap))
        }
    }
}
