/*
 * Parses fragment results for the full creation screen and writes them into its view binding and
 * creationData. The selector given at construction fixes which bundle keys are read: 0 for
 * assignees, 1 for an image, 2 for a custom-field dropdown, 3 for priority, and any other value
 * for a status. Each branch updates the visible labels, then replaces creationData with a modified
 * copy, so fields set by other results are kept. An empty assignee result hands control to
 * OwnerResetCoroutine to restore the default owner.
 */
package app.creation.ui

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.data.CustomField
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import views.hide
import views.show

class FullCreationResultListener(
    private val screen: WidgetFullCreationScreen,
    private val selector: Int
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) {
        when (selector) {
            1 -> {
                val key = requestKey as String
                val bundleKey = bundle as Bundle
                val resultMessage = bundleKey.getString("image_uri")
                // An absent or empty uri leaves the current attachment untouched; otherwise the
                // label shows a count of one followed by the attachment string.
                if (resultMessage != null && resultMessage.isNotEmpty()) {
                    screen.imageUri = resultMessage
                    val text = "1 ${screen.resources.getString(R.string.attachment)}"
                    screen.binding!!.assigneeText.text = text
                }
            }

            2 -> {
                val key = requestKey as String
                val bundleKey = bundle as Bundle
                val dropdownSelectedValue = bundleKey.getString("selected_values")
                val key1 = bundleKey.getString("FLD_name")
                // Matches the returned FLD_name against each field's fldName; a missing adapter or
                // no match gives -1, and then nothing changes.
                val idx =
                    (screen.customFieldAdapter?.items as List<CustomField>?)
                        ?.indexOfFirst { it.fldName == key1 }
                        ?: -1
                if (idx != -1) {
                    val updatedItem =
                        (screen.customFieldAdapter?.items as List<*>?)?.get(idx) as CustomField?
                    if (dropdownSelectedValue == null) {
                        updatedItem?.selectedValue?.clear()
                    } else {

                        when (updatedItem?.fldType) {
                            "MULTI_SELECT" -> {
                                updatedItem?.selectedValue?.clear()
                                val splitValues = dropdownSelectedValue.split(",")
                                for (value in splitValues.filter { it.isNotEmpty() }) {
                                    updatedItem?.selectedValue?.add(value)
                                }
                            }

                            else -> {
                                // Other field types keep the whole string as one value, commas
                                // included.
                                updatedItem?.selectedValue?.clear()
                                updatedItem?.selectedValue?.add(dropdownSelectedValue)
                            }
                        }
                    }
                    // Only the changed row is rebound.
                    screen.customFieldAdapter?.notifyItemChanged(idx)
                }
            }

            3 -> {
                val key = requestKey as String
                val bundleKey = bundle as Bundle
                val resultMessage = bundleKey.getString("PriorityBottomSheetFragment")
                if (resultMessage != null) {
                    screen.binding!!.commentText.text = resultMessage
                    screen.updatePriorityColor()
                    // The label is compared with localized strings, so it must match the resources
                    // exactly: R.string.low gives "2", major "3", critical "4", and any other
                    // label falls back to "3".
                    screen.creationData =
                        screen.creationData.copy(
                            priority =
                                when (resultMessage) {
                                    screen.getString(R.string.low) -> "2"
                                    (screen.getString(R.string.major)) -> "3"
                                    (screen.getString(R.string.critical)) -> "4"
                                    else -> "3"
                                },
                        )
                }
            }

            0 -> {
                val key = requestKey as String
                val bundleKey = bundle as Bundle
                // The !! throws if the bundle lacks the assignee list.
                val result = bundleKey.getParcelableArrayList<OrgContacts>("SELECTED_ASSIGNEES_LIST")!!
                screen.assigneeContacts = result
                // Each zuid must convert to a Long; the loop joins them with commas, so zuids 11
                // and 22 become "11,22".
                val assignees = result.map { it.zuid.toLong() }
                var zuids = ""
                for (value in assignees) {
                    zuids = if (zuids == "") {
                        value.toString()
                    } else {
                        "$zuids,$value"
                    }
                }
                if (result.isNotEmpty()) {
                    screen.binding!!.assigneeAvatar.setImageResource(R.drawable.multiple_buddies)
                    screen.binding!!.priorityText.hide()
                    screen.binding!!.recyclerView.show()
                    screen.creationData =
                        screen.creationData.copy(assignee = zuids.toString())
                    // A fresh OrgContactsAdapter is installed for each result, with the screen as
                    // its callback and a copy of the list submitted.
                    val detailsFragmentListAdapter = OrgContactsAdapter()
                    screen.binding!!.recyclerView.adapter = detailsFragmentListAdapter
                    detailsFragmentListAdapter.callback = screen
                    detailsFragmentListAdapter.submitList(result.toList())

                } else {
                    // An empty selection resets the owner to the default instead, run on the
                    // screen's lifecycle scope.
                    screen.lifecycleScope.launch {
                        OwnerResetCoroutine(screen)
                    }
                }
            }

            else -> {
                val key = requestKey as String
                val bundleKey = bundle as Bundle
                val result = bundleKey.getParcelable<CustomStatusResponse>("StatusBottomSheetFragment")
                // statusColour is parsed once for the text colour and once for the icon tint, then
                // kept in errorColor; only the status id goes into creationData.
                screen.binding!!.reminderText.setTextColor(Color.parseColor(result?.statusColour))
                screen.binding!!.attachmentIcon.setColorFilter(Color.parseColor(result?.statusColour))
                screen.errorColor = result!!.statusColour
                screen.binding!!.reminderText.text = result.statusName
                screen.creationData = screen.creationData.copy(status = result.statusId)
            }
        }
        return Unit
    }
}
