/*
 * Routes one click to one of several unrelated handlers. The `kind` value picks a branch of the
 * `when`, and `first` and `second` are cast to the types that branch expects. Any `kind` outside 0
 * to 12 falls into the group-creation branch. The branches copy a picked attachment, dismiss or
 * navigate from sheets, clamp a reminder time, toggle tag and option selections, validate and
 * create quick tasks, set a recurrence end, open promoted apps, and validate and create groups.
 * The listener keeps no state beyond its three constructor values; every change is written into
 * the fragments, adapters and view models passed in, so a mismatched `kind` and argument pair
 * fails with a cast error only when the view is clicked.
 */
package app.attachments

import account.flows.AuthManager
import analytics.EventTracker
import android.app.Dialog
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import databinding.AddCommentBottomSheetBinding
import app.annotation.SwitchCallback
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.zoho.zennonix.crosspromotion.ZennonixCrossPromotion
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.common.attachments.view.AddAttachmentsFragment
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.common.view.CustomReminderBottomSheet
import com.zoho.mail.task.features.creation.data.OptionVal
import com.zoho.mail.task.features.creation.data.TagsBottomSheetData
import com.zoho.mail.task.features.creation.view.CreationOptionsBottomSheet
import com.zoho.mail.task.features.creation.view.FullCreationScreen
import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment
import com.zoho.mail.task.features.creation.view.TagsBottomSheet
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet
import com.zoho.mail.task.features.creation.view.WQuickCreationBottomSheetFragment
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import com.zoho.mail.task.features.creation.viewmodel.CreationViewModel
import com.zoho.mail.task.features.datasync.data.Group
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.features.datasync.util.UserDataConstants
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.raltavan.data.GroupCreateRequest
import com.zoho.mail.task.features.raltavan.data.GroupMembers
import com.zoho.mail.task.features.raltavan.view.GroupCreationBottomSheet
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import engagement.EngagementManagerImpl
import app.creation.ui.IntCallback
import app.creation.ui.QuickCreationSaveAction
import app.creation.ui.SubTaskViewHolder
import app.creation.ui.TagsBottomSheetArgs
import app.creation.ui.TagsSelectionClickListener
import com.zoho.zennonix.crosspromotion.ZennonixAppInfo
import crosspromo.CrossPromoAppClickEvent
import app.crosspromo.CrossPromoAppViewHolder
import app.feedback.AttachmentStore
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import task.creation.jobs.TaskRecurringDailyModel
import kotlin.math.min
import kotlinx.coroutines.launch
import app.ui.binding.PersonalizationBinding
import app.listadapters.MultiTypeAdapter
import com.google.android.material.timepicker.MaterialTimePicker
import app.todolist.callbacks.TaskListToCategoryListArgs
import app.ui.menu.MenuItemModel
import navigation.NavHelper
import reminder.ReminderSheetBinding
import navigation.NavControllerFinder
import util.ViewUtils
import events.TaskEvents

/**
 * One instance is bound per clickable view. `kind` selects the handler, and `first` and `second`
 * are untyped holders whose meaning depends on `kind`. In kind 2 the screen is in `second` and the
 * menu item in `first`, the reverse of most other kinds.
 */
