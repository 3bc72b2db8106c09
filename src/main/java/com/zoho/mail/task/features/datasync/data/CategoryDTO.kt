/*
 * Gson model of a category read from JSON; all four fields are nullable, whereas Category allows
 * null only in prevCatID.
 */
package com.zoho.mail.task.features.datasync.data

import com.google.gson.annotations.SerializedName

data class CategoryDTO(
    @field:SerializedName("catColor")
    val catColor : String?,
    @field:SerializedName("prevCatId")
    val prevCatId : String?,
    @field:SerializedName("categoryName")
    val categoryName : String?,
    @field:SerializedName("categoryId")
    val categoryId : String?
)
