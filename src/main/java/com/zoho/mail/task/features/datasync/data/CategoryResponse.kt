/*
 * Groups category data: personal categories in a list; other categories, group task counts and
 * status details in string-keyed maps.
 */
package com.zoho.mail.task.features.datasync.data

data class CategoryResponse (
    val groupOrder: List<Long>,
    val personaltaskcount: Long,
    val grptaskcount: Map<String, Long>,
    val personalCategories: List<Category>,
    val statusDetails: Map<String, List<StatusDetail>>,
    val categories: Map<String, List<Category>>
)
