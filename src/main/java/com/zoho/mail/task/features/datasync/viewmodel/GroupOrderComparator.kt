/*
 * Sorts map entries with numeric string keys by the key's position in orderResp. A key not in the
 * list gets -1 and so sorts first.
 */
package com.zoho.mail.task.features.datasync.viewmodel

class GroupOrderComparator(private val orderResp: List<Long>) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        val order0 = orderResp.indexOf(((o1 as Map.Entry<*, *>).key as String).toLong())
        val order1 = orderResp.indexOf(((o2 as Map.Entry<*, *>).key as String).toLong())
        return compareValues(order0, order1)
    }
}