class ClickDispatcher(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : View.OnClickListener {
    /**
     * The clicked view `v` is never read. Each branch is wrapped in `run`, which is inline, so a
     * bare `return` inside a branch returns from `onClick` itself and skips everything after it in
     * that branch.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> run {
                val attachmentsfragment = first as AddAttachmentsFragment
                val uri: Uri = second as Uri
                val viewModel = attachmentsfragment.viewModel as AddAttachmentViewModel
                val context = attachmentsfragment.requireContext()
                val contentResolver: ContentResolver = context.contentResolver
                // The query and the display-name lookup run before the `try` block, so an
                // exception thrown here is not caught by the catch below. The cursor is expected
                // to hold one row, which `moveToFirst` positions on before `getString` reads the
                // name.
                val returnCursor: Cursor = contentResolver.query(uri, null, null, null, null)!!
                val nameIndex: Int = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                returnCursor.moveToFirst()
                val name: String = returnCursor.getString(nameIndex)
                returnCursor.close()
                // `File(name).name` keeps only the last path segment of the display name, so
                // "a/b.png" becomes "b.png" in `filesDir`. `FileOutputStream` opens without append
                // mode, so an existing file with that name is overwritten.
                val callBack = File(context.filesDir, File(name).name)
                try {
                    val inputStream: InputStream? = contentResolver.openInputStream(uri)
                    inputStream.use {
                        val outputStream = FileOutputStream(callBack)
                        outputStream.use {
                            // `available()` is only an estimate; it is capped at 1 MiB. For
                            // example, 300000 gives a 300000-byte buffer, 5000000 gives 1048576,
                            // and 0 or a null stream gives 0, which then selects
                            // `DEFAULT_BUFFER_SIZE` (8192).
                            val buffersize = min(inputStream?.available() ?: 0, 1024 * 1024)
                            // a zero-length buffer would never reach the end of the stream
                            val bufferArray = ByteArray(if (buffersize > 0) buffersize else DEFAULT_BUFFER_SIZE)
                            var read: Int?
                            // copy the picked content into the app's files directory
                            while (run {
                                // `read` returns the byte count or -1 at end of stream. A null
                                // stream is mapped to -1, so the loop body never runs and an empty
                                // file is left at the target path.
                                read = inputStream?.read(bufferArray) ?: -1
                                read
                            } != -1) {
                                read?.let {
                                    // Only the `it` bytes just read are written, not the whole
                                    // buffer. A final short read of, say, 100 bytes therefore does
                                    // not append leftover bytes from the previous chunk.
                                    outputStream.write(bufferArray, 0, it)
                                }
                            }
                            inputStream?.close()
                            outputStream.close()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while opening or copying prints the trace and returns from
                    // `onClick`. In that case no fragment result is posted and the attachment
                    // screen stays open.
                    e.printStackTrace()
                    return
                }
                // The path is reported only once the copy in the try block finished.
                val result = callBack.path

                if (result != null) {
                    // The result goes out under request key "image_uri". The bundle holds the
                    // local copy's path under "image_uri" and the source `Uri` under "image_val",
                    // so the listener gets both the readable file and the original reference.
                    attachmentsfragment.setFragmentResult("image_uri",
                        ViewUtils.bundleOf(Pair("image_uri", result), Pair("image_val", uri))
                    )
                    // The result is set before popping, so it is queued for the listener by the
                    // time the destination below becomes visible again.
                    NavHelper.findNavController(attachmentsfragment).popBackStack()
                }
            }
            1 -> run {
                val callback = first as SwitchCallback
                val bottomsheet = second as Dialog
                // The callback receives `false` before the dialog is dismissed, so the caller's
                // switch state is updated while the sheet is still showing.
                callback.invoke(false)
                bottomsheet.dismiss()
            }
            2 -> run {
                val todolistscreen = second as TaskListScreen
                val map: HashMap<String, String> = HashMap()
                map["From_Source"]="Category"
                // The map built above with From_Source=Category is passed along with the name
                // "Filter-Filters" before navigation is attempted, so this call happens even if
                // navigation later fails.
                android.support.v4.media.session.a_2.a("Filter-Filters",map)
                // The navigation arguments carry the tapped menu item's `id` and the screen's
                // current `lastFilter` rendered as a string.
                val action= TaskListToCategoryListArgs(
                    (first as MenuItemModel).id,
                    todolistscreen.lastFilter.toString()
                )
                // A missing view skips navigation, and any exception from finding the controller
                // or navigating is swallowed, so a failed navigation leaves the list screen
                // unchanged without any message.
                try {
                    todolistscreen.view?.let { NavControllerFinder.findNavController(it).navigate(action) }
                } catch (e: Exception) {
                }
            }

            3 -> run {
                val picker = first as MaterialTimePicker
                val reminderSheet = second as CustomReminderBottomSheet
                // `Calendar.getInstance()` starts at the current moment, and only the time of day
                // is replaced. The result is therefore today at the picked hour and minute, with
                // seconds and milliseconds zeroed.
                val calendar = Calendar.getInstance()
                // `% 24` keeps the hour within 0 to 23; for example, 24 would become 0.
                calendar.set(Calendar.HOUR_OF_DAY, picker.hour % 24)
                calendar.set(Calendar.MINUTE, picker.minute)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                var selectedTimeMillis = calendar.timeInMillis
                // Because the calendar is always today, `selectedDateStr` is today's date. The
                // clamp below therefore applies only when the sheet's `dateText` shows today. For
                // example, with `reminderTimeMillis` at today 15:30 and a pick of 14:00, the time
                // becomes 15:30.
                val selectedDateStr = reminderSheet.dateFormat.format(selectedTimeMillis)
                // on the reminder's own day the time may not go below the minimum
                if (reminderSheet.dateText == selectedDateStr && selectedTimeMillis < reminderSheet.reminderTimeMillis) {
                    selectedTimeMillis = reminderSheet.reminderTimeMillis
                }
                val binding: ReminderSheetBinding = reminderSheet.binding!!
                (binding.timeValue as MaterialTextView).setText(reminderSheet.timeFormat.format(selectedTimeMillis))
                val timeToSend = reminderSheet.timeWithSecondsFormat.format(selectedTimeMillis)
                reminderSheet.timeText = timeToSend
            }

            4 -> run {
                val multiTypeAdapter = first as MultiTypeAdapter
                val tagResponse = second as TagResponse
                // The adapter's own `items` list is changed in place, and each tap toggles this
                // tag. `contains` and `remove` rely on `TagResponse` equality, so a tag equal to
                // one already present is removed rather than added twice.
                val multiList = multiTypeAdapter.items
                if (multiList.contains(tagResponse)) {
                    multiList.remove(tagResponse)
                } else {
                    multiList.add(tagResponse)
                }
                val tagBottomsheet = multiTypeAdapter.extra as TagsBottomSheet
                // Every toggle shows the done button and replaces its listener with a new
                // `TagsSelectionClickListener` bound to the current list in mode 0. The latest tap
                // therefore always defines what "done" submits.
                ViewUtils.show(tagBottomsheet.binding!!.doneButton as MaterialTextView)
                val tagBinding = tagBottomsheet.binding!!
                (tagBinding.doneButton as MaterialTextView).setOnClickListener(
                    TagsSelectionClickListener(
                        tagBottomsheet,
                        multiList,
                        0
                    )
                )
                tagBottomsheet.firstLoad = false
                (tagBottomsheet.taskDetailViewModel as TaskDetailScreenViewModel).mutableSectionState.setValue(
                    multiList
                )
                multiTypeAdapter.notifyDataSetChanged()
            }

            5 -> run {
                val adapter = first as app.adapters.MultiTypeAdapter
                val holder = second as SubTaskViewHolder
                (adapter.host as IntCallback).onPosition(holder.absoluteAdapterPosition)
            }

            6 -> run {
                val screen = first as FullCreationScreen
                try {
                    // A non-null assignee list is wrapped in `TagsBottomSheetData`, and a null one
                    // sends null arguments. Both paths navigate from the screen's view, do nothing
                    // when that view is null, and swallow any exception, including a failed cast
                    // of the live-data value.
                    val arrayList = screen.creationViewModel.mutableSelectedAssignees.value as ArrayList<TagResponse>?
                    if(arrayList!=null) {
                        val model=TagsBottomSheetData(arrayList)
                        val action =
                            TagsBottomSheetArgs(model)
                        screen.view?.let { NavControllerFinder.findNavController(it).navigate(action) }
                    }
                    else{
                        val action =
                            TagsBottomSheetArgs(null)
                        screen.view?.let { NavControllerFinder.findNavController(it).navigate(action) }
                    }
                } catch (e: Exception) {
                }
            }

            7 -> run {
                val creationOptionsBottomSheet = first as CreationOptionsBottomSheet
                val optionVal = second as OptionVal
                // In multi-select mode a tap toggles the value id in `selectedValues` and
                // refreshes the list, and the sheet stays open. A null `valueId` is ignored in
                // both modes, so the sheet also stays open in single mode.
                if (creationOptionsBottomSheet.multiSelect) {
                    val valueId = optionVal.valueId
                    if (valueId != null) {
                        if (creationOptionsBottomSheet.selectedValues.contains(valueId)) {
                            creationOptionsBottomSheet.selectedValues.remove(valueId)
                        } else {
                            creationOptionsBottomSheet.selectedValues.add(valueId)
                        }
                        (creationOptionsBottomSheet.binding!!.recyclerView as RecyclerView).adapter?.notifyDataSetChanged()
                    }
                } else {
                    val valueId = optionVal.valueId
                    if (valueId != null) {
                        // In single-select mode, tapping the already-selected value clears the
                        // selection and posts a null "selected_values". Tapping another value
                        // replaces the selection with it and posts that id. Both results go out
                        // under "CreationOptionsBottomSheet", carrying the options' `fldName`, and
                        // the sheet is then dismissed.
                        if (creationOptionsBottomSheet.selectedValues.contains(valueId)) {
                            creationOptionsBottomSheet.selectedValues.clear()
                            (creationOptionsBottomSheet.binding!!.recyclerView as RecyclerView).adapter?.notifyDataSetChanged()
                            creationOptionsBottomSheet.setFragmentResult("CreationOptionsBottomSheet",
                                ViewUtils.bundleOf(
                                    "selected_values" to null,
                                    "FLD_name" to creationOptionsBottomSheet.viewModel.options?.fldName
                                )
                            )
                        } else {
                            creationOptionsBottomSheet.selectedValues.clear()
                            creationOptionsBottomSheet.selectedValues.add(valueId)
                            (creationOptionsBottomSheet.binding!!.recyclerView as RecyclerView).adapter?.notifyDataSetChanged()
                            creationOptionsBottomSheet.setFragmentResult("CreationOptionsBottomSheet",
                                ViewUtils.bundleOf(
                                    "selected_values" to valueId,
                                    "FLD_name" to creationOptionsBottomSheet.viewModel.options?.fldName
                                )
                            )
                        }
                        creationOptionsBottomSheet.dismiss()
                    }
                }
            }

            8->run{
                val quickcreatebinding=first as PersonalizationBinding
                val fullCreationFragment=second as QuickCreationBottomSheetFragment
                val qcEditText= quickcreatebinding.etTaskTitle as TextInputEditText
                // The checks run in order and the first match wins. Blank after trimming shows one
                // message. Length over 500 is measured on the untrimmed text, so 498 characters
                // plus three trailing spaces (501) is rejected. In `saveOnly` mode the data is
                // handed to `QuickCreationSaveAction` and no task is created here.
                if(qcEditText.text.toString().trim().isEmpty() ){
                    com.bumptech.glide.d_2.showToast(
                        fullCreationFragment.resources.getString(R.string.plz_enter_task)
                    )
                }
                else if(qcEditText.text.toString().length>500){
                    com.bumptech.glide.d_2.showToast(
                        fullCreationFragment.resources.getString(R.string.task_length_validation)
                    )
                }else if (fullCreationFragment.saveOnly) {
                    com.bumptech.glide.d_2.showToast(
                        fullCreationFragment.resources.getString(R.string.task_save_info)
                    )
                    // A status of "3" is rewritten to "2" before the data leaves the fragment.
                    // This also happens on the create path below.
                    if(fullCreationFragment.quickCreationData.status.equals("3"))
                    {
                        fullCreationFragment.quickCreationData=fullCreationFragment.quickCreationData.copy(status = "2")
                    }
                    NavHelper
                        .findNavController(fullCreationFragment)
                        .navigate(
                            QuickCreationSaveAction(
                               fullCreationFragment.quickCreationData
                            )
                        )
                } else {
                    val assinedtext = qcEditText.text.toString().trim()
                    // This value is the repository's `filter`, not a view model. `choosenGroupBy`
                    // and `choosenGroupId` are read from it for the group rules below.
                    val taskListscreenViewModel =
                        fullCreationFragment.taskListViewModel.todoRepository.filter
                    if(fullCreationFragment.quickCreationData.status.equals("3"))
                    {
                        fullCreationFragment.quickCreationData=fullCreationFragment.quickCreationData.copy(status = "2")
                    }
                    // The chosen group id is copied in only when grouping is not "Group" and that
                    // id differs from the current user's zuid. With no current user, the
                    // comparison string becomes "null".
                    if (!taskListscreenViewModel.choosenGroupBy.equals("Group")) {
                        if (!taskListscreenViewModel.choosenGroupId.equals(
                                AuthManager.getCurrentUser()?.zuid.toString()
                            )
                        ) {
                            fullCreationFragment.quickCreationData=fullCreationFragment.quickCreationData.copy(groupId = taskListscreenViewModel.choosenGroupId)
                        }
                    }
                    val createdTaskModel = fullCreationFragment.quickCreationData
                    val creationViewModel = fullCreationFragment.creationViewModel as CreationViewModel
                    // The typed, trimmed title is applied only to this copy. The flag map below
                    // reads `createdTaskModel`, so "Title" reports whether the fragment's earlier
                    // title field was non-empty.
                    val quickCreationData = createdTaskModel.copy(title = assinedtext)
                    // `createTask` is launched and not awaited, so the form below is reset and
                    // cleared before the creation finishes.
                    creationViewModel.viewModelScope.launch {
                        creationViewModel.createTask(quickCreationData)
                    }
                    val map: HashMap<String, String> = HashMap()
                    map["Title"] = (createdTaskModel.title.isNotEmpty()).toString()
                    // A non-empty assignee sets Has_Assignee to true, and a comma decides
                    // Has_Multiple_Assignee: "11,22" gives true and "11" gives false. A null or
                    // empty assignee sets Has_Assignee to false and omits the multiple key.
                    if (createdTaskModel.assignee?.isNotEmpty() == true) {
                        map["Has_Assignee"] = "true"
                        if (createdTaskModel.assignee?.contains(",") == true) {
                            map["Has_Multiple_Assignee"] = "true"
                        } else {
                            map["Has_Multiple_Assignee"] = "false"
                        }
                    } else {
                        map["Has_Assignee"] = "false"
                    }
                    // Each flag is the string "true" or "false". Priority is copied as its raw
                    // value.
                    map["Has_Due_Date"] = (createdTaskModel.dueDate.isNotEmpty()).toString()
                    map["Group"] = (createdTaskModel.groupId.isNotEmpty()).toString()
                    map["Category"] = (createdTaskModel.catId.isNotEmpty()).toString()
                    map["Has_Tags"] = (createdTaskModel.labelId.isNotEmpty()).toString()
                    map["Priority"] = createdTaskModel.priority
                    android.support.v4.media.session.a_2.a(
                        "Task_Creation-Task",
                        map
                    )
                    // Reset the form after saving
                    fullCreationFragment.quickCreationData = fullCreationFragment.quickCreationData.copy(dueDate = "")
                    // Both option flags and the due-date highlight are cleared together, so the
                    // next task starts without the previous selections.
                    fullCreationFragment.firstOptionSelected = false
                    fullCreationFragment.secondOptionSelected = false
                    fullCreationFragment.setDueDateHighlight(false)
                    fullCreationFragment.setSecondOptionHighlight(false)
                    fullCreationFragment.setFirstOptionHighlight(false)
                    (fullCreationFragment.binding.etTaskTitle as TextInputEditText).text?.clear()
                    // The refresh is launched in the main view model's scope, so it runs
                    // independently of the create call launched above.
                    fullCreationFragment.mainViewModel.viewModelScope.launch {
                        TaskEvents.refresh()
                    }
                    // This condition differs from the group rule above: it holds when the chosen
                    // group is not the user's own OR grouping is "Group". For example, grouping by
                    // "Group" on the user's own id leaves `groupId` unchanged above but still
                    // resets the assignee to "-1" here.
                    if (!taskListscreenViewModel.choosenGroupId.equals(
                            AuthManager.getCurrentUser()?.zuid.toString()
                        )
                        || taskListscreenViewModel.choosenGroupBy.equals("Group")
                    ) {
                        fullCreationFragment.quickCreationData = fullCreationFragment.quickCreationData.copy(assignee = "-1")
                        fullCreationFragment.assigneeList = ArrayList()
                        fullCreationFragment.setAssigneeText("")
                    }
                }
            }

            9 -> run {

                val recurringBottomSheetDialog=first as TaskRecurringBottomSheet
                val view= second as View
                recurringBottomSheetDialog.endDateDisabled = false
                // The `onMonthDate` button is unchecked and `untilDate` is checked, making the
                // until-date option the selected end. The end-date text is recoloured to match.
                var recurrenceNever = view.findViewById<RadioButton>(R.id.onMonthDate)!!
                var recurrenceUntil = view.findViewById<RadioButton>(R.id.untilDate)!!
                var endDate = view.findViewById<TextInputEditText>(R.id.untilOnDate)!!
                recurrenceNever.setChecked(false)
                recurrenceUntil.setChecked(true)
                endDate.setTextColor(recurringBottomSheetDialog.resources.getColor(R.color.color_lv3_seek_bar));
                ((recurringBottomSheetDialog.binding!!.daily).countInput as TextInputEditText).setEnabled(true)
                ((recurringBottomSheetDialog.binding!!.daily).countInput as TextInputEditText).setFocusable(true)
                ((recurringBottomSheetDialog.binding!!.daily).countInput as TextInputEditText).setClickable(true)
                ((recurringBottomSheetDialog.binding!!.daily).countLayout as ConstraintLayout).setEnabled(true)
                ((recurringBottomSheetDialog.binding!!.daily).root as ConstraintLayout).setEnabled(true)
                ((recurringBottomSheetDialog.binding!!.daily).countInput as TextInputEditText).setEnabled(true)
                ((recurringBottomSheetDialog.binding!!.daily).countInput as TextInputEditText).setFocusable(true)
                ((recurringBottomSheetDialog.binding!!.daily).countInput as TextInputEditText).setFocusableInTouchMode(true)
                ((recurringBottomSheetDialog.binding!!.daily).countInput as TextInputEditText).setClickable(true)
                ((recurringBottomSheetDialog.binding!!.daily).countInput as TextInputEditText).setLongClickable(true)
                view.findViewById<AppCompatImageView>(R.id.date)!!.imageTintList =
                    recurringBottomSheetDialog.accentTint
                view.findViewById<RadioButton>(R.id.onMonthDate)!!.buttonTintList  =
                    recurringBottomSheetDialog.radioTint
                // `endType` is set to 1 together with checking `untilDate`, and `endDateDisabled`
                // was cleared above, so the sheet's state and its radio buttons agree.
                recurringBottomSheetDialog.endType = 1

                // The current daily model is copied with `repeatsOnWeekdays` false and
                // `repeatInterval` 1, keeping every other field. Casting a null value to the
                // non-null model type throws.
                val recurringDailModel = recurringBottomSheetDialog.viewModel.dayModelLiveData.value as TaskRecurringDailyModel
                val recurringData= recurringDailModel.copy(repeatsOnWeekdays = false, repeatInterval =  1L)
                recurringBottomSheetDialog.viewModel.setDayModel(recurringData)
            }

            10->run {
                val quickcreatebinding=first as PersonalizationBinding
                val fullCreationFragment=second as WQuickCreationBottomSheetFragment
                val qcEditText= quickcreatebinding.etTaskTitle as TextInputEditText
                if(qcEditText.text.toString().trim().isEmpty() ){
                    com.bumptech.glide.d_2.showToast(
                        fullCreationFragment.resources.getString(R.string.plz_enter_task)
                    )
                }
                else if(qcEditText.text.toString().length>500){
                    com.bumptech.glide.d_2.showToast(
                        fullCreationFragment.resources.getString(R.string.task_length_validation)
                    )
                }else {
                    // Unlike kind 8, `saveOnly` ends with an explicit `return`, and the final
                    // assignee reset of kind 8 is absent from this branch.
                    if (fullCreationFragment.saveOnly) {
                        com.bumptech.glide.d_2.showToast(
                            fullCreationFragment.resources.getString(R.string.task_save_info)
                        )
                        if(fullCreationFragment.quickCreationData.status.equals("3"))
                        {
                            fullCreationFragment.quickCreationData=fullCreationFragment.quickCreationData.copy(status = "2")
                        }
                        NavHelper
                            .findNavController(fullCreationFragment)
                            .navigate(
                                QuickCreationSaveAction(
                                    fullCreationFragment.quickCreationData
                                )
                            )
                        return
                    }
                    val assinedtext = qcEditText.text.toString().trim()
                    val taskListscreenViewModel =
                        fullCreationFragment.screenViewModel.todoRepository.filter
                    if(fullCreationFragment.quickCreationData.status.equals("3"))
                    {
                        fullCreationFragment.quickCreationData=fullCreationFragment.quickCreationData.copy(status = "2")
                    }
                    // This `groupId` update changes only the fragment's stored data and the flag
                    // map. The task sent below overrides `groupId` and `assignee` with the current
                    // user's zuid string.
                    if (!taskListscreenViewModel.choosenGroupBy.equals("Group")) {
                        if (!taskListscreenViewModel.choosenGroupId.equals(
                                AuthManager.getCurrentUser()?.zuid.toString()
                            )
                        ) {
                            fullCreationFragment.quickCreationData=fullCreationFragment.quickCreationData.copy(groupId = taskListscreenViewModel.choosenGroupId)
                        }
                    }
                    val createdTaskModel = fullCreationFragment.quickCreationData
                    val creationViewModel = fullCreationFragment.creationViewModel as CreationViewModel
                    // widget tasks always go to the current user's own group
                    val quickCreationData = createdTaskModel.copy(title = assinedtext,
                        groupId= AuthManager.getCurrentUser()?.zuid.toString(),
                        assignee= AuthManager.getCurrentUser()?.zuid.toString(), labelId = "", status = "2"
                        , priority = "3"
                    )
                    creationViewModel.viewModelScope.launch {
                        creationViewModel.createTask(quickCreationData)
                    }
                    val map: HashMap<String, String> = HashMap()
                    map["Title"] = (createdTaskModel.title.isNotEmpty()).toString()
                    if (createdTaskModel.assignee?.isNotEmpty() == true) {
                        map["Has_Assignee"] = "true"
                        if (createdTaskModel.assignee?.contains(",") == true) {
                            map["Has_Multiple_Assignee"] = "true"
                        } else {
                            map["Has_Multiple_Assignee"] = "false"
                        }
                    } else {
                        map["Has_Assignee"] = "false"
                    }
                    map["Has_Due_Date"] = (createdTaskModel.dueDate.isNotEmpty()).toString()
                    map["Group"] = (createdTaskModel.groupId.isNotEmpty()).toString()
                    map["Category"] = (createdTaskModel.catId.isNotEmpty()).toString()
                    map["Has_Tags"] = (createdTaskModel.labelId.isNotEmpty()).toString()
                    map["Priority"] = createdTaskModel.priority
                    android.support.v4.media.session.a_2.a(
                        "Task_Creation-Task",
                        map
                    )
                    // Reset the form after saving
                    fullCreationFragment.quickCreationData = fullCreationFragment.quickCreationData.copy(dueDate = "")
                    // The chip flags and chip states are cleared, and `titleInput` rather than
                    // `etTaskTitle` is emptied on this fragment's binding.
                    fullCreationFragment.firstChipSelected = false
                    fullCreationFragment.secondChipSelected = false
                    fullCreationFragment.setDateChipState(false)
                    fullCreationFragment.setSecondChipState(false)
                    fullCreationFragment.setFirstChipState(false)
                    (fullCreationFragment.binding.titleInput as TextInputEditText).text?.clear()
                    fullCreationFragment.mainViewModel.viewModelScope.launch {
                        TaskEvents.refresh()
                    }
                }
            }

            11 -> run {
                val screen = first as WidgetFullCreationScreen
                try {
                    // This is the same flow as kind 6, but for `WidgetFullCreationScreen`: a
                    // non-null assignee list becomes `TagsBottomSheetData`, and null sends null
                    // arguments. Failures are swallowed.
                    val arrayList = screen.creationViewModel.mutableSelectedAssignees.value as ArrayList<TagResponse>?
                    if(arrayList!=null) {
                        val model=TagsBottomSheetData(arrayList)
                        val action =
                            TagsBottomSheetArgs(model)
                        screen.view?.let { NavControllerFinder.findNavController(it).navigate(action) }
                    }
                    else{
                        val action =
                            TagsBottomSheetArgs(null)
                        screen.view?.let { NavControllerFinder.findNavController(it).navigate(action) }
                    }
                } catch (e: Exception) {
                }
            }

            12 -> run{
                val promoAppViewHolder = first as CrossPromoAppViewHolder
                val zennonixAppInfo = second as ZennonixAppInfo
                val isAppInstalled = zennonixAppInfo.isInstalled
                val context = promoAppViewHolder.itemView.context
                val packageName = zennonixAppInfo.packageName
                // An installed app is started through its launch intent. If the package has none,
                // `onClick` returns before the click event is recorded. An app that is not
                // installed opens the store's details page for the package name.
                if (isAppInstalled) {
                    val launchIntent: Intent =
                        context.packageManager.getLaunchIntentForPackage(packageName) ?: return
                    // `FLAG_ACTIVITY_NEW_TASK` is needed because the item view's context may not
                    // be an activity. `setFlags` on the fresh intent below has the same effect as
                    // `addFlags` here.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(launchIntent)
                } else {
                    val url = "https://play.google.com/store/apps/details?id=$packageName"
                    val intent = Intent(
                        Intent.ACTION_VIEW, Uri.parse(url)
                    )
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                // The click event carries the app id, 1 if the app was installed or 0 if not, and
                // the current time. It is recorded after the launch or store intent has started.
                val zennonixCPAppClickEvent = CrossPromoAppClickEvent(
                    zennonixAppInfo.id,
                    if (isAppInstalled) 1 else 0,
                    System.currentTimeMillis()
                )
                (ZennonixCrossPromotion.engagementManager as EngagementManagerImpl).addEvent(
                    zennonixCPAppClickEvent
                  )
            }
            else -> run {
                val emptyTextView = first as AttachmentStore
                val bottomSheet = second as GroupCreationBottomSheet
                val errorText = emptyTextView.queryDao as MaterialTextView
                // The error text is hidden first, so an error left by an earlier tap disappears
                // before the checks run again.
                ViewUtils.hide(errorText)
                // The event is registered before any validation, so it fires on every tap,
                // including those rejected below.
                EventTracker.registerEvent("Group_Creation-Creation",null)
                // If the group list's live-data value is null, the duplicate-name check is skipped
                // entirely.
                val groupViewModel = bottomSheet.dataSyncViewModel.getAllGroup().value as List<Group>?
                groupViewModel?.let {
                    for (group in it) {
                        // The typed name is lowercased with Locale.ROOT but not trimmed, then
                        // compared with each stored name, also lowercased: "Team" matches a stored
                        // "team" or "Team". A match shows a toast and returns before the other
                        // checks.
                        if ((bottomSheet.binding!!.groupTitleEditText as TextInputEditText).text.toString().lowercase(Locale.ROOT) == group.name?.lowercase(Locale.ROOT)) {
                            Toast.makeText(
                                bottomSheet.context,
                                R.string.group_already_exists,
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                    }
                }
                // The checks run in order: an empty trimmed name, then no selected members, both
                // of which show the error text and a toast. A trimmed name over 100 characters
                // shows only a toast.
                if ((bottomSheet.binding!!.groupTitleEditText as TextInputEditText).text.toString().trim().isEmpty()) {
                    ViewUtils.show(errorText)
                    Toast.makeText(
                        bottomSheet.context,
                        R.string.please_enter_group_name,
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (bottomSheet.selectedMembers.isNullOrEmpty()) {
                    ViewUtils.show(errorText)
                    Toast.makeText(
                        bottomSheet.context,
                        R.string.please_group_add_mem,
                        Toast.LENGTH_SHORT
                    ).show()
                } else if ((bottomSheet.binding!!.groupTitleEditText as TextInputEditText).text.toString().trim().length > 100) {
                    Toast.makeText(
                        bottomSheet.context,
                        R.string.group_name_length_validation,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // `buildUpon` followed by `toString` returns the joined base URL and path
                    // unchanged. That string is passed to `createGroup` as the endpoint.
                    val build: Uri.Builder =
                        Uri.parse(UserDataConstants.BASE_URL + "api/streams/groups/").buildUpon()

                    val base_url = build.toString()
                    val memList: ArrayList<GroupMembers> = arrayListOf()
                    (bottomSheet.selectedMembers as Iterable<OrgContacts>?)?.forEach {
                        memList.add(
                            GroupMembers(
                                it.zuid.toLong(),
                                it.primaryEmailId.toString()
                            )
                        )
                    }

                    // The request carries the trimmed title and trimmed description along with the
                    // member list built above.
                    val groupCreateRequestData = GroupCreateRequest(
                        (bottomSheet.binding!!.groupTitleEditText as TextInputEditText).text.toString().trim(),
                        (bottomSheet.binding!!.groupDescriptionEditText as TextInputEditText).text.toString().trim(),
                        memList
                    )
                    val creationViewModel = bottomSheet.creationViewModel
                    // `createGroup` is launched without waiting, and the sheet is not dismissed
                    // here.
                    creationViewModel.viewModelScope.launch {
                        creationViewModel.createGroup(base_url, groupCreateRequestData)
                    }
                }
            }
        }
    }
}
