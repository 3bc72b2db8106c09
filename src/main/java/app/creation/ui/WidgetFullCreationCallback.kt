/*
 * Routes many asynchronous results into a WidgetFullCreationScreen, choosing the handling by the
 * integer kind fixed at construction. Each branch casts the untyped value to the type it expects,
 * so a kind paired with the wrong value type throws ClassCastException. Results update the
 * screen's binding views, its fields and screen.creationData, which is replaced through copy
 * rather than changed in place. Kind 4 sets up later work: it registers observers, one of them a
 * new instance with kind 3, then calls loadCategories, so the category result comes back into this
 * class. Every branch returns Unit.
 */
package app.creation.ui

import androidx.core.content.ContextCompat
import observers.ObserverAdapter
import navigation.NavControllerFinder
import util.ViewUtils
import com.zoho.mail.task.R
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.lifecycleScope
import app.adapters.MultiTypeAdapter
import result.ResultCallback
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import app.tasks.util.getGroupValue
import tasklist.loadCategories
import account.flows.AuthManager
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.data.CreatedTaskDTO
import com.zoho.mail.task.features.creation.data.CreationGroupModel
import com.zoho.mail.task.features.creation.data.CustomField
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import com.zoho.mail.task.features.creation.data.FullCreationData
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.datasync.data.GroupResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import restoration.Restoration

/**
 * Kinds 0 to 14 each have their own branch; any other kind falls to the final else, which treats
 * value as a list of tags.
 */
class WidgetFullCreationCallback(private val screen: WidgetFullCreationScreen, private val kind: Int) : ResultCallback {

