/*
 * Routes many unrelated callback values from the full task-creation screen through one function
 * object, picking the handling branch by the index fixed at construction. Each branch casts the
 * incoming value to the type it expects, then updates the screen's bindings, adapters and its
 * immutable creationData, which is replaced by copy() on every change. Handled values include task
 * creation results, category and group choices, custom statuses and fields, the back press,
 * assignees, and restored subtask, recurrence, reminder and tag state. Group selection (index 4)
 * re-registers the status and category observers, then loads categories for the new group, and
 * index 3 applies the result.
 */
package app.creation.ui

import android.graphics.Color
import android.util.Log
import android.view.View

import androidx.lifecycle.lifecycleScope

import app.adapters.MultiTypeAdapter
import account.flows.AuthManager
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.Ref
import tasklist.loadCategories
import com.zoho.mail.task.features.creation.data.FullCreationData
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import navigation.NavControllerFinder
import observers.ObserverAdapter
import app.annotation.SwitchCallback
import restoration.Restoration
import app.tasks.util.getGroupValue
import util.ViewUtils

import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.data.CreatedTaskDTO
import com.zoho.mail.task.features.creation.data.CreationGroupModel
import com.zoho.mail.task.features.creation.data.CustomField
import com.zoho.mail.task.features.creation.view.FullCreationScreen
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.datasync.data.GroupResponse
import com.zoho.mail.task.features.datasync.data.TagResponse

import java.util.ArrayList

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

/**
 * A one-argument function object whose behaviour is chosen by index. For example,
 * FullCreationCallback(screen, 3) acts as the category observer that branch 4 installs, while
 * index 7 handles back presses.
 */
