package com.zoho.mail.task.features.datasync.data

import P4.b_2

/**
 * Declared as a non-null var, so the whole map can be reassigned after construction.
 */
data class AllCustomStatusDTO(
    @field:b_2("CustomStatus")
    var customStatus : Map<String, List<CustomStatusResponse>>,
    )
