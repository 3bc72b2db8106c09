/*
 * Same fields as AttachmentResponseObject, but @Parcelize generates Parcelable code so instances
 * can be passed inside a Bundle or Intent.
 */
package com.zoho.mail.task.features.common.attachments.model

import android.os.Parcelable
import com.zoho.mail.task.features.taskdetail.comments.data.Attachment
import kotlinx.parcelize.Parcelize

@Parcelize
data class AttachmentVewerItemModel(
    val list: List<Attachment>?,
    val response: String = ""
) : Parcelable
