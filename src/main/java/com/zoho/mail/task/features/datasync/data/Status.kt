/*
 * Pairs a numeric status code with its text description.
 */
package com.zoho.mail.task.features.datasync.data

data class Status(
    val code : Int,
    val description : String
)
