/*
 * Parcelable mention span: start and end offsets plus text, all strings.
 */
package com.zoho.mail.task.features.taskdetail.comments.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AtMentionModel(val offsetStart : String,val offsetEnd : String,val offsetText : String) : Parcelable
