/*
 * Summarises one group entry; only emailID is nullable and defaults to null.
 */
package com.zoho.mail.task.features.raltavan.data

data class GroupList(
    val zgid: Long,
    val role: String,
    val name: String,
    val emailID : String?=null,
    val isLogoExist: Boolean
)
