/*
 * Matches a custom status whose statusId equals the bucket key, for filtering or removal calls.
 */
package com.zoho.mail.task.features.datasync.repository

import com.zoho.mail.task.features.datasync.data.CustomStatusResponse

internal class RemoveSectionPredicate(private val bucketKey: String) : (CustomStatusResponse) -> Boolean {
    override fun invoke(it: CustomStatusResponse) = it.statusId == bucketKey
}
