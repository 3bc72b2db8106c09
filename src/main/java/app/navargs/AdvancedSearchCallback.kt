/*
 * Turns a value picked elsewhere into a search filter on the AdvancedSearchFragment, with the
 * bigSearch code fixed at construction deciding how to read the value. For codes 0, 1, 2 and the
 * default, it fills the fragment's pendingFilter with a description and a label, appends it to
 * selectedFilters, clears pendingFilter and calls refreshFilterViews. Code 3 instead takes a whole
 * list of filters, and only when none are selected yet. Codes 0 and 2 create a pendingFilter when
 * none is waiting, while code 1 and the default use one that was already set. Codes 0, 1 and 2
 * then return focus to the search field and hide the keyboard.
 */
package app.navargs

import android.view.View
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.data.CreationGroupModel
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.search.view.AdvancedSearchFragment
import com.zoho.mail.task.features.todolist.model.Glist
import java.text.SimpleDateFormat
import kotlin.jvm.internal.Lambda
import search.filter.model.SearchHolderHelper

class AdvancedSearchCallback(val fragment: AdvancedSearchFragment, val bigSearch: Int):
    Lambda<Unit>(1),(Any?) -> Unit {
    /**
     * Each branch first casts p1 to the type its code expects, so pairing a code with the wrong
     * value type throws ClassCastException; every branch evaluates to Unit.
     */
    override fun invoke(p1: Any?) {
        val res = when (bigSearch) {
            2 -> {
                // The nullable cast lets null through, but the !! reads below then throw on it.
                p1 as CustomStatusResponse?
                (fragment).let {
                    if (it.pendingFilter == null) {
                        // Creates a status filter so that a pick still becomes a filter even when
                        // nothing was waiting; the arguments are passed as given.
                        it.pendingFilter = SearchHolderHelper(
                            5002,
                            it.getString(R.string.mail_search_filter_status),
                            1004,
                            true,
                            "status"
                        )

                    }
                    // pendingFilter was just set above if it was null, so this block runs on every
                    // call of this branch.
                    if (it.pendingFilter != null) {
                        it.pendingFilter?.description = p1!!.statusId
                        it.pendingFilter?.label = p1!!.statusName
                        // The same object is added before pendingFilter is cleared, and
                        // refreshFilterViews is called only after the list has changed.
                        it.selectedFilters.add(it.pendingFilter!!)
                        it.pendingFilter = null
                        it.refreshFilterViews()
                    }
                    it.binding!!.searchText.requestFocus()
                    it.hideKeyboard()
                }
            }

            3 -> {
                // Only the ArrayList itself is checked at runtime; its element type is not.
                p1 as ArrayList<SearchHolderHelper>
                (fragment).let {
                    if (p1.isNotEmpty()) {
                        // Existing selections win: when any filter is already selected, the
                        // incoming list is ignored. Otherwise the list object itself is assigned,
                        // not copied.
                        if (it.selectedFilters.isEmpty()) {
                            it.selectedFilters = p1
                            it.refreshFilterViews()
                            it.binding!!.searchText.setText("")
                            it.binding!!.recentSearchContainer.visibility = View.GONE
                            it.binding!!.recentSearchRecycler.visibility = View.GONE
                            if (it.recentSearchList.isNotEmpty() && p1.isEmpty()) {
                                it.binding!!.recentSearchContainer.visibility = View.VISIBLE
                                it.binding!!.recentSearchRecycler.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            0 -> {
                p1 as CreationGroupModel
                (fragment).let {
                    it.currentGroupId = p1.groupId
                    it.currentUserId = p1.groupId
                    if (it.pendingFilter == null) {
                        it.pendingFilter = SearchHolderHelper(
                            5002,
                            it.getString(R.string.tasks_creation_select_group),
                            4001,
                            true,
                            "groupId"
                        )

                    }
                    if (it.pendingFilter != null) {
                        it.pendingFilter?.description = p1.groupId
                        // The group id becomes the filter's description and the group's name its
                        // label.
                        it.pendingFilter?.label = p1.groupdata.name
                        it.selectedFilters.add(it.pendingFilter!!)
                        it.pendingFilter = null
                        it.refreshFilterViews()
                    }
                    it.binding!!.searchText.requestFocus()
                    it.hideKeyboard()
                }
            }

            1 -> {
                p1 as Glist
                (fragment).let {
                    // The numeric zid is stored as text in the description, and fn becomes the
                    // label.
                    val id = p1.zid.toString()

                    // No default filter is created here, so if nothing is waiting the pick is
                    // dropped, but focus still moves and the keyboard still hides.
                    if (fragment.pendingFilter != null) {
                        fragment.pendingFilter?.description = id
                        fragment.pendingFilter?.label = p1.fn
                        fragment.selectedFilters.add(fragment.pendingFilter!!)
                        fragment.pendingFilter = null
                        fragment.refreshFilterViews()
                    }
                    fragment.binding!!.searchText.requestFocus()
                    fragment.hideKeyboard()
                }
            }

            else -> {
                // In the default branch p1 is a time in epoch milliseconds.
                p1 as Long?
                (fragment).let {
                    try {
                        // A null p1 throws here and the empty catch swallows it, so nothing
                        // changes.
                        val selectedDate = java.util.Date(p1!!)
                        it.selectedDate = selectedDate
                        // Both patterns use the device's default time zone and locale: the label
                        // has the form "dd MMM yyyy" with a short month name, and the description
                        // has the form "dd/MM/yyyy".
                        val displayDueDate =
                            SimpleDateFormat("dd MMM yyyy").format(java.util.Date(p1))
                        val dueDate = SimpleDateFormat("dd/MM/yyyy").format(java.util.Date(p1))

                        if (it.pendingFilter != null) {
                            it.pendingFilter?.description = dueDate
                        }
                        if (it.pendingFilter != null) {
                            it.pendingFilter?.label = displayDueDate
                        }

                        // With no waiting filter the !! throws, and the catch swallows it;
                        // selectedDate has already been set by then, but no filter is added.
                        it.selectedFilters.add(it.pendingFilter!!)
                        it.pendingFilter = null
                        it.refreshFilterViews()
                    } catch (_: Exception) {
                    }
                }
            }
        }
        return res
    }

}
