/*
 * Orders custom status responses by statusId using compareValues, which puts a null statusId
 * before any non-null one.
 */
package com.zoho.mail.task.features.datasync.repository

import com.zoho.mail.task.features.datasync.data.CustomStatusResponse

internal class CustomStatusIdComparator : Comparator<CustomStatusResponse> {
    override fun compare(o1: CustomStatusResponse, o2: CustomStatusResponse) =
        compareValues(o1.statusId, o2.statusId)
}
