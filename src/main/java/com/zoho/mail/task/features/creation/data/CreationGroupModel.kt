/*
 * Parcelable pairing of a group id, empty by default, with its Group data, kept by @Keep.
 */
package com.zoho.mail.task.features.creation.data

import android.os.Parcelable
import androidx.annotation.Keep
import com.zoho.mail.task.features.datasync.data.Group
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CreationGroupModel(val groupId:String = "",val groupdata: Group):Parcelable
