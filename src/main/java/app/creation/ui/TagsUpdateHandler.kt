/*
 * Applies observed values to a tags bottom sheet, picked by kind. A selection update replaces the
 * adapter's items and wires the done button to a TagsSelectionClickListener holding the same list.
 * A load update moves the sheet between progress, empty, error and filled states, and shows the
 * search field only for long lists. The sheet's binding and adapter must exist when a load
 * succeeds.
 */
package app.creation.ui

import databinding.CopyTaskBinding
import com.zoho.mail.task.features.creation.view.TagsBottomSheet.Companion.setProgressVisible
import com.zoho.mail.task.features.creation.view.TagsBottomSheet.Companion.updateEmptyState
import com.zoho.mail.task.features.datasync.data.TagResponse
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import util.ViewUtils
import com.zoho.mail.task.features.creation.view.TagsBottomSheet

// kind 0 receives the selected tags, any other kind receives the result of loading all tags
class TagsUpdateHandler(val sheet: TagsBottomSheet,val binding: CopyTaskBinding,val kind: Int): (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val binding = binding
        val sheet = sheet
        when (kind) {
            0 -> {
                // The incoming list is copied, so the adapter items and the done-button listener
                // share this snapshot rather than the caller's list; a null or non-ArrayList value
                // throws ClassCastException.
                val list = ArrayList(value as ArrayList<Any>)
                // An empty list, or a sheet not in selection mode, leaves the sheet untouched.
                if (list.isNotEmpty()) {
                    if (sheet.isSelectionMode) {
                        ViewUtils.show(binding.doneButton)
                        sheet.tagsAdapter?.let { adapter ->
                            adapter.items.clear()
                            adapter.items.addAll(list)
                        }
                        sheet.tagsAdapter?.notifyDataSetChanged()
                        sheet.binding!!.doneButton.setOnClickListener(TagsSelectionClickListener(sheet, list, 1))
                    }
                }
            }
            else -> {
                val result = value as ApiResult<*>
                if (result is Success<*>) {
                    // Null data returns early and leaves the progress indicator as it was.
                    val list = result.data as List<TagResponse>? ?: return
                    if (list.isEmpty()) {
                        sheet.setProgressVisible(false)
                        ViewUtils.hide(binding.edittextSearch)
                        sheet.updateEmptyState(true)
                    } else {
                        sheet.setProgressVisible(false)
                        sheet.tagsList.clear()
                        sheet.tagsList.addAll(list)
                        sheet.tagsAdapter!!.data = list
                        sheet.tagsAdapter!!.notifyDataSetChanged()
                        val sheetBinding = sheet.binding!!
                        // Search appears only above ten tags: eleven tags show it, while ten hide
                        // it and show the divider instead.
                        val size = (sheet.tagsAdapter!!.data as List<*>).size
                        if (size > 10) {
                            ViewUtils.show(sheetBinding.edittextSearch)
                        } else {
                            ViewUtils.hide(sheetBinding.edittextSearch)
                            ViewUtils.show(sheetBinding.divider)
                        }
                    }
                } else if (result is ApiErrorResult) {
                        sheet.setProgressVisible(false)
                        sheet.updateEmptyState(true)
                        val sheetBinding = sheet.binding!!
                        ViewUtils.hide(sheetBinding.recyclerView)
                        ViewUtils.hide(sheetBinding.edittextSearch)
                        ViewUtils.show(sheetBinding.divider)
                } else if (result is Loading) {
                        // While loading, the progress indicator replaces the empty state.
                        sheet.setProgressVisible(true)
                        sheet.updateEmptyState(false)
                }
            }
        }
    }
}
