/*
 * Turns fragment results into assignee and group state on a WQuickCreationBottomSheetFragment,
 * picked by kind. Kind 0 reads a parcelable contact list and stores it. It starts contact lookups,
 * then derives the group id from how many contacts arrived, falling back to a single entry for the
 * signed-in user or one with id "-1". Any other kind pulls one OrgContacts from the bundle and, if
 * it is present, takes its zuid and display name as the group.
 */
package app.creation.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.lifecycleScope
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.view.WQuickCreationBottomSheetFragment
import account.flows.AuthManager
import kotlinx.coroutines.launch
import java.util.ArrayList

class AssigneeResultCallback(
    val fragment: WQuickCreationBottomSheetFragment,
    val kind: Int
) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(requestKey: Any?, bundle: Any?): Any? {
        when (kind) {
            0 -> {
                // Assignee list delivered as a fragment result.
                requestKey as String
                bundle as Bundle
                // The !! throws when the bundle holds no list under this key. The next line's cast
                // assumes every element is an OrgContacts.
                val contacts = bundle.getParcelableArrayList<Parcelable>("WQUICK_CREATION_ASSIGNEES_LIST")!!
                fragment.assignees = contacts as ArrayList<OrgContacts>
                // Example: contacts with zuids "11" and "22" give zuids [11, 22], zuidStrings
                // ["11", "22"] and groupId "11,22". A non-numeric zuid throws
                // NumberFormatException in toLong.
                val zuids: List<Long> = contacts.map {
                    (it as OrgContacts).zuid.toLong()
                }
                val zuidStrings: List<String> = zuids.map { it.toString() }
                val groupId = zuids.joinToString(separator = ",")
                if (zuidStrings.isNotEmpty()) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.fetchAssigneeContacts(zuidStrings)
                    }
                }
                // groupId is empty exactly when no contacts were delivered, which leads to the
                // outer else-branches below.
                if (groupId.isNotEmpty()) {
                    // With several contacts, the comma-joined ids become the group id and the
                    // group contacts are fetched. A single contact instead goes through the checks
                    // against the signed-in user.
                    if (zuids.size > 1) {
                        fragment.allowInvites = fragment.allowInvites.copy(groupId = groupId)
                        fragment.lifecycleScope.launch {
                            fragment.fetchGroupContacts(zuids)
                        }
                    } else if (fragment.allowInvites.groupId == AuthManager.currentUser?.zuid) {
                        fragment.allowInvites = fragment.allowInvites.copy(
                            groupId = AuthManager.currentUser?.zuid.toString()
                        )
                        fragment.assignees = arrayListOf()
                        fragment.setAssigneeName(AuthManager.currentUser?.displayName ?: "")
                        fragment.assignees.add(
                            OrgContacts("", "", AuthManager.currentUser?.zuid.toString(), 0L,
                                arrayListOf(), "${AuthManager.currentUser?.displayName}", "", "", true, "", "", "", "", 0, 0L, 0, 0L, 0)
                        )
                    } else {
                        // Otherwise the group id becomes "-1", and the assignees become one entry
                        // whose id and display name are "-1", with a blank assignee name.
                        fragment.allowInvites = fragment.allowInvites.copy(groupId = "-1")
                        fragment.assignees = arrayListOf()
                        fragment.setAssigneeName("")
                        fragment.assignees.add(
                            OrgContacts("", "", "-1", 0L, arrayListOf(), "-1", "", "", true, "", "", "", "", 0, 0L, 0, 0L, 0)
                        )
                    }
                } else if (fragment.allowInvites.groupId == AuthManager.currentUser?.zuid) {
                    // Reached when the delivered list is empty. This branch and the one below
                    // mirror the single-contact fallbacks above.
                    fragment.allowInvites = fragment.allowInvites.copy(
                        groupId = AuthManager.currentUser?.zuid.toString()
                    )
                    fragment.assignees = arrayListOf()
                    fragment.setAssigneeName(AuthManager.currentUser?.displayName ?: "")
                    fragment.assignees.add(
                        OrgContacts("", "", "${AuthManager.currentUser?.zuid}", 0L,
                            arrayListOf(), "${AuthManager.currentUser?.displayName}", "", "", true, "", "", "", "", 0, 0L, 0, 0L, 0)
                    )
                } else {
                    fragment.allowInvites = fragment.allowInvites.copy(groupId = "-1")
                    fragment.assignees = arrayListOf()
                    fragment.setAssigneeName("")
                    fragment.assignees.add(
                        OrgContacts("", "", "-1", 0L, arrayListOf(), "-1", "", "", true, "", "", "", "", 0, 0L, 0, 0L, 0)
                    )
                }
                // Unit is returned to fit the two-argument function type, which returns Any?.
                return Unit
            }
            else -> {
                // Single assignee delivered as a fragment result.
                val result = org.bouncycastle.crypto.engines.a_2.c(
                    requestKey as String, "<anonymous parameter 0>", bundle as Bundle, "bundle", "QUICK_CREATION_ASSIGNEE"
                ) as OrgContacts?
                if (result != null) {
                    // Only a non-null result changes state: the picked contact's zuid becomes the
                    // group id, and its display name is shown.
                    fragment.allowInvites = fragment.allowInvites.copy(groupId = result.zuid)
                    fragment.updateAssigneeGroupName(result.displayName)
                }
                return Unit
            }
        }
    }
}
