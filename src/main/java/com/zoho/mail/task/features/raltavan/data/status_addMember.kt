/*
 * Same Long code and text description shape as Status, under its own name.
 */
package com.zoho.mail.task.features.raltavan.data

data class status_addMember(
    val code: Long,
    val description: String)
