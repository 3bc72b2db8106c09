/*
 * Sorts TagResponse items in ascending order of sequence, and compareValues places a null sequence
 * before any non-null one.
 */
package com.zoho.mail.task.features.datasync.repository

import com.zoho.mail.task.features.datasync.data.TagResponse

class TagSequenceComparator : Comparator<TagResponse> {
    override fun compare(o1: TagResponse, o2: TagResponse): Int {
        return compareValues(o1.sequence, o2.sequence)
    }

}
