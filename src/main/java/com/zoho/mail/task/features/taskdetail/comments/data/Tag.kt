/*
 * A Parcelable span with Long bounds from and to, plus text and type.
 */
package com.zoho.mail.task.features.taskdetail.comments.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Tag(val from: Long, val to: Long, val text: String, val type: String):Parcelable
