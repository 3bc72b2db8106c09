/*
 * Holds two shared collections, a pending list and a map from category to entries, each guarded by
 * its own lock object. The list getters copy the data into new DiagnosticItem lists while holding
 * the matching lock, so callers get snapshots they can use without locking. The has* checks read
 * without any lock.
 */
package feedback

import model.DiagnosticItem
import java.util.ArrayList
import java.util.HashMap

internal object DiagnosticInfoRegistry {
    val pendingLock = Any()
    val diagnosticLock = Any()
    val pendingList = ArrayList<String>()
    val diagnosticInfoMap = HashMap<String, ArrayList<String>>()

    val hasDiagnosticInfo: Boolean
        get() {
            return !diagnosticInfoMap.isEmpty()
        }

    val hasPendingInfo: Boolean
        get() {
            return !pendingList.isEmpty()
        }

    val diagnosticInfoList: ArrayList<DiagnosticItem>
        get() {
            val synchronized = lock()
            return synchronized
        }

    /**
     * Flattens the map so each category becomes a header item followed by its entries: {"A":
     * ["x","y"]} yields A (category), x, y. Category order follows HashMap iteration and is not
     * fixed.
     */
    private fun DiagnosticInfoRegistry.lock(): ArrayList<DiagnosticItem> {
        val items = ArrayList<DiagnosticItem>()
        synchronized(diagnosticLock, block = {
            diagnosticInfoMap.forEach { category, infoList ->
                items.add(DiagnosticItem(key = category, isCategory = true))
                infoList.forEach { item ->
                    items.add(DiagnosticItem(key = item, isCategory = false))
                }
            }
            return items
        })
    }

    val pendingInfoList: ArrayList<DiagnosticItem>
        get() {
            val synchronized = lock2()
            return synchronized
        }

    private fun DiagnosticInfoRegistry.lock2(): ArrayList<DiagnosticItem> {
        val items = ArrayList<DiagnosticItem>()
        synchronized(pendingLock, block = {
            pendingList.forEach { item ->
                items.add(DiagnosticItem(key = item, isCategory = false))
            }
            return items
        })
    }
}
