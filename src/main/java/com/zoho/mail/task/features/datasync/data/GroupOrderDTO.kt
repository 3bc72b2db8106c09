/*
 * Describes a Gson-mapped payload holding an ordered list of group IDs and category objects, which
 * come keyed by string, as plain lists, or singly. Each JsonFieldName, an alias for Gson's
 * SerializedName, fixes the JSON key.
 */
package com.zoho.mail.task.features.datasync.data

import com.google.gson.annotations.SerializedName as JsonFieldName

data class GroupOrderDTO(
    @JsonFieldName("groupOrder") val groupOrder: List<Long>,
    @JsonFieldName("defCategoryJSON") val defCategoryJSON: Map<String, CategoryDTO>,
    @JsonFieldName("personalCategories") val personalCategories: List<CategoryDTO>,
    @JsonFieldName("userDefCategory") val userDefCategory: CategoryDTO,
    @JsonFieldName("categories") val categories: Map<String, List<CategoryDTO>>

)
