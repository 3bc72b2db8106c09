/*
 * Handles fragment results that set who a quick-created task is assigned to. Kind 0 reads a list
 * of contacts, stores it on the fragment, loads their details and joins their ids into a
 * comma-separated groupId. Other kinds read a single contact and use its zuid as the groupId.
 * Suspending work runs in coroutines on the fragment's lifecycle scopes, so it finishes after
 * invoke has returned. The current user from AccountHelper stays the assignee for an empty list
 * only when groupId already equals their zuid.
 */
package app.creation.ui

import account.AccountHelper
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment
import kotlinx.coroutines.launch

class QuickCreationResultListener(
    val fragment: QuickCreationBottomSheetFragment,
    val kind: Int,
) : (String, Bundle) -> Unit {
    override fun invoke(p1: String, p2: Bundle) {
        when (kind) {
            0 -> {
                // The !! makes a bundle without a list under this key throw NullPointerException.
                val result = p2.getParcelableArrayList<OrgContacts>("UICK_CREATION_ASSIGNEES_LIST")!!
                fragment.assigneeList = result
                // zuid is parsed with toLong, so a non-numeric zuid throws NumberFormatException
                // after assigneeList is already replaced but before groupId changes.
                val assigneeIds = result.map { assignee: OrgContacts ->
                    assignee.zuid.toLong()
                }
                val assigneeIdsInString = assigneeIds.map { it.toString() }
                // Joins ids with commas and no spaces: ids 11, 22 and 33 give "11,22,33", and an
                // empty list gives the empty string.
                val contactIdsString =
                    assigneeIds.fold("") { prefix: String, id: Long -> if (prefix.isEmpty()) id.toString() else "$prefix,$id" }
                if (assigneeIds.isNotEmpty()) {
                    // Detail loading uses the view lifecycle scope, so it is cancelled when the
                    // fragment's view is destroyed.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.loadAssigneeDetails(assigneeIdsInString)
                    }
                }
                if (contactIdsString != "") {
                    // With more than one assignee, the joined ids become groupId and the selected
                    // count is shown instead of a single name.
                    if (assigneeIds.size > 1) {
                        fragment.quickCreationData = fragment.quickCreationData.copy(groupId = contactIdsString)
                        fragment.lifecycleScope.launch {
                            fragment.showSelectedAssigneeCount(assigneeIds)
                        }
                    } else if (assigneeIds.isEmpty()) {
                        if (fragment.quickCreationData.groupId == AccountHelper.currentUser()?.zuid) {
                            fragment.quickCreationData = fragment.quickCreationData.copy(
                                groupId = AccountHelper.currentUser()?.zuid.toString(),
                            )
                            fragment.assigneeList = ArrayList()
                            fragment.setAssigneeText(AccountHelper.currentUser()?.displayName ?: "")
                            fragment.assigneeList.add(
                                OrgContacts(
                                    "", "", AccountHelper.currentUser()?.zuid.toString(), 0L, ArrayList(),
                                    AccountHelper.currentUser()?.displayName.toString(),
                                    "", "", true, "", "", "", "", 0, 0L, 0, 0L, 0,
                                ),
                            )
                        } else if (assigneeIds.isEmpty()) {
                            fragment.quickCreationData = fragment.quickCreationData.copy(groupId = "-1")
                            fragment.assigneeList = ArrayList()
                            fragment.setAssigneeText("")
                            fragment.assigneeList.add(
                                OrgContacts(
                                    "", "", "-1", 0L, ArrayList(), "-1",
                                    "", "", true, "", "", "", "", 0, 0L, 0, 0L, 0,
                                ),
                            )
                        } else {
                            fragment.quickCreationData = fragment.quickCreationData.copy(groupId = contactIdsString)
                            fragment.setAssigneeText(fragment.assigneeList[0].displayName)
                            fragment.applyTitleState(fragment.assigneeList[0].displayName)
                        }
                    } else {
                        // With a single assignee, groupId is that one id, and its display name
                        // sets both the assignee text and the title state.
                        fragment.quickCreationData = fragment.quickCreationData.copy(groupId = contactIdsString)
                        fragment.setAssigneeText(fragment.assigneeList[0].displayName)
                        fragment.applyTitleState(fragment.assigneeList[0].displayName)
                    }
                } else {
                    // An empty list keeps the current user as assignee only if groupId already
                    // equals their zuid, re-adding a contact built from their zuid and display
                    // name; otherwise groupId becomes "-1" and the list and text are cleared.
                    if (fragment.quickCreationData.groupId == AccountHelper.currentUser()?.zuid) {
                        fragment.quickCreationData = fragment.quickCreationData.copy(
                            groupId = AccountHelper.currentUser()?.zuid.toString(),
                        )
                        fragment.assigneeList = ArrayList()
                        fragment.setAssigneeText(AccountHelper.currentUser()?.displayName ?: "")
                        fragment.assigneeList.add(
                            OrgContacts(
                                "", "", AccountHelper.currentUser()?.zuid.toString(), 0L, ArrayList(),
                                AccountHelper.currentUser()?.displayName.toString(),
                                "", "", true, "", "", "", "", 0, 0L, 0, 0L, 0,
                            ),
                        )
                    } else {
                        fragment.quickCreationData = fragment.quickCreationData.copy(groupId = "-1")
                        fragment.assigneeList = ArrayList()
                        fragment.setAssigneeText("")
                    }
                }
                return Unit
            }
            else -> {
                // A missing contact leaves the data unchanged; otherwise its zuid becomes groupId
                // and its display name sets the title state.
                val result = p2.getParcelable<OrgContacts>("QUICK_CREATION_ASSIGNEE")
                if (result != null) {
                    fragment.quickCreationData = fragment.quickCreationData.copy(
                        groupId = result.zuid,
                    )
                    fragment.applyTitleState(result.displayName)
                }
                return Unit
            }
        }
    }
}
