/*
 * Routes asynchronous results into the quick creation sheet, with the argument's type fixed by the
 * selector: Restoration for 1, 2, 5 and 6, one OrgContacts for 3, a contact list for 0 and 4, and
 * a Glist otherwise. A wrong type fails at the cast. Selector 5 launches the assignee view update
 * and also asks mainViewModel for the contacts, passing a new instance with selector 4 so those
 * contacts land in assigneeList.
 */
package app.creation.ui

import androidx.lifecycle.lifecycleScope
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment
import com.zoho.mail.task.features.todolist.model.Glist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import logging.DebugLog
import restoration.Restoration
import java.util.Date

// selector picks which result this callback handles
class QuickCreationCallback2 (private val fragment: QuickCreationBottomSheetFragment,private val selector: Int) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(it: Any?): Any {
        when (selector) {
            1 -> {
                val assigneeId = it as Restoration
                if (assigneeId.text.isNotEmpty()) {
                    // Ref.ObjectRef boxes the raw text and its comma-split list so the launched
                    // LoadAssigneesCoroutine receives both.
                    val zuids = Ref.ObjectRef<String>()
                    zuids.element = assigneeId.text
                    val zuidList = Ref.ObjectRef<List<String>>()
                    zuidList.element = zuids.element.split(",")
                    // viewLifecycleOwner's scope ties the work to the sheet's view, so it is
                    // cancelled when that view is destroyed.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        LoadAssigneesCoroutine(fragment, zuidList, zuids)
                    }
                }
            }
            6 -> {
                val message = it as Restoration
                if (message.text.isNotEmpty()) {
                    fragment.quickCreationData = fragment.quickCreationData.copy(groupIds =  message.groupId )
                    fragment.setDueDate(date = Date(message.text))
                }
            }
            2 -> {
                val dueDate = it as Restoration
                if (dueDate.text.isNotEmpty()) {
                    // Date(String) throws on text it cannot parse; here that is only logged and
                    // setDueDate is skipped.
                    try {
                        fragment.setDueDate(Date(dueDate.text))
                    } catch (e: Exception) {
                        DebugLog.log("Exception: ", e.message, "message")
                    }
                }
            }
            3 -> {
                val selectedContact = it as OrgContacts
                fragment.lifecycleScope.launch {
                    SetContactLabelCoroutine(fragment, selectedContact)
                }
            }
            5 -> {
                val group = it as Restoration
                if (group.groupId.isNotEmpty()) {
                    // The raw comma-joined groupId becomes the assignee; "5,9" splits into "5" and
                    // "9" for the handler and the contact fetch.
                    fragment.quickCreationData = fragment.quickCreationData.copy(assignee = group.groupId)
                    val assignedListNew = Ref.ObjectRef<List<String>?>()
                    assignedListNew.element =  group.groupId.split(",")
                    fragment.lifecycleScope.launch {
                        SingleOrMultiAssigneeHandler(fragment, sel = null, assignedListNew = assignedListNew)
                    }

                    // The fetch is requested without waiting for the launched handler, with
                    // Dispatchers.IO passed along.
                    fragment.mainViewModel.fetchContacts(list = assignedListNew.element, Dispatchers.IO,
                        QuickCreationCallback2(fragment,4))
                }
            }
            4 -> {
                val contacts = it as List<OrgContacts>
                // An empty list leaves the previous assigneeList in place, unlike selector 0,
                // which resets it to an empty list.
                if (contacts.isNotEmpty()) {
                    fragment.assigneeList = contacts as ArrayList<OrgContacts>
                }
            }
            0 -> {
                val contacts = it as List<OrgContacts>
                if (contacts.isNotEmpty()) {
                    fragment.assigneeList = contacts as ArrayList<OrgContacts>
                } else fragment.assigneeList = arrayListOf()
            }
            else -> {
                val group = it as Glist
                fragment.quickCreationData =
                    fragment.quickCreationData.copy(assignee = group.zid.toString())
                fragment.applyTitleState(group.fn)
            }
        }
        // Unit is returned to satisfy the Any result of the function type.
        return Unit
    }
}
