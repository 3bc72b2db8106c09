/*
 * Parcelable status record with an id, a name and a colour string, all required with no defaults.
 */
package com.zoho.mail.task.features.datasync.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomStatusResponse(
    val statusColour: String,
    val statusId: String,
    val statusName: String
) : Parcelable