class FullCreationCallback(
    val screen: FullCreationScreen,
    val index: Int
): Lambda<Any>(1), (Any?) -> Any {
    /**
     * Each branch casts value without checking, so pairing an index with a value of another type
     * throws ClassCastException before any screen state changes.
     */
    override fun invoke(value: Any?): Any {
        when(index) {
            0-> {
                // Passes the raw result into creationResult, so observers of that value react to
                // it.
                screen.creationViewModel.creationResult.value = value as ApiResult<String>
            }
            1-> {
                // Handles the result of creating a full task: it updates the list bucket on
                // success, and navigates to the task list on error or loading.
                val it = value as ApiResult<CreatedTaskDTO>
                if (it is Success) {
                    val cusflds = it.data?.taskData?.cusflds

                    if (it.data != null) {
                        // The bucket key comes from the current group-by choice (an empty string
                        // when no filter state exists) and the creation data. A key of "delayed"
                        // is redirected to "noduedate", so for that key the new task is filed
                        // under the no-due-date bucket instead.
                        val field = getGroupValue(screen.taskListViewModel.filterStateLiveData.value?.choosenGroupBy ?: "", screen.creationData)
                        if(field=="delayed") {
                            screen.taskListViewModel.addTaskToBucket("noduedate", it.data!!.taskData)
                        } else {
                            screen.taskListViewModel.addTaskToBucket(field, it.data!!.taskData)
                        }
                    }
                    // Runs for every Success, even when data is null, in which case no bucket was
                    // updated.
                    screen.showTaskCreatedToast(screen.groupName)
                    screen.resetAndNavigateBack()
                } else if (it is ApiErrorResult) {
                    try {
                        // getView is null once the view is destroyed, and then navigation is
                        // skipped. The toast is still built as the errorOccurred string plus the
                        // message plus ".", and any exception is logged under logTag.
                        val view = screen.getView()
                        if (view != null) {
                            NavControllerFinder.find(view).navigate(QuickCreationActions.toTaskList())
                        }
                        com.bumptech.glide.d_2.showToast(screen.resources.getString(R.string.errorOccurred) + it.message + ".")
                    } catch (e: Exception) {
                        Log.e(screen.logTag, e.message, e)
                    }

                } else if (it is Loading) {
                    // Loading also navigates back to the task list, and exceptions here are caught
                    // without being rethrown.
                    try {
                        val view = screen.getView()
                        if (view != null) {
                            NavControllerFinder.find(view).navigate(QuickCreationActions.toTaskList())
                        }
                    } catch (e: Exception) {
                        screen.logTag + e.message
                    }
                }
            }
            2-> {
                val it = value as Category
                // A picked category is applied only when its name is non-empty. The click listener
                // is set again with code 15, so tapping the label reopens selection.
                if (it.categoryName.isNullOrEmpty().not()) {
                    screen.binding!!.assigneeNameText.text   = it.categoryName
                    screen.creationData = screen.creationData.copy(catId = it.categoryId)
                    screen.categoryId = it.categoryId
                    screen.binding!!.assigneeNameText.setOnClickListener(
                        CreationClickListener(
                            screen,
                            15
                        )
                    )
                }
            }
            3-> {
                // Picks the "General" category as the default. The personal list is used when
                // groupId equals the current user's zuid ignoring case; otherwise the list comes
                // from the categories map keyed by groupId. With no "General" entry, the label
                // text becomes null, catId becomes "" and categoryId becomes null. If the group is
                // absent from the map, nothing changes.
                val it = value as ApiResult<CategoryResponse>
                    if (it is Success) {
                        it.data?.let {categoryResponse ->

                            if (screen.creationData.groupId.equals(AuthManager.getCurrentUser()?.zuid, ignoreCase = true)) {
                                val name = categoryResponse.personalCategories.find {
                                    it.categoryName == "General"
                                }

                                screen.binding!!.assigneeNameText.text = name?.categoryName
                                screen.creationData = screen.creationData.copy(catId = name?.categoryId?.toString() ?: "")
                                screen.categoryId = name?.categoryId

                            } else {
                                categoryResponse.categories.get(screen.creationData.groupId)?.let { categories ->
                                    val name = categories.find {
                                        it.categoryName == "General"
                                    }
                                    screen.binding!!.assigneeNameText.text = name?.categoryName
                                    screen.creationData = screen.creationData.copy(catId = name?.categoryId?.toString() ?: "")
                                    screen.categoryId = name?.categoryId
                                }

                            }
                        }
                    }
            }
            4-> {
                // This comparison is case-sensitive, unlike the one in branch 3, so a zuid
                // differing only in case shows the group's own name instead of the personal label.
                val it = value as CreationGroupModel
                if (it.groupId.equals(AuthManager.getCurrentUser()?.zuid)) {
                    screen.binding!!.endDateText.text =
                        screen.resources.getString(R.string.myOwnPersonal)
                    screen.groupName = screen.resources.getString(R.string.myOwnPersonal)
                } else {
                    screen.binding!!.endDateText.text   = it.groupdata.name
                    screen.groupName = it.groupdata.name
                }
                // groupId is updated before categories are loaded, so when branch 3 runs it
                // compares against the newly chosen group.
                screen.creationData = screen.creationData.copy(groupId = it.groupId)
                // Custom field selections are cleared when the group changes.
                screen.customFieldAdapter?.clearSelections()
                // Old observers are removed before new ones are added. Otherwise every group
                // change would stack another observer, and earlier observers, still holding the
                // old group model, would keep firing.
                screen.dataSyncScreenViewModel.customStatus.removeObservers(screen.viewLifecycleOwner)
                screen.dataSyncScreenViewModel.customStatus.observe(screen.viewLifecycleOwner, ObserverAdapter(24, SwitchCallback(23, it, screen)))
                screen.taskListViewModel.categorySource.removeObservers(screen.viewLifecycleOwner)
                screen.taskListViewModel.categorySource.observe(screen.viewLifecycleOwner, ObserverAdapter(24, FullCreationCallback(screen, 3)))
                // Loading categories feeds categorySource, which the observer registered just
                // above (branch 3) turns into the default category.
                screen.taskListViewModel.loadCategories(it.groupId)
            }
            5-> {
                // Defaults the status to statusId "2" only while no status is set. Once it is set,
                // later entries skip this check, so at most one entry is applied.
                val it = value as ApiResult<List<CustomStatusResponse>>
                if (it is Success) {
                    var selectStatus = false
                    it.data?.forEach { it ->
                        if (screen.creationData.status.isEmpty()) {
                            if (it.statusId == "2") {
                                screen.creationData = screen.creationData.copy(status = it.statusId)
                                screen.binding!!.reminderText.text = it.statusName
                                // Color.parseColor throws IllegalArgumentException on a malformed
                                // colour string, and nothing here catches it.
                                val nameColor = Color.parseColor(it.statusColour)
                                screen.binding!!.reminderText.setTextColor(nameColor)
                                selectStatus = true
                            }
                        }
                    }
                    // If no entry had id "2" and the status is still empty, the label falls back
                    // to the open string in taskGreen. The status field itself stays empty.
                    if (screen.creationData.status.isEmpty()) {
                        if (!selectStatus) {
                            screen.binding!!.reminderText.text = screen.resources.getString(R.string.open)
                            screen.binding!!.reminderText.setTextColor(ContextCompat.getColor(screen.requireContext(), R.color.taskGreen))
                        }
                    }
                } else if (it is ApiErrorResult) {
                } else if (it is Loading) {

                }
            }
            6-> {
                // Rebuilds the custom field list and drops fields whose disabFld is true; a null
                // disabFld counts as enabled.
                val it = value as ApiResult<List<CustomField>>
                if (it is Success) {
                    it.data?.forEach {
                    }

                    if (!it.data.isNullOrEmpty()) {
                        // The old adapter is detached before the new one is built, so the list
                        // never shows stale fields.
                        screen.customFieldsList = emptyList()
                        screen.customFieldAdapter = null
                        screen.binding!!.attachmentList.adapter = null
                        screen.customFieldsList = it.data.filter { it.disabFld != true }

                        screen.customFieldAdapter = MultiTypeAdapter(screen.customFieldsList, CustomFieldListener(screen))
                        screen.binding!!.attachmentList.adapter = screen.customFieldAdapter

                        // Visibility follows the filtered list, not the raw one. For example,
                        // three fields that are all disabled give an empty adapter, so the footer
                        // and list are hidden.
                        if (screen.customFieldAdapter != null && ((screen.customFieldAdapter as MultiTypeAdapter).items as List<*>).isNotEmpty() == true) {
                            ViewUtils.show(screen.binding!!.footerLayout)
                            ViewUtils.show(screen.binding!!.attachmentList)
                        } else {
                            ViewUtils.hide(screen.binding!!.footerLayout)
                            ViewUtils.hide(screen.binding!!.attachmentList)
                        }
                    } else {
                        screen.customFieldsList = emptyList()
                        screen.customFieldAdapter = null
                        screen.binding!!.attachmentList.adapter = null

                        ViewUtils.hide(screen.binding!!.footerLayout)
                        ViewUtils.hide(screen.binding!!.attachmentList)
                    }
                } else if (it is ApiErrorResult) {
                } else if (it is Loading) {

                }
            }
            7-> {
                // A back press always goes through the discard confirmation.
                val callback = value as androidx.activity.OnBackPressedCallback
                // Handle back button press
                screen.confirmDiscard()
            }
            8-> {
                // Finds the group entry whose key equals the current groupId, then sets its name
                // as the label and as groupName. No change is made when the list is empty or no
                // key matches.
                val it = value as ApiResult<GroupResponse>
                if (it is Success) {
                    it.data?.let { data ->
                        if (!data.list.isNullOrEmpty()) {
                            data.list.map { map ->
                                if (map.key == screen.creationData.groupId) {
                                    screen.binding!!.endDateText.text   = map.value.name
                                    screen.customFieldAdapter?.clearSelections()
                                    screen.groupName = map.value.name
                                }
                            }
                        }
                    }
                }
            }
            9-> {
                // A non-empty list is stored as the selected assignees; it must be an ArrayList,
                // or the cast fails. An adapter wired to the screen is then handed to
                // OwnerInvitesCollector through an ObjectRef. A null or empty list launches
                // ResetAssigneeAction instead. Both coroutines run in the screen's lifecycleScope.
                if (!(value as List<OrgContacts>).isNullOrEmpty()) {
                    screen.selectedAssignees = value as ArrayList<OrgContacts>
                    var linkAdapter = OrgContactsAdapter().apply {
                        callback = screen
                        submitList(value.toMutableList())
                    }
                    screen.lifecycleScope.launch {
                        OwnerInvitesCollector(screen, Ref.ObjectRef<Any?>().apply { element = linkAdapter }).collect()
                    }
                } else {
                    screen.lifecycleScope.launch(block = ResetAssigneeAction(screen))
                }
            }
            10 -> {
                // A null contact sets the priority text to null through the safe call. The avatar
                // is loaded only when photoUrl is non-empty.
                val    it = value as OrgContacts?
                val binding = screen.binding!!
                binding.priorityText.text = it?.displayName()
                if ((it?.photoUrl ?: "").isNotEmpty()) {
                    screen.lifecycleScope.launch {
                        AssigneeAvatarLoader(binding, it)()
                    }
                }
            }
            11 -> {
                val it = value as Restoration
                // attachmentUri is always overwritten, even with null. The label is set only for
                // non-empty text, for example restorationGroupId 3 gives "3 " followed by the
                // subtasksSelected string.
                screen.attachmentUri = it.restorationText
                if ((it.restorationText ?: "").isNotEmpty()) {
                    val subtaskText =  screen.resources.getString(R.string.subtasksSelected)

                    val label = "${it.restorationGroupId} $subtaskText"
                    screen.binding!!.assigneeText.text = label
                }
            }
            12 -> {
                val it = value as Restoration
                // Only the first non-null model is applied, checked in the order day, month, week,
                // year, and it sets recurringType to 1, 2, 3 or 4. Each !! throws if that model or
                // the listed field is null.
                if ((it.recurringDayModel != null)) {
                    screen.recurrringViewmodel.setDayModel(it.recurringDayModel!!)

                    screen.creationData = screen.creationData.copy(
                        RPTI = it.recurringDayModel!!.taskId!!,
                        DRWD = it.recurringDayModel!!.repeatsOnWeekdays!!,
                        recurringType = 1,
                        RPT = it.recurringDayModel!!.repeatInterval!!,
                        RL = it.recurringDayModel!!.recurrenceLimit!!,
                        RU = it.recurringDayModel!!.recurrenceUnit!!,
                        RC = it.recurringDayModel!!.recurrenceCount!!.toLong()
                    )

                    screen.binding!!.commentCountText.text = "Daily"
                } else if ((it.recurringMonthModel != null)) {
                    screen.recurrringViewmodel.setMonthlyModel(it.recurringMonthModel!!)

                    screen.creationData = screen.creationData.copy(
                        RPTI = it.recurringMonthModel!!.taskId,
                        recurringType = 3,
                        RPT = it.recurringMonthModel!!.repeatInterval,
                        RL = it.recurringMonthModel!!.recurrenceLimit,
                        RU = it.recurringMonthModel!!.recurrenceUnit,
                        RC = it.recurringMonthModel!!.recurrenceCount.toLong(),
                        MRD = it.recurringMonthModel!!.monthlyRepeatDay,
                        MRDM = it.recurringMonthModel!!.monthlyRepeatMode,
                        MRWD = it.recurringMonthModel!!.monthlyRepeatWeekDay
                    )
                    screen.binding!!.commentCountText.text = "Monthly"
                } else if ((it.recurringWeekModel != null)) {
                    screen.recurrringViewmodel.setWeeklyModel(it.recurringWeekModel!!)

                    screen.creationData = screen.creationData.copy(
                        RPTI = it.recurringWeekModel!!.taskId,
                        recurringType = 2,
                        RPT = it.recurringWeekModel!!.repeatInterval,
                        RL = it.recurringWeekModel!!.recurrenceLimit,
                        RU = it.recurringWeekModel!!.recurrenceUnit,
                        RC = it.recurringWeekModel!!.recurrenceCount.toLong(),
                        WRD = it.recurringWeekModel!!.weeklyRepeatDay,
                    )
                    screen.binding!!.commentCountText.text = "Weekly"
                } else if ((it.recurringYearModel != null)) {
                    screen.recurrringViewmodel.setYearlyModel(it.recurringYearModel!!)

                    // The yearly case sets RPTI to 0 and empties the monthly fields, so copy()
                    // keeps no leftover monthly values from an earlier choice.
                    screen.creationData = screen.creationData.copy(
                        RPTI = 0,
                        recurringType = 4,
                        RPT = it.recurringYearModel!!.repeatInterval,
                        RL = it.recurringYearModel!!.recurrenceLimit,
                        RU = it.recurringYearModel!!.recurrenceUnit,
                        RC = it.recurringYearModel!!.recurrenceCount!!.toLong(),
                        MRD = "",
                        MRDM = "",
                        MRWD = "",
                        YRM = it.recurringYearModel!!.yearlyRepeatMonth,
                        YRD = it.recurringYearModel!!.yearlyRepeatDay,
                        YRDM = it.recurringYearModel!!.yearlyRepeatDayMonth,
                        YRWD = it.recurringYearModel!!.yearlyRepeatWeekDay,
                    )
                    screen.binding!!.commentCountText.text = "Yearly"
                }
            }
            13 -> {
                val it = value as Restoration
                // The text and creationData are updated before endTime is parsed. If
                // reminderModel, its text or the number format fails, the catch leaves those two
                // updates in place and endTime unchanged.
                try {
                    screen.binding!!.watcherText.text = it.restorationText
                    screen.creationData = screen.creationData.copy(reminder = it.reminderModel)
                    screen.reminderViewModel.endTime.value = it.reminderModel?.reminderText!!.toLong()
                } catch (e: Exception) {
                    "Recurring reminder text " + it.reminderModel?.reminderText
                }
            }
            14 -> {

                val it = value as Restoration
                // Subtasks must be an ArrayList. The adapter is refreshed only if it already
                // exists; the list and creationData are set either way.
                if (it.subtasks != null) {
                    screen.subTaskList = it.subtasks as ArrayList<FullCreationData>
                    screen.creationData = screen.creationData.copy(
                        subtaskList = it.subtasks as ArrayList<FullCreationData>
                    )
                    screen.subTaskAdapter?.apply {
                        items = it.subtasks!!
                        notifyDataSetChanged()
                    }
                }
            }
            15 -> {
                val it = value as Restoration
                // Restored tags replace the placeholder with the tag list, and labelId comes from
                // restorationText. An empty or null tag list changes nothing.
                if (!it.tagModel.isNullOrEmpty()) {
                    ViewUtils.hide(screen.binding!!.tagText)
                    ViewUtils.show(screen.binding!!.detailTag)
                    screen.binding!!.detailTag.adapter = screen.pendingAttachments
                    screen.pendingAttachments.clickListener = screen
                    screen.pendingAttachments.submitList(it.tagModel as List<TagResponse>)
                    screen.pendingAttachments.notifyDataSetChanged()
                    screen.creationData = screen.creationData.copy(labelId = it.restorationText)
                }
            }
            else-> {
                // Every index above 15 lands here. A non-empty tag list is shown. Otherwise the
                // placeholder returns and detailTag becomes INVISIBLE, which keeps its layout
                // space.
                if (!(value as ArrayList<TagResponse>?).isNullOrEmpty()) {
                    ViewUtils.hide(screen.binding!!.tagText)
                    ViewUtils.show(screen.binding!!.detailTag)
                    screen.binding!!.detailTag.adapter   = screen.pendingAttachments

                    screen.pendingAttachments.clickListener    = screen

                    screen.pendingAttachments.submitList((value as ArrayList<TagResponse>).toMutableList())
                } else {
                    ViewUtils.show(screen.binding!!.tagText)
                    screen.binding!!.detailTag.visibility      = View.INVISIBLE

                }
            }
        }
        // Unit is returned for every branch, because the function type's result is Any.
        return Unit
    }
}
