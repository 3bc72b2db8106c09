/*
 * Fills the full creation screen's category and status fields from loaded data, acting as a
 * callback that takes one untyped value. In mode 0 the value is an ApiResult holding a
 * CategoryResponse, and the quick-creation catId is matched against either shared or personal
 * categories. In mode 1 the value is an AllCustomStatusDTO, and the quick-creation status is
 * matched within its group to set the status text and colour. Either way the screen's creationData
 * is rebuilt with copy, so the binder writes into state the screen owns.
 */
package app.creation.ui

import android.graphics.Color
import androidx.core.content.ContextCompat
import app.network.client.ApiResult
import app.network.client.Success
import account.flows.AuthManager
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import com.zoho.mail.task.features.todolist.data.QuickCreationData

// mode 0 binds the category result, mode 1 binds the custom status list
class CategoryAndStatusBinder private constructor(
    private val mode: Int,
    private val quickData: QuickCreationData,
    private val screen: WidgetFullCreationScreen
) : (Any?) -> Unit {
    /**
     * The value's type must agree with the mode, because each branch casts it without checking.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // A value that is not an ApiResult throws ClassCastException, and results other
                // than Success are ignored.
                val result = value as ApiResult<*>
                when (result) {
                    is Success -> {
                        (result.data as CategoryResponse?)?.let { response ->
                            if (!screen.creationData.groupId.equals(AuthManager.getCurrentUser()?.zuid, true)) {
                                // shared groups
                                response.categories[screen.creationData.groupId]?.let {
                                    // Takes the first category in the group whose id equals
                                    // quickData.catId, or null when none matches.
                                    val category = it.find { category -> category.categoryId == quickData.catId }
                                    screen.binding!!.assigneeNameText.text = category?.categoryName
                                    // With no matching category, catId is left empty and
                                    // screen.categoryId becomes null.
                                    screen.creationData = screen.creationData.copy(catId = category?.categoryId?.toString() ?: "")
                                    screen.categoryId = category?.categoryId
                                    // Only the shared-group branch installs this click listener;
                                    // the personal branch leaves the label's listener as it was.
                                    screen.binding!!.assigneeNameText.setOnClickListener(CreationScreenClickListener(screen, 15))
                                }
                            } else {
                                // Personal Categories
                                val personalCategories =
                                    response.personalCategories.find { it.categoryId == quickData.catId }
                                // A personal category only counts when the group is the current
                                // user's own zuid, compared ignoring case, so a missing match also
                                // blanks the label.
                                screen.binding!!.assigneeNameText.text = personalCategories?.categoryName
                                screen.creationData =
                                    screen.creationData.copy(catId = personalCategories?.categoryId?.toString() ?: "")
                                screen.categoryId = personalCategories?.categoryId
                            }
                        }
                    }

                    else -> {}
                }
            }

            else -> {
                val customStatus = (value as AllCustomStatusDTO).customStatus
                // Looks up the status list under quickData.groupId and takes the first entry whose
                // statusId equals quickData.status.
                val response = customStatus[quickData.groupId]?.find { it.statusId == quickData.status }
                // With no matching status this stores the text "null", because a null colour's
                // toString gives that string.
                screen.errorColor = response?.statusColour.toString()
                screen.binding!!.reminderText.text = response?.statusName
                if (response?.statusColour != null) {
                    // Color.parseColor accepts forms like #RRGGBB and throws
                    // IllegalArgumentException on an unparseable colour.
                    screen.binding!!.reminderText.setTextColor(Color.parseColor(response.statusColour))
                    screen.binding!!.attachmentIcon.setColorFilter(Color.parseColor(response.statusColour))
                } else {
                    // With no colour, the status text is overwritten with a fixed string resource
                    // and a fixed colour resource.
                    screen.binding!!.reminderText.text = screen.resources.getString(2132017840)
                    screen.binding!!.reminderText.setTextColor(ContextCompat.getColor(screen.requireContext(), 2131100593))
                }
            }
        }
    }

    /**
     * The screen-first parameter order selects mode 0, the category path.
     */
    constructor(screen: WidgetFullCreationScreen, data: QuickCreationData) : this(0, data, screen)

    /**
     * The data-first parameter order selects mode 1, the custom status path.
     */
    constructor(data: QuickCreationData, screen: WidgetFullCreationScreen) : this(1, data, screen)
}
