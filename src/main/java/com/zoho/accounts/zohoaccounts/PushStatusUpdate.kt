/*
 * Gson-mapped push status with an integer status and a type.
 */
package com.zoho.accounts.zohoaccounts

import com.google.gson.annotations.SerializedName

data class PushStatusUpdate(
    @SerializedName("status") val status: Int,
    @SerializedName("type") val type: String
)
