package com.zoho.mail.task.features.login.data

// This class will hold the "id" field from inside the "data" object.
data class ResponseData(
    val id : String
)
