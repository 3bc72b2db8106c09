/*
 * Callback for MembersBottomSheet that either applies a new member selection (kind 0) or shows a
 * freshly loaded member list (any other kind). The selection path compares the chosen contacts
 * with sheet.members by zuid and keeps the selected contact. It then starts removal and addition
 * jobs against the group URL built from personalTaskId, and rebuilds sheet.contacts and the
 * adapter items as Glist rows. The load path sets sheet.contact, sheet.contacts and sheet.adapter,
 * which the selection path later reads. A load must therefore run first for moderator flags and
 * list refresh to carry over.
 */
package app.todolist.callbacks

import android.net.Uri
import app.adapters.MultiTypeAdapter
import app.annotation.ClickActionListener
import config.ApiConfig
import account.flows.AuthManager
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.raltavan.data.AddGroupMemberRequest
import com.zoho.mail.task.features.raltavan.data.GroupMembers
import com.zoho.mail.task.features.raltavan.data.RemoveGroupMemberRequest
import com.zoho.mail.task.features.todolist.model.Glist
import com.zoho.mail.task.features.todolist.view.MembersBottomSheet
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import task.creation.jobs.AddGroupMemberJob
import task.creation.jobs.RemoveGroupMemberJob
import util.ViewUtils

class MembersListLambda(
    val sheet: MembersBottomSheet,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // A null argument is treated as an empty selection. The cast throws if p1 is a
                // list that is not an ArrayList.
                val uniqueMembers =
                    p1 as java.util.ArrayList<OrgContacts>? ?: arrayListOf<OrgContacts>()
                val fullMembers = sheet.members as java.util.ArrayList<OrgContacts>? ?: arrayListOf<OrgContacts>()
                // Copies the selection so the additions below do not change the caller's list.
                val finalMembers = java.util.ArrayList(uniqueMembers)

                val current = AuthManager.getCurrentUser()
                val selectedMember = sheet.contact

                val userZuid = current?.zuid
                // Members are matched by zuid as strings, so the selected contact's numeric zid is
                // turned into a string.
                val selectedZuid = selectedMember?.zid?.toString()

                val selectedExists =
                    selectedZuid != null && selectedZuid.isNotEmpty() &&
                        finalMembers.any { fm -> fm.zuid == selectedZuid }

                // The owner always stays in the member list
                if (!selectedZuid.isNullOrEmpty() && !selectedExists) {

                    // Prefers the full record from the current members. Otherwise it adds a stub
                    // that carries only the zuid.
                    val selectedFull =
                        fullMembers.firstOrNull { fm -> fm.zuid == selectedZuid }

                    if (selectedFull != null) {
                        finalMembers.add(selectedFull)
                    } else {
                        val minimal = OrgContacts()
                        minimal.zuid = selectedZuid
                        finalMembers.add(minimal)
                    }
                }

                // Example: members {A,B,C} and selection {B,D} give removed {A,C} and added {D}.
                // If A is the current user, only C is sent for removal.
                val removedMembers =
                    fullMembers.filter { fm ->
                        finalMembers.none { fm2 -> fm2.zuid == fm.zuid }
                    }

                val finalRemoved =
                    removedMembers.filter { rm ->
                        rm.zuid != userZuid && rm.zuid != selectedZuid
                    }

                val newAddedMembers =
                    finalMembers.filter { fm ->
                        fullMembers.none { fm2 -> fm2.zuid == fm.zuid }
                    }

                if (finalRemoved.isNotEmpty()) {

                    // parseLong throws NumberFormatException if any zuid is not numeric.
                    val memberIds =
                        finalRemoved.map { fm -> java.lang.Long.parseLong(fm.zuid) }

                    val payload =
                        RemoveGroupMemberRequest(ArrayList(memberIds))

                    // The current personalTaskId value forms the path; a null value becomes the
                    // text "null".
                    val listId = sheet.taskListViewModel.personalTaskId.value.toString()
                    // Removal targets the group URL itself, while additions below use the same URL
                    // plus /members.
                    val url =
                        Uri.parse(ApiConfig.baseUrl + "/api/v1/streams/groups/" + listId)
                            .buildUpon().build().toString()

                    val viewModel = sheet.creationViewModel
                    val job =
                        RemoveGroupMemberJob(viewModel, url, payload)

                    // The job runs in the background; the local list update below does not wait
                    // for the server.
                    viewModel.viewModelScope.launch { job() }
                }

                // Replaced before the rows are rebuilt, so the next call compares against this
                // selection.
                sheet.members = finalMembers

                val fullList = sheet.contacts
                // Old rows are indexed by zid string so each member keeps its ismoderator flag.
                // Newly added members get false.
                val fullListMap = fullList.associateBy { c -> c.zid.toString() }

                val updatedContacts = arrayListOf<Glist>()

                val selectedZid = sheet.contact?.zid?.toString()

                finalMembers.forEach { m ->
                    val matched = fullListMap[m.zuid]

                    updatedContacts.add(
                        Glist(
                            "",
                            m.email.toString(),
                            java.lang.Long.parseLong(m.zuid),
                            m.zuid == selectedZid,
                            matched?.ismoderator == true,
                            m.displayName,
                            m.photoUrl,
                            m.status.toLong()
                        )
                    )
                }

                sheet.contacts = updatedContacts
                val adapter = sheet.adapter
                // The adapter is null until a load has run. Once one has, its items are swapped
                // and the whole list is redrawn.
                if (adapter != null) {
                    adapter.items = updatedContacts
                    adapter.notifyDataSetChanged()
                }

                if (newAddedMembers.isNotEmpty()) {

                    // Each added member is sent as its numeric zuid and email.
                    val payloadList =
                        newAddedMembers.map { m ->
                            GroupMembers(
                                java.lang.Long.parseLong(m.zuid),
                                m.email.toString()
                            )
                        }

                    val payload =
                        AddGroupMemberRequest(ArrayList(payloadList))

                    val listId =
                        sheet.taskListViewModel.personalTaskId.value.toString()

                    val url =
                        Uri.parse(ApiConfig.baseUrl + "/api/v1/streams/groups/" + listId + "/members")
                            .buildUpon().build().toString()

                    val viewModel = sheet.creationViewModel
                    val job =
                        AddGroupMemberJob(viewModel, url, payload)

                    viewModel.viewModelScope.launch { job() }
                }
            }

            else -> {
                // For the load path, null or empty input shows the empty state, hides the list and
                // header, and stops there.
                val contacts =
                    p1 as List<Glist>?

                if (contacts.isNullOrEmpty()) {

                    sheet.showSyncProgress(false)
                    MembersBottomSheet.updateEmptyState(sheet, true)

                    ViewUtils.hide(sheet.binding!!.recyclerView)
                    ViewUtils.hide(sheet.binding!!.headerBinding)
                    ViewUtils.show(sheet.binding!!.dividerView)

                    MembersBottomSheet.updateSearchVisibility(sheet)
                    return
                }

                val ownerList =
                    contacts.filter { contact -> contact.isowner }

                // The first contact flagged isowner becomes sheet.contact, which the selection
                // path keeps in the list. With no owner, the previous contact stays.
                if (ownerList.isNotEmpty() && ownerList.size > 0) {
                    sheet.contact = ownerList[0]
                }

                // Fresh adapter bound to the loaded list
                val adapter = MultiTypeAdapter()
                adapter.items = ArrayList<Any>()
                adapter.host = sheet
                // The loaded list must be an ArrayList, or this cast throws.
                adapter.items = contacts as ArrayList<Glist>
                sheet.adapter = adapter

                // Store contacts
                sheet.contacts = contacts

                sheet.showSyncProgress(false)
                MembersBottomSheet.updateEmptyState(sheet, false)

                sheet.binding!!.recyclerView.setAdapter(sheet.adapter)
                sheet.adapter!!.onAttachedToRecyclerView(sheet.binding!!.recyclerView)

                sheet.binding!!.imageView.setOnClickListener(
                    ClickActionListener(
                        20,
                        sheet
                    )
                )

                MembersBottomSheet.updateSearchVisibility(sheet)
                MembersBottomSheet.updateSearchVisibility(sheet)
            }
        }
    }
}
