/*
 * Turns a result bundle from a picker into a search filter chip on an AdvancedSearchFragment. The
 * kind value picks the result type: 0 is a contact, 1 is a priority and any other value is a
 * recurrence. Each branch keeps fragment.pendingFilter if one is already set, or builds a
 * SearchHolderHelper for its filter type. It then puts the search code in description and the
 * shown text in label, appends the filter to selectedFilters, clears pendingFilter and redraws the
 * filter views. Focus then goes back to the search field and the keyboard is hidden.
 */
package app.navargs

import android.os.Bundle
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.search.view.AdvancedSearchFragment
import search.filter.model.SearchHolderHelper

class AdvancedSearchFilterCallback(
    private val fragment: AdvancedSearchFragment,
    private val kind: Int,
) : (Any?, Any?) -> Unit {
    /**
     * requestKey is not read. bundle must be a Bundle, or the cast throws ClassCastException.
     */
    override fun invoke(requestKey: Any?, bundle: Any?) {
        when (kind) {
            0 -> {
                // A missing key gives a null contact, so contactType is null, the when falls to
                // null and no filter is added.
                val contact = (bundle as Bundle).getParcelable<OrgContacts>("ADVACED_SEARCH_CONTACT_FILTER")
                val zuid = contact?.zuid

                // A filter that is already pending keeps its own type and field name and is only
                // filled in with this contact's values.
                if (fragment.pendingFilter == null) {
                    // The contact type string picks both the numeric filter type and the field
                    // name, for example "3003" gives type 3003 on "postAuthor". Any unlisted type
                    // leaves pendingFilter null, so nothing is added below.
                    fragment.pendingFilter = when (contact?.contactType) {
                        "1001" ->
                            SearchHolderHelper(5002, fragment.getString(2132017692), 1001, true, "assignee")

                        "3003" ->
                            SearchHolderHelper(5002, fragment.getString(2132017783), 3003, true, "postAuthor")

                        "3002" ->
                            SearchHolderHelper(5002, fragment.getString(2132017801), 3002, true, "commentAuthor")

                        "7001" ->
                            SearchHolderHelper(5002, fragment.getString(2132017825), 7001, true, "mentioned")

                        "3004" ->
                            SearchHolderHelper(5002, fragment.getString(2132017838), 3004, true, "inviteeZuid")

                        else -> null
                    }
                }

                fragment.pendingFilter?.let {
                    // Calling toString on a null zuid or a null name gives the text "null", not an
                    // empty value.
                    fragment.pendingFilter?.description = zuid.toString()
                    fragment.pendingFilter?.label = contact?.name.toString()
                    // The filter must be added before pendingFilter is cleared on the next line.
                    // The `!!` holds because let only runs on a non-null value.
                    fragment.selectedFilters.add(fragment.pendingFilter!!)
                    // Clearing pendingFilter makes the next result build a new filter instead of
                    // overwriting the one just added.
                    fragment.pendingFilter = null
                    fragment.refreshFilterViews()
                }
                // This runs whether or not a filter was added.
                fragment.binding.searchText.requestFocus()
                fragment.hideKeyboard()
            }

            1 -> {
                // The value is read under the bottom sheet's own key name.
                val priorityName = (bundle as Bundle).getString("CreationPriorityBottomSheetFragment")
                // With no priority name nothing is added, but focus and keyboard handling below
                // still run.
                if (priorityName != null) {
                    // Search code of the chosen priority label
                    val priorityValue = when (priorityName) {
                        "High" -> "2"
                        "Low" -> "4"
                        else -> "3"
                    }
                    // Priority always uses filter type 1003 on the "priority" field.
                    if (fragment.pendingFilter == null) {
                        fragment.pendingFilter = SearchHolderHelper(
                            5002,
                            fragment.getString(2132018276),
                            1003,
                            true,
                            "priority"
                        )
                    }
                    fragment.pendingFilter?.let {
                        fragment.pendingFilter?.description = priorityValue
                        fragment.pendingFilter?.label = priorityName
                        fragment.selectedFilters.add(fragment.pendingFilter!!)
                        fragment.pendingFilter = null
                        fragment.refreshFilterViews()
                    }
                }
                fragment.binding.searchText.requestFocus()
                fragment.hideKeyboard()
            }

            else -> {
                // With no recurrence option the branch returns early, so unlike the other branches
                // it skips the focus and keyboard calls.
                val recurrenceOption = (bundle as Bundle).getString("RecurrenceBottomSheetFragment") ?: return
                // Search code of the chosen recurrence label
                val recurrenceValue = when (recurrenceOption) {
                    // Options are compared with localized string resources, so the sheet must send
                    // the same text. Any unmatched option gives "1".
                    fragment.getString(2132017836) -> "2"
                    fragment.getString(2132017835) -> "3"
                    fragment.getString(2132017837) -> "4"
                    else -> "1"
                }
                // Recurrence uses filter type 6004 on the "repeatType" field.
                if (fragment.pendingFilter == null) {
                    fragment.pendingFilter = SearchHolderHelper(
                        5002,
                        fragment.getString(2132017833),
                        6004,
                        true,
                        "repeatType"
                    )
                }
                fragment.pendingFilter?.let {
                    fragment.pendingFilter?.description = recurrenceValue
                    fragment.pendingFilter?.label = recurrenceOption
                    fragment.selectedFilters.add(fragment.pendingFilter!!)
                    fragment.pendingFilter = null
                    fragment.refreshFilterViews()
                }
                fragment.binding.searchText.requestFocus()
                fragment.hideKeyboard()
            }
        }
    }
}
