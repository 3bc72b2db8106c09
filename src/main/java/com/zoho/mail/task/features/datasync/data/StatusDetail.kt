/*
 * Holds a status's colour, ID and name, all kept as strings.
 */
package com.zoho.mail.task.features.datasync.data

data class StatusDetail(
    val statusColour : String,
    val statusID : String,
    val statusName : String
)
