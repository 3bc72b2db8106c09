/*
 * Packs the inputs for creating a comment into one Parcelable value.
 */
package com.zoho.mail.task.features.taskdetail.comments.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code; parentComment defaults to null when omitted.
 */
@Parcelize
data class CommentCreationModel(val text: String, val fromState: String, val atMentionList: ArrayList<AtMentionModel>, val pathValue: String, val parentComment: Comment? = null):
    Parcelable
