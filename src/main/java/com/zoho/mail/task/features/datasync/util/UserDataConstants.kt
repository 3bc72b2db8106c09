/*
 * Holds mutable base URLs, endpoint paths and the contact include list as shared settings.
 */
package com.zoho.mail.task.features.datasync.util

object UserDataConstants {
    var CONTACT_BASE_URL = "https://contacts.service.example/"
    var BASE_URL = "https://mail.service.example/"
    var CONTACT_END_POINT = "api/v1/accounts/self/contacts?"
    var TASK_GET_API = "zm/taskGetAPI.do"

    /**
     * Read by contactsApiUrl and selfContactsApiUrl on each call.
     */
    var INCLUDE_PARAM = "gender,usage_count,emails"
}