    override fun invoke(value: Any?): Any {
        if (kind == 0) {
            val result = value as ApiResult<Any?>
            // Kind 0 passes the assignee result on unchanged, whether it is Success, Loading or an
            // error.
            screen.creationViewModel.mutableAssignees.value = result
        } else if (kind == 1) {
            val result = value as ApiResult<CreatedTaskDTO?>
            // Success places the new task in the bucket for the current group-by choice and leaves
            // the screen, while ApiErrorResult and Loading both send the user to the task list.
            if (result is Success) {
                val createdTaskDTO = result.data
                if (createdTaskDTO != null) {
                    val cusflds = createdTaskDTO.taskData?.cusflds
                    "7. Final custom fields: $cusflds"
                    // With no filter state or no group-by choice, getGroupValue receives an empty
                    // string, and the value it returns is used as the bucket key.
                    val groupValue =
                        getGroupValue(
                            screen.taskListViewModel.filterStateLiveData.value?.choosenGroupBy ?: "",
                            screen.creationData
                        )
                    // A group value of "delayed" is filed under a different key, for example
                    // addTaskToBucket("noduedate", taskData) instead of addTaskToBucket("delayed",
                    // taskData).
                    if (groupValue == "delayed") {
                        screen.taskListViewModel.addTaskToBucket(
                            "noduedate",
                            createdTaskDTO.taskData
                        )
                    } else {
                        screen.taskListViewModel.addTaskToBucket(groupValue, createdTaskDTO.taskData)
                    }
                }
                // These steps run on any Success, including one with a null DTO, so the tasks
                // reload and the screen closes even when no task was put in a bucket.
                WidgetFullCreationScreen.onTaskCreated(screen, screen.groupName)
                screen.customFieldAdapter?.clearSelections()
                screen.mainViewModel.loadTasks()
                val view = screen.view
                if (view != null) {
                    // The fragment's view is null once it has been destroyed, and in that case
                    // navigateUp is skipped.
                    NavControllerFinder.findNavController(view).navigateUp()
                }
            } else if (result is ApiErrorResult) {
                // Any exception from the toast or from navigation is caught here, so a failed
                // creation leaves the user on this screen instead of crashing it.
                try {
                    com.bumptech.glide.d_2.showToast(
                        screen.resources.getString(R.string.errorCreatingTask)
                    )
                    val view2 = screen.view
                    if (view2 != null) {
                        NavControllerFinder.findNavController(view2)
                            .navigate(QuickCreationActions.toTaskList())
                    }
                } catch (e: Exception) {
                    screen.logTag + e.message
                }
            } else if (result is Loading) {
                try {
                    // A Loading result also leaves for the task list, by the same
                    // QuickCreationActions direction that the error path uses.
                    val view3 = screen.view
                    if (view3 != null) {
                        NavControllerFinder.findNavController(view3)
                            .navigate(QuickCreationActions.toTaskList())
                    }
                } catch (e: Exception) {
                    screen.logTag + e.message
                }
            }
        } else if (kind == 2) {
            val result = value as Category
            // A category with a null or empty name is ignored, so the category chosen earlier
            // stays in place.
            if (!result.categoryName.isNullOrEmpty()) {
                screen.binding!!.assigneeNameText.text = result.categoryName
                // The category id is kept both in creationData and in screen.categoryId; this
                // branch and kind 3 always write both together.
                screen.creationData = screen.creationData.copy(catId = result.categoryId)
                screen.categoryId = result.categoryId
                // The click listener is attached again after each category pick, with code 14.
                screen.binding!!.assigneeNameText.setOnClickListener(
                    CreationScreenClickListener(
                        screen,
                        14
                    )
                )
            }
        } else if (kind == 3) {
            val result = value as ApiResult<CategoryResponse?>
            if (result is Success) {
                val categoryResponse = result.data
                if (categoryResponse != null) {
                    // If groupId matches the current user's zuid, ignoring case, the task is
                    // personal and the default comes from personalCategories. Any other group
                    // looks up its own list in the categories map, keyed by groupId.
                    if (screen.creationData.groupId.equals(
                            AuthManager.getCurrentUser()?.zuid,
                            true
                        )
                    ) {
                        val category =
                            categoryResponse.personalCategories.firstOrNull { it.categoryName == "General" }
                        screen.binding!!.assigneeNameText.text = category?.categoryName
                        screen.creationData = screen.creationData.copy(
                            catId = category?.categoryId ?: ""
                        )
                        screen.categoryId = category?.categoryId
                    } else {
                        val categories =
                            categoryResponse.categories.get(screen.creationData.groupId)
                        // When the map has no entry for this group, nothing changes, and the
                        // category shown before is kept.
                        if (categories != null) {
                            val category = categories.firstOrNull { it.categoryName == "General" }
                            screen.binding!!.assigneeNameText.text = category?.categoryName
                            screen.creationData = screen.creationData.copy(
                                catId = category?.categoryId ?: ""
                            )
                            screen.categoryId = category?.categoryId
                        }
                    }
                }
            }
        } else if (kind == 4) {
            val creationGroupModel = value as CreationGroupModel
            // For the current user's own group, the label shows the default group title instead of
            // the group's stored name.
            if (creationGroupModel.groupId == AuthManager.getCurrentUser()?.zuid) {
                screen.binding!!.endDateText.text =
                    screen.resources.getString(R.string.default_task_group_screen_title)
                screen.groupName =
                    screen.resources.getString(R.string.default_task_group_screen_title)
            } else {
                screen.binding!!.endDateText.text = creationGroupModel.groupdata.name
                screen.groupName = creationGroupModel.groupdata.name
            }
            // groupId must be written before loadCategories is called, because the kind 3 handler
            // reads creationData.groupId to choose which category list to use.
            screen.creationData =
                screen.creationData.copy(groupId = creationGroupModel.groupId)
            // Custom field choices made under the previous group are dropped on every group
            // change.
            screen.customFieldAdapter?.clearSelections()
            // Both observers are registered before loadCategories, so its result reaches the kind
            // 3 branch. Each group pick first removes the screen's earlier observers of both.
            screen.dataSyncManagerViewModel.customStatus.removeObservers(screen.viewLifecycleOwner)
            screen.dataSyncManagerViewModel.customStatus
                .observe(
                    screen.viewLifecycleOwner,
                    ObserverAdapter(28, CreationLambda(0, creationGroupModel, screen))
                )
            screen.taskListViewModel.categorySource.removeObservers(screen.viewLifecycleOwner)
            screen.taskListViewModel.categorySource
                .observe(
                    screen.viewLifecycleOwner,
                    ObserverAdapter(28, WidgetFullCreationCallback(screen, 3))
                )
            screen.taskListViewModel.loadCategories(creationGroupModel.groupId)
        } else if (kind == 5) {
            // A default status is applied only when quickCreationData has no status yet. The entry
            // whose statusId is "2" then supplies the status, the label text and the colour.
            val result = value as ApiResult<List<CustomStatusResponse>?>
            if (result is Success) {
                val list = result.data
                if (list != null) {
                    var found = false
                    for (customStatusResponse in list) {
                        if (screen.quickCreationData.status.isEmpty() && customStatusResponse.statusId == "2") {
                            found = true
                            screen.creationData = screen.creationData.copy(
                                status = customStatusResponse.statusId
                            )
                            screen.binding!!.reminderText.text = customStatusResponse.statusName
                            screen.binding!!.reminderText.setTextColor(
                                Color.parseColor(customStatusResponse.statusColour)
                            )
                        }
                    }
                    // If no entry has id "2", the label falls back to the no-due-date string in
                    // grey35. When a status was already set, neither this step nor the loop above
                    // changes anything.
                    if (screen.quickCreationData.status.isEmpty() && !found) {
                        screen.binding!!.reminderText.text = screen.resources.getString(
                            R.string.assign_task_screen_no_due_date_text
                        )
                        screen.binding!!.reminderText.setTextColor(
                            ContextCompat.getColor(
                                screen.requireContext(),
                                R.color.grey35
                            )
                        )
                    }
                }
            } else if (result is ApiErrorResult) {
            } else if (result is Loading) {
            }
        } else if (kind == 6) {
            val result = value as ApiResult<List<CustomField>?>
            if (result is Success) {
                val list2 = result.data
                if (list2 != null) {
                    for (customField in list2) {
                    }
                }
                // Null or empty data clears the fields and the adapter, then hides both the footer
                // and the list.
                if (result.data.isNullOrEmpty()) {
                    screen.customFields = emptyList()
                    screen.customFieldAdapter = null
                    screen.binding!!.attachmentList.adapter = null
                    ViewUtils.hide(screen.binding!!.footerLayout)
                    ViewUtils.hide(screen.binding!!.attachmentList)
                } else {
                    // Earlier fields and the old adapter are cleared first, then replaced with the
                    // filtered fields.
                    screen.customFields = emptyList()
                    screen.customFieldAdapter = null
                    screen.binding!!.attachmentList.adapter = null
                    // Only fields whose disabFld is exactly true are removed; null and false are
                    // kept. For example, three fields marked true, null and false leave two.
                    val filteredCustomFields = result.data!!.filter {
                        it.disabFld != true
                    }
                    screen.customFields = filteredCustomFields
                    screen.customFieldAdapter = MultiTypeAdapter(
                        filteredCustomFields, CustomFieldListener(
                            screen
                        )
                    )
                    screen.binding!!.attachmentList
                        .setAdapter(screen.customFieldAdapter)
                    val customFieldAdapter = screen.customFieldAdapter
                    // If every field was disabled, the adapter exists but has no items, so the
                    // footer and list are hidden just as they are for empty data.
                    if (customFieldAdapter != null && !(customFieldAdapter.items as List<*>).isEmpty()) {
                        ViewUtils.show(screen.binding!!.footerLayout)
                        ViewUtils.show(screen.binding!!.attachmentList)
                    } else {
                        ViewUtils.hide(screen.binding!!.footerLayout)
                        ViewUtils.hide(screen.binding!!.attachmentList)
                    }
                }
            } else if (result is ApiErrorResult) {
            } else if (result is Loading) {
            }
        } else if (kind == 7) {
            // Kind 7 ignores value and only opens the discard dialog.
            screen.showDiscardDialog()
        } else if (kind == 8) {
            val result = value as ApiResult<GroupResponse?>
            if (result is Success) {
                val groupResponse = result.data
                if (groupResponse != null &&
                    !groupResponse.list.isNullOrEmpty()
                ) {
                    // Checks every group entry. Only the entry whose key equals
                    // creationData.groupId updates the group label and name and clears the custom
                    // field choices; if none matches, nothing on screen changes.
                    val value2 = (result.data as GroupResponse).list
                    val mutableList = ArrayList<Unit>(value2.size)
                    val iterator = value2.entries.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        val group = entry.value
                        if (entry.key == screen.creationData.groupId) {
                            screen.binding!!.endDateText.text = group.name
                            screen.customFieldAdapter?.clearSelections()
                            screen.groupName = group.name
                            val groupId = screen.creationData.groupId
                            val name = group.name
                            val charSequence = screen.binding!!.endDateText.text
                            "fullCreationData.groupId -> $groupId, group.name -> $name, group text -> $charSequence".toString()
                        }
                        mutableList.add(Unit)
                    }
                }
            }
        } else if (kind == 9) {
            // A non-empty list must be an ArrayList at runtime, because it is cast to one and
            // stored as assigneeContacts.
            val list = value as List<OrgContacts>
            if (list.isNotEmpty()) {
                screen.assigneeContacts = list as ArrayList<OrgContacts>
                // The new adapter is held in a Ref, which the coroutine on the screen's
                // lifecycleScope passes to attachAdapter.
                val ref = Ref.ObjectRef<RecyclerView.Adapter<*>>()
                val list2 = OrgContactsAdapter()
                ref.element = list2
                list2.callback = screen
                (ref.element as OrgContactsAdapter).submitList(
                    list.toMutableList()
                )
                screen.lifecycleScope.launch { screen.attachAdapter(ref) }
            } else {
                // An empty list resets the assignee through ResetWidgetAssignee, which also runs
                // on lifecycleScope.
                screen.lifecycleScope.launch { ResetWidgetAssignee(screen)() }
            }
        } else if (kind == 10) {
            // A null contact sets the priority text to null and skips the avatar. The avatar
            // loader starts only when the contact is non-null and its photoUrl is non-empty.
            val orgContacts = value as OrgContacts?
            screen.binding!!.priorityText.text = orgContacts?.displayName()
            if (!orgContacts?.photoUrl.isNullOrEmpty()) {
                screen.lifecycleScope.launch {
                    AssigneeAvatarLoader(screen.binding!!, orgContacts)()
                }
            }
        } else if (kind == 11) {
            // restorationText must be non-null, or the !! below throws. When it is non-empty, the
            // label shows restorationGroupId, a space, then the people string; for example, "3"
            // becomes "3 " followed by that string.
            val selectedAssigneesRestore = value as Restoration
            screen.imageUri = selectedAssigneesRestore.restorationText
            if (selectedAssigneesRestore.restorationText!!.isNotEmpty()) {
                screen.binding!!.assigneeText.text = (
                        selectedAssigneesRestore.restorationGroupId + " " + screen.resources.getString(
                            R.string.people
                        )
                        )
            }
        } else if (kind == 12) {
            // The watcher label and creationData.reminder are both taken from this Restoration as
            // they are, even when they are null.
            val reminderRestroe = value as Restoration
            screen.binding!!.watcherText.text = reminderRestroe.restorationText
            screen.creationData = screen.creationData.copy(
                reminder = reminderRestroe.reminderModel
            )
        } else if (kind == 13) {
            val subTaskRestore = value as Restoration
            // A null subtask list leaves everything as it was; otherwise the list must be an
            // ArrayList. An existing subtask adapter gets the same list and a full refresh.
            val subtasks = subTaskRestore.subtasks as ArrayList<FullCreationData>?
            if (subtasks != null) {
                screen.subTasks = subtasks
                screen.creationData = screen.creationData.copy(
                    subtaskList = subTaskRestore.subtasks
                )
                val subTaskAdapter = screen.subTaskAdapter
                if (subTaskAdapter != null) {
                    subTaskAdapter.items = subtasks
                    subTaskAdapter.notifyDataSetChanged()
                }
            }
        } else if (kind == 14) {
            val tagRestore = value as Restoration
            val tagModel = tagRestore.tagModel
            // Null or empty tags return early, so creationData.labelId keeps its earlier value.
            if (tagModel == null || tagModel.isEmpty()) return Unit
            ViewUtils.hide(screen.binding!!.tagText)
            ViewUtils.show(screen.binding!!.detailTag)
            screen.binding!!.detailTag.adapter = screen.tagAdapter
            screen.tagAdapter.clickListener = screen
            // tagModel must hold TagResponse items. The adapter receives the list itself, and
            // notifyDataSetChanged then redraws every row after submitList.
            screen.tagAdapter.submitList(tagModel as List<TagResponse>)
            screen.tagAdapter.notifyDataSetChanged()
            screen.creationData = screen.creationData.copy(
                labelId = tagRestore.restorationText
            )
        } else {
            // Any kind below 0 or above 14 ends up here and expects an ArrayList of TagResponse.
            // An empty list shows the placeholder text and makes the tag list INVISIBLE, which
            // keeps its layout space.
            val filterModels = value as ArrayList<TagResponse>
            if (filterModels.isEmpty()) {
                ViewUtils.show(screen.binding!!.tagText)
                screen.binding!!.detailTag.visibility = View.INVISIBLE
            } else {
                ViewUtils.hide(screen.binding!!.tagText)
                ViewUtils.show(screen.binding!!.detailTag)
                screen.binding!!.detailTag.adapter = screen.tagAdapter
                screen.tagAdapter.clickListener = screen
                // A copy of the list is submitted, so later changes to filterModels do not reach
                // the adapter. Unlike kind 14, this path does not touch creationData.labelId.
                screen.tagAdapter.submitList(filterModels.toMutableList())
            }
        }
        return Unit
    }
}
