package app.creation.ui

import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.features.creation.view.CreationAssigneeBottomSheet

internal class PagerDataCollector(
    private val sheet: CreationAssigneeBottomSheet,
) {
    /**
     * Each page hides the progress indicator and re-attaches the adapter before submitting, then
     * reapplies the selected assignee.
     */
    suspend operator fun invoke(pagingItem: B0.d1_2<Any>) {
        sheet.setProgressVisible(false)
        (sheet.binding!!.containerB as RecyclerView).setAdapter(sheet.assigneeAdapter)
        sheet.assigneeAdapter?.e(pagingItem)
        sheet.assigneeAdapter?.setSelectedZuid(sheet.selectedAssigneeId)
    }
}
