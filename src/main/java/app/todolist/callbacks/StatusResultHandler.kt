/*
 * Reacts to results delivered to the status creation sheet, with the branch chosen by kind. Kind 0
 * takes the custom status map and fills the sheet's colour list for the current group. Any other
 * kind takes an API result. On success it reloads tasks, puts the new status first, resets the
 * picked colour, publishes a "statusCreation" fragment result and navigates up. On error it
 * observes restore data, shows a no-internet toast and navigates up.
 */
package app.todolist.callbacks

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.Toast
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.di.ObserverDispatcher
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import util.ViewUtils
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.todolist.view.StatusCreationBottomSheet
import kotlinx.coroutines.launch

class StatusResultHandler(private val sheet: StatusCreationBottomSheet, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val dto = p1 as AllCustomStatusDTO
                // When the group has no entry, two fixed statuses are appended to whatever list
                // the sheet already holds. Otherwise the list is replaced by a mutable copy of the
                // group's statuses, so later adds leave the DTO unchanged.
                if (dto.customStatus[sheet.colorPickerViewModel.groupId] == null) {

                    val statusOpen = CustomStatusResponse("#FF6666", "2", "Open")
                    val statusClosed = CustomStatusResponse("#60A669", "3", "Closed")

                    sheet.colors.add(statusOpen)
                    sheet.colors.add(statusClosed)
                } else {
                    sheet.colors = dto.customStatus[sheet.colorPickerViewModel.groupId]!!.toMutableList()
                }
            }
            else -> {
                when (val result = p1 as ApiResult<*>) {
                    is Success<*> -> {
                        val mainViewModel = sheet.mainViewModel
                        mainViewModel.viewModelScope.launch { mainViewModel.loadTasks() }
                        // The id is the string form of the result data with every double quote
                        // removed, so a value printed as "17" with quotes becomes 17.
                        val statusId = result.data.toString().replace("\"", "")

                        sheet.colors?.add(0, CustomStatusResponse(sheet.selectedColor, statusId, sheet.binding!!.removeDao.text.toString()))
                        val chosenColor = sheet.selectedColor
                        try {
                            // Reset happens before the result is built; the "color" entry sent
                            // below uses the colour captured before the reset.
                            sheet.selectedColor = "#CDC8C8"
                            // Any exception here, such as a background that is not a
                            // GradientDrawable, is caught and ignored, so the fragment result and
                            // navigation below still run.
                            val drawable = sheet.binding!!.removeDao.background
                            (drawable as GradientDrawable).setStroke(2, Color.parseColor(sheet.selectedColor))
                        } catch (ex: Exception) {
                        }
                        sheet.setFragmentResult("statusCreation", ViewUtils.toBundle(
                            Pair("statusId", statusId),
                            Pair(
                                "groupId",
                                sheet.colorPickerViewModel.groupId
                            ),
                            Pair("name", sheet.binding!!.removeDao.text.toString()),
                            Pair("color", chosenColor)
                        ))

                        Toast.makeText(sheet.context, R.string.statusCreated, Toast.LENGTH_SHORT).show()
                        sheet.findNavController().navigateUp()
                    }
                    is ApiErrorResult -> {
                        // The observer is bound to the sheet's view lifecycle, so it stops
                        // receiving once that view is destroyed.
                        sheet.mainViewModel.getRestoreData("restore_status_name_key").observe(sheet.viewLifecycleOwner, ObserverDispatcher(8, sheet))

                        Toast.makeText(sheet.context, R.string.noInternet, Toast.LENGTH_SHORT).show()
                        sheet.findNavController().navigateUp()
                    }
                    is Loading<*> -> {
                    }
                }
            }
        }
    }
}
