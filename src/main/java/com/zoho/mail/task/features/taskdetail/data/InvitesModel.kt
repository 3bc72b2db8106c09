/*
 * Parcelable record of one invitee, so it can travel through a Parcel; the inviter fields default
 * to empty strings.
 */
package com.zoho.mail.task.features.taskdetail.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InvitesModel(
    var id: String,
    var name: String,
    var invitedById: String = "",
    var invitedByName: String = ""
) : Parcelable
