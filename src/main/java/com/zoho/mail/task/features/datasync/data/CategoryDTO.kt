package com.zoho.mail.task.features.datasync.data

import P4.b_2

/**
 * All fields are nullable, unlike Category, so conversion must handle missing values.
 */
data class CategoryDTO(
    @field:b_2("catColor")
    val catColor : String?,
    @field:b_2("prevCatId")
    val prevCatId : String?,
    @field:b_2("categoryName")
    val categoryName : String?,
    @field:b_2("categoryId")
    val categoryId : String?
)
