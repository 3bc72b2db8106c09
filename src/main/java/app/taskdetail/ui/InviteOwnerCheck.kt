/*
 * Chooses how the invite sheet's paged contacts are filtered, based on whether the sheet's groupId
 * equals the signed-in user's zuid. Both branches collect pagerData on the sheet's view lifecycle
 * scope, not on the receiver scope. The matching branch hands each snapshot to
 * MemberPagingCollector. The other branch filters out group members inline, clears the syncing
 * flag and submits the result to invitesAdapter.
 */
package app.taskdetail.ui

import account.flows.AuthManager
import androidx.lifecycle.lifecycleScope
import androidx.paging.filter
import androidx.recyclerview.widget.RecyclerView
import app.annotation.Logger
import com.zoho.mail.task.features.taskdetail.view.InvitesAssigneeBottomSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal fun CoroutineScope.showInviteCandidates(sheet: InvitesAssigneeBottomSheet) {
    if (sheet.groupId == AuthManager.getCurrentUser()?.zuid) {
        sheet.viewLifecycleOwner.lifecycleScope.launch {
            sheet.dataSyncViewModel.pagerData.collectLatest { pagingData ->
                app.taskdetail.ui.MemberPagingCollector(pagingData)
            }
        }
    } else {
        sheet.viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels unfinished work for an older snapshot as soon as a newer one
            // is emitted.
            sheet.dataSyncViewModel.pagerData.collectLatest { pagingData ->
                with(sheet) {
                    // This list is rebuilt for every emission, so the exclusions match
                    // groupMemberList as it stands when each snapshot arrives.
                    val groupMemberZuids = groupMemberList.map { it.zuid }
                    Logger.log("tempGroupMemberList: $tempGroupMemberList")
                    // Leaves out existing group members, the current user and the assignee
                    val filtered = pagingData.filter { contact ->
                        Logger.log("Filter invited members item : " + contact.zuid)
                        contact.zuid !in groupMemberZuids &&
                                contact.zuid != AuthManager.getCurrentUser()?.zuid &&
                                contact.zuid != args.zuid
                    }
                    Logger.log("Filter invited members : $filtered")
                    setSyncing(false)
                    (binding!!.containerB as RecyclerView).adapter = invitesAdapter
                    invitesAdapter?.submitData(filtered)
                }
            }
        }
    }
}
