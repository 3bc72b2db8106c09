/*
 * Applies async results to a WQuickCreationBottomSheetFragment, picked by kind. The results are
 * assignee lists, Restoration values carrying ids, dates or group data, a single contact, a
 * custom-field API result and a picked group. Several kinds start coroutines in the fragment's
 * lifecycle scopes. Kind 5 also starts a contact load that calls back into this class with kind 4,
 * so the loaded list only replaces the assignees when it is non-empty.
 */
package app.creation.ui

import androidx.lifecycle.lifecycleScope
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.data.CustomField
import com.zoho.mail.task.features.creation.view.WQuickCreationBottomSheetFragment
import com.zoho.mail.task.features.todolist.model.Glist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import restoration.Restoration
import app.network.client.ApiResult
import app.network.client.Success
import java.util.ArrayList
import java.util.Date

class QuickCreationCallback(
    val fragment: WQuickCreationBottomSheetFragment,
    val kind: Int
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Payload list becomes the assignees (empty => fresh empty list)
                val list = value as List<OrgContacts>
                fragment.assignees = if (list.isNotEmpty()) list as ArrayList<OrgContacts> else arrayListOf()
                return Unit
            }
            1 -> {
                // Loads the contacts for the comma-separated ids
                val data = value as Restoration
                val text = data.text
                if (text.isNotEmpty()) {
                    // Example: text "11,22" yields the ids ["11", "22"], and the raw text is
                    // passed along with them.
                    val zuids = text.split(",")
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.loadAssigneeContacts(zuids, text)
                    }
                }
                return Unit
            }
            2 -> {
                // Due date from the given date string
                val data = value as Restoration
                if (data.text.isNotEmpty()) {
                    // Date(String) uses the legacy java.util.Date parser and throws
                    // IllegalArgumentException on text it cannot parse.
                    fragment.updateDueDate(Date(data.text))
                }
                return Unit
            }
            3 -> {
                // The picked contact's name is shown from a coroutine in the fragment's lifecycle
                // scope.
                val contact = value as OrgContacts
                fragment.lifecycleScope.launch {
                    fragment.showAssigneeName(contact)
                }
                return Unit
            }
            4 -> {
                // Non-empty list replaces the assignees
                val list = value as List<OrgContacts>
                // Unlike kind 0, an empty list leaves the current assignees unchanged.
                if (list.isNotEmpty()) fragment.assignees = list as ArrayList<OrgContacts>
                return Unit
            }
            5 -> {
                // Group id from the result, then load the contacts for those ids
                val data = value as Restoration
                if (data.groupId.isNotEmpty()) {
                    fragment.allowInvites = fragment.allowInvites.copy(groupId = data.groupId)
                    val zuids = data.groupId.split(",")
                    fragment.lifecycleScope.launch {
                        fragment.resolveAssigneeByZuids(zuids, null)
                    }
                    // Contacts are also loaded on Dispatchers.IO with a kind 4 callback, so only a
                    // non-empty result replaces the assignees.
                    fragment.contactLoader().loadContacts(
                        zuids, Dispatchers.IO,
                        QuickCreationCallback(fragment, 4)
                    )
                }
                return Unit
            }
            6 -> {
                // Group name and due date from the result
                val data = value as Restoration
                if (data.text.isNotEmpty()) {
                    fragment.allowInvites = fragment.allowInvites.copy(groupName = data.groupId)
                    fragment.updateDueDate(Date(data.text))
                }
                return Unit
            }
            7 -> {
                // Flags whether a mandatory custom field has no default value
                val result = value as ApiResult<*>
                if (result is Success<*>) {
                    val data = result.data as List<CustomField>?
                    var required = false
                    if (!data.isNullOrEmpty()) {
                        for (item in data) {
                            if (item.mandFld == true && item.defVal.isNullOrEmpty()) {
                                required = true
                                break
                            }
                        }
                    }
                    fragment.invitesCount = required
                }
                return Unit
            }
            else -> {
                // Picked group: set its id and show its name
                val group = value as Glist
                // The group's zid is stored as text, and its fn is shown as the assignee group
                // name.
                fragment.allowInvites = fragment.allowInvites.copy(groupId = group.zid.toString())
                val groupName = group.fn
                fragment.updateAssigneeGroupName(groupName)
                return Unit
            }
        }
    }
}
