/*
 * Holds exactly one non-null String in its single property, the1082700000000479241.
 */
package com.zoho.mail.task.features.raltavan.data

data class PolicyID(
    val the1082700000000479241: String
)
