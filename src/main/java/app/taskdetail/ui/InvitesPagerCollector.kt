package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.view.InvitesAssigneeBottomSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

// Collects the member pager of the shared data-sync view model for the sheet.
class InvitesPagerCollector(private val sheet : InvitesAssigneeBottomSheet) : suspend (CoroutineScope) -> Unit {
    
    /**
     * scope is not used. collectLatest cancels the still-running MemberPagingCollector work
     * whenever the pager emits new paging data.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val membersList = getMembersPager()
        membersList.collectLatest(MemberPagingCollector(sheet))
    }

    private fun getMembersPager() = sheet.dataSyncViewModel.pagerData
}
