/*
 * Feeds a loaded contact list into one of two adapters on a CreationAssigneeBottomSheet, picked by
 * kind. Kind 0 hides the progress indicator, refills the sheet's assignee adapter and reapplies
 * the selected assignee. Any other kind either adds an empty assignee for an empty list, or binds
 * the list to the contact adapter and swaps the visible views.
 */
package app.creation.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.view.CreationAssigneeBottomSheet
import kotlinx.coroutines.launch
import util.ViewUtils

class AssigneeListObserver(
    val sheet: CreationAssigneeBottomSheet,
    val kind: Int
) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(payload: Any?) {
        val contacts = payload as List<OrgContacts>?
        when (kind) {
            0 -> {
                // Hands the loaded contacts to the assignee adapter and keeps the selection.
                sheet.setProgressVisible(false)
                // If the sheet has no assignee adapter, nothing is filled, but the progress
                // indicator has already been hidden.
                val adapter = sheet.assigneeAdapter ?: return
                adapter.updateContacts(contacts!!)
                adapter.setSelectedZuid(sheet.selectedAssigneeId)
            }
            else -> {
                // A null payload throws on the !!. An empty list returns here with progress still
                // showing, and adding the empty assignee runs in a coroutine tied to the sheet's
                // view lifecycle.
                if (contacts!!.isEmpty()) {
                    sheet.viewLifecycleOwner.lifecycleScope.launch {
                        sheet.addEmptyAssignee()
                    }
                    return
                }
                val adapter = sheet.contactList!!
                // The cast needs the observed list to really be an ArrayList, or it throws
                // ClassCastException.
                val list = contacts as ArrayList<OrgContacts>
                adapter.listener = sheet
                adapter.items = list
                sheet.setProgressVisible(false)
                ViewUtils.hide(sheet.binding!!.value)
                ViewUtils.hide(sheet.binding!!.label)
                ViewUtils.show(sheet.binding!!.detail as TextInputLayout)
                ViewUtils.show(sheet.binding!!.containerB as RecyclerView)
                (sheet.binding!!.containerB as RecyclerView).adapter = sheet.contactList
                // The selected id is stored before the notify call, so every row rebound by that
                // call sees the current selection.
                adapter.extra = sheet.selectedAssigneeId
                adapter.notifyDataSetChanged()
                adapter.onAttachedToRecyclerView(sheet.binding!!.containerB as RecyclerView)
                return
            }
        }
    }
}
