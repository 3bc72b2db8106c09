/*
 * Parcelable wrapper around an optional list of image URL strings.
 */
package com.zoho.mail.task.features.taskdetail.comments.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * imageUrls defaults to null, so absent differs from empty.
 */
@Parcelize
data class Link(val imageUrls: List<String>? = null):Parcelable
