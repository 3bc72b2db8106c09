/*
 * Pairs a StatusGroup value with a DataGroup record; neither may be null.
 */
package com.zoho.mail.task.features.raltavan.data

data class GroupCreationResponse(
    val status: StatusGroup,
    val data: DataGroup
)
