/*
 * A postal address: street, city, state, postal code and country, all required strings.
 */
package com.zoho.mail.task.features.raltavan.data

data class Address(
    val country: String,
    val streetAddr: String,
    val city: String,
    val postalCode: String,
    val state: String
)
