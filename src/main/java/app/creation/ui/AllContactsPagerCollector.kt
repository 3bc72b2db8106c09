/*
 * Collects the sheet's paged contacts; collectLatest cancels handling of a page set once a newer
 * one arrives.
 */
package app.creation.ui

import com.zoho.mail.task.features.creation.view.CreationAssigneeBottomSheet
import kotlinx.coroutines.flow.collectLatest

internal class AllContactsPagerCollector(
    private val sheet: CreationAssigneeBottomSheet,
) {
    suspend operator fun invoke() {
        val viewModel = sheet.dataSyncViewModel
        val collector = PagerDataCollector(sheet)
        viewModel.getPagerData().collectLatest(collector::invoke)
    }
}
