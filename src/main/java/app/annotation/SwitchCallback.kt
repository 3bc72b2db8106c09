/*
 * Adapts one single-argument callback type to many screens: the integer kind picks a branch in
 * invoke, which casts the owner and extra values captured at construction and the incoming
 * argument to the types that branch expects. The argument is a Boolean, String, list,
 * epoch-millisecond Long, paging load state or network result, depending on the branch. Most
 * branches update fragment fields, view-binding widgets, adapters or view-model LiveData and
 * return Unit; the paging branch returns merged load states. Branch 18 builds a branch-19 callback
 * itself, so section fetching chains into task fetching.
 */
package app.annotation

import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import attachments.AttachmentAdapter
import app.ui.binding.ManageSectionSheetBinding
import androidx.core.content.ContextCompat
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.common.view.CustomReminderBottomSheet
import com.zoho.mail.task.features.common.view.ReminderBottomSheetFragment
import com.zoho.mail.task.features.creation.data.CreatedTaskDTO
import com.zoho.mail.task.features.creation.data.CreationGroupModel
import com.zoho.mail.task.features.creation.view.FullCreationScreen
import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet
import com.zoho.mail.task.features.creation.view.WQuickCreationBottomSheetFragment
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.taskdetail.comments.data.Attachment
import com.zoho.mail.task.features.taskdetail.comments.data.PrivateElement
import com.zoho.mail.task.features.taskdetail.comments.view.AddCommentBottomSheet
import com.zoho.mail.task.features.taskdetail.comments.view.AddReplyBottomSheet
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel
import com.zoho.mail.task.features.taskdetail.view.LikesBottomSheetFragment
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import com.zoho.mail.task.features.taskdetail.view.TaskTimeline
import com.zoho.mail.task.features.todolist.model.PreferenceModel
import com.zoho.mail.task.features.todolist.view.ManageSectionBottomSheet
import com.zoho.mail.task.features.todolist.view.ShowAllTasksScreen
import com.zoho.mail.task.features.todolist.view.TagTasksListScreen
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import app.comments.PrivateCommentsAdapter
import databinding.AddCommentBottomSheetBinding
import databinding.CategoryListBottomSheetBinding
import common.LazyValue
import reminder.ReminderSheetBinding
import databinding.FragmentReminderBottomSheetBinding
import app.creation.ui.OrgContactsAdapter
import app.creation.ui.QuickCreationActions
import app.creation.ui.ShowItemCountCoroutine
import app.creation.ui.UpdateCountTitleCoroutine
import app.taskdetail.ui.ActivityUrlLoader
import app.taskdetail.ui.MultiTypeAdapter
import app.taskdetail.ui.TaskTimelineArgs
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listbinding.BottomSheetListBinding
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.LoadType
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import app.task.TagLogger
import app.ui.binding.RecurringEndBinding
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import app.tasks.util.getGroupValue
import tasklist.TasksBucketModel
import util.ErrorNotifier
import util.ViewUtils

/**
 * Single-argument callback whose body is chosen by [kind]; [owner] and [extra] are the captured values.
 */
class SwitchCallback(
    val kind: Int,
    val owner: Any,
    val extra: Any,
) : Lambda<Any>(1), (Any?) -> Any {
    /**
     * Each cast is unchecked against kind, so a caller passing the wrong owner, extra or argument
     * type for a kind gets a ClassCastException here. Every kind without its own branch, including
     * negative ones, falls to the widget task-creation branch at the end.
     */
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val booleanValue = p1 as Boolean
                val b = owner as IZAFeedbackActivity
                val impl = b.lifecycleScope
                val main = Dispatchers.Main
                val c = extra as Ref.ObjectRef<*>
                // The coroutine gets the Boolean, the shared reference from extra and the
                // activity, and runs on the main dispatcher within the activity's lifecycle scope,
                // so it is tied to that activity's lifecycle.
                impl.launch(main) { FeedbackStatusCoroutine(booleanValue, c, b) }
                return Unit
            }
            1 -> {
                // A null argument stands for no prior states: both the source and mediator sets
                // default to all three states being NotLoading(false).
                val w = p1 as CombinedLoadStates?
                val c1 = LoadState.NotLoading(false)
                val d = w?.source ?: LoadStates(c1, c1, c1)
                val e1 = w?.mediator ?: LoadStates(c1, c1, c1)
                val b = owner as LoadType
                // The owner's ordinal picks the slot to reset: 0 is refresh, 1 is prepend and 2 is
                // append. Only that slot of the source states is set back to idle; the other two
                // keep their values.
                val x = when (b.ordinal) {
                    0 -> d.copy(refresh = c1)
                    1 -> d.copy(prepend = c1)
                    2 -> d.copy(append = c1)
                    else -> throw NoWhenBranchMatchedException()
                }
                // Because the mediator set was defaulted above, it is never null when this helper
                // is called from here.
                return combineLoadStates(w, x, e1)
            }
            // Three kinds share this branch: it detaches the observer held in extra from the
            // LiveData owner and ignores the argument.
            2, 8, 9 -> {
                @Suppress("UNCHECKED_CAST")
                (owner as LiveData<Any?>).removeObserver(extra as Observer<Any?>)
                return Unit
            }
            3 -> {
                // Removes the element unconditionally and redraws the whole list, because
                // notifyDataSetChanged gives no position.
                val b = owner as PrivateCommentsAdapter
                b.items.remove(extra as PrivateElement)
                b.notifyDataSetChanged()
                return Unit
            }
            4 -> {
                // Same removal as kind 3, but only when the Boolean argument is true; false leaves
                // the list and the view untouched.
                if (p1 as Boolean) {
                    val b = owner as PrivateCommentsAdapter
                    b.items.remove(extra as PrivateElement)
                    b.notifyDataSetChanged()
                }
                return Unit
            }
            5 -> {
                val s = p1 as String
                // An empty string changes nothing, so the previous parent id and the title's
                // visibility stay as they were.
                if (s.length > 0) {
                    val b = owner as AddCommentBottomSheet
                    b.parentCommentId = s
                    (extra as AddCommentBottomSheetBinding).title.let { (it as AppCompatTextView).visibility = View.VISIBLE }
                }
                return Unit
            }
            6 -> {
                val s = p1 as String
                // Like kind 5: only a non-empty string is stored as the mention query and makes
                // the label visible.
                if (s.length > 0) {
                    val b = owner as AddReplyBottomSheet
                    b.mentionQuery = s
                    ((extra as CategoryListBottomSheetBinding).labelView as AppCompatTextView).visibility = View.VISIBLE
                }
                return Unit
            }
            7 -> {
                val list = p1 as List<*>
                val b = owner as SubTaskDetailFragment
                // An empty category list hides the category text instead of clearing it.
                if (list.isNotEmpty()) {
                    var found: Any? = null
                    // Linear search for the first category whose id equals the task's category id;
                    // a null task also compares against null, so a category with a null id would
                    // match it.
                    for (item in list) {
                        val categoryId = (item as Category).categoryId
                        val tasks = (extra as TaskDetailDTO).tasks
                        if (categoryId == tasks?.categoryId) {
                            found = item
                            break
                        }
                    }
                    val category = found as Category?
                    val g = b.binding2!!
                    // With no match the text is set to null, which the view shows as empty text.
                    val s1 = category?.categoryName
                    g.categoryText.text = s1
                    val g1 = b.binding2!!
                    // The selected name is read back from the view rather than from the category,
                    // so with no match it becomes the empty string.
                    b.selectedCategoryName = g1.categoryText.text.toString()
                } else {
                    val g = b.binding2!!
                    val r1 = g.categoryText
                    ViewUtils.hide(r1)
                }
                return Unit
            }
            10 -> {
                val j = p1 as ApiResult<*>
                val b = owner as LikesBottomSheetFragment
                // The Success branch builds a fresh adapter and attaches it to the list in extra's
                // binding; the fragment also keeps the adapter and the likes list for later use.
                if (j is Success<*>) {
                    b.hideProgress()
                    val list = j.data as ArrayList<*>
                    val y = MultiTypeAdapter(1)
                    y.items = list
                    b.adapter = y
                    b.likes = j.data as List<Any>
                    val c = extra as BottomSheetListBinding
                    (c.recyclerView as RecyclerView).adapter = y
                    // onAttachedToRecyclerView is passed the fragment's own binding's recycler
                    // view, not extra's.
                    b.adapter!!.onAttachedToRecyclerView(b.binding.recyclerView as RecyclerView)
                    val j2 = b.adapter!!
                    // The like count is the adapter's item count, stored on the fragment as a side
                    // effect of the also block.
                    val i = (j2.items as ArrayList<*>).size.also { b.likeCount = it }
                    val f = c.countText as MaterialTextView
                    // A zero count hides the count label; any other count shows it as text, for
                    // example 3 shows "3".
                    if (i != 0) {
                        ViewUtils.show(f)
                        f.text = b.likeCount.toString()
                    } else {
                        ViewUtils.hide(f)
                    }
                    val j3 = b.adapter
                    val integer = j3?.let { (it.items as ArrayList<*>).size }
                    val s = integer.toString()
                    // The count is sent to the parent as a string under the same key used for the
                    // result name, so a listener reads it with that key.
                    val fs = arrayOf<Pair<String, String>>(Pair("TASK_LIKES_UPDATE", s))
                    b.setFragmentResult("TASK_LIKES_UPDATE", ViewUtils.bundleOf(*fs))
                } else if (j is ApiErrorResult) {
                    // An error shows the empty view and a Loading result hides it; both first hide
                    // the progress indicator.
                    b.hideProgress()
                    b.showEmptyView(true)
                } else if (j is Loading) {
                    b.hideProgress()
                    b.showEmptyView(false)
                }
                return Unit
            }
            11 -> {
                val list = p1 as List<*>
                val b = owner as TaskDetailScreen
                // Same category lookup as kind 7, but on the task detail screen's binding, with an
                // empty list again hiding the text.
                if (list.isNotEmpty()) {
                    var found: Any? = null
                    for (item in list) {
                        val categoryId = (item as Category).categoryId
                        val tasks = (extra as TaskDetailDTO).tasks
                        if (categoryId == tasks?.categoryId) {
                            found = item
                            break
                        }
                    }
                    val category = found as Category?
                    val g = b.binding!!
                    val s1 = category?.categoryName
                    g.categoryText.text = s1
                    // toString on a null name gives the string "null", so with no match
                    // currentGroupName becomes "null" and not empty.
                    b.currentGroupName = category?.categoryName.toString()
                    // Likewise, lastSummary holds the category id as text, or the four letters
                    // "null" when no category matched.
                    b.lastSummary = (category?.categoryId ?: null).toString()
                } else {
                    val g = b.binding!!
                    val r1 = g.categoryText
                    ViewUtils.hide(r1)
                }
                return Unit
            }
            12 -> {
                val list = p1 as List<*>
                // toMutableList on a list returns a java.util.ArrayList, which makes the ArrayList
                // cast on the next line hold.
                val list1 = list.toMutableList()
                val b = owner as TaskTimeline
                // Contacts are stored and the loading layout hidden before the URL loader starts,
                // so the loader runs with the contacts already set.
                b.contacts = list1 as ArrayList<OrgContacts>
                ((b.binding.loadingLayout as LazyValue).layout as ConstraintLayout).visibility = View.GONE
                val value = b.detailMoreViewModel
                val l1 = b.navArgs
                val s = l1.groupId
                val s1 = l1.entityId
                val c = extra as String
                // The loader runs in the view model's scope, so it keeps going if the screen's
                // view is torn down; it gets the group id and entity id from the navigation
                // arguments and the string in extra.
                value.viewModelScope.launch(block = ActivityUrlLoader(value, s, s1, c))
                return Unit
            }
            13 -> {
                // Removes the attachment only when the Boolean argument is true, then redraws
                // every row.
                if (p1 as Boolean) {
                    val b = owner as AttachmentAdapter
                    b.attachments.remove(extra as Attachment)
                    b.notifyDataSetChanged()
                }
                return Unit
            }
            14 -> {
                val collection = p1 as List<*>?
                val a1 = (extra as ManageSectionSheetBinding).actionText as View
                val b = owner as ManageSectionBottomSheet
                // A null list and an empty list are handled the same way: loading stops, the empty
                // view shows and the action text is hidden.
                if (collection != null && collection.isNotEmpty()) {
                    b.showLoading(false)
                    ManageSectionBottomSheet.showEmptyView(b, false)
                    val list = collection as ArrayList<*>
                    b.adapter = MultiTypeAdapter(list)
                    // The sheet's sections collection is cleared and refilled from the same list
                    // given to the new adapter, so both hold the same items in the same order.
                    val k1 = b.sections
                    k1.clear()
                    val g = b.recyclerView
                    g.adapter = b.adapter
                    k1.addAll(list)
                    val h2 = b.binding
                    val j1 = b.adapter!!
                    val size = (j1.items as ArrayList<*>).size
                    val e1 = h2.dividerView as MaterialDivider
                    val c = h2.searchLayout as TextInputLayout
                    // The search field is shown only for more than 10 sections: 11 shows search
                    // and hides the divider, while 10 hides search and shows the divider.
                    if (size > 10) {
                        ViewUtils.show(c)
                        ViewUtils.hide(e1)
                    } else {
                        ViewUtils.hide(c)
                        ViewUtils.show(e1)
                    }
                    a1.visibility = View.VISIBLE
                } else {
                    b.showLoading(false)
                    ManageSectionBottomSheet.showEmptyView(b, true)
                    a1.visibility = View.GONE
                }
                return Unit
            }
            15 -> {
                val j = p1 as ApiResult<*>
                val b = owner as ShowAllTasksScreen
                if (j is Success<*>) {
                    // Success shows a short toast and reruns the list's search with the query
                    // string held in extra, so the results reflect the change; Loading does
                    // nothing.
                    Toast.makeText(b.requireContext(), 2132017669, Toast.LENGTH_SHORT).show()
                    b.showAllListViewModel.search(extra as String)
                } else if (j is ApiErrorResult) {
                    Toast.makeText(b.requireContext(), 2132017894, Toast.LENGTH_SHORT).show()
                } else {
                    val z1 = j is Loading
                }
                return Unit
            }
            16 -> {
                val j = p1 as ApiResult<*>
                val b = owner as TagTasksListScreen
                if (j is Success<*>) {
                    Toast.makeText(b.requireContext(), 2132017669, Toast.LENGTH_SHORT).show()
                    val model = b.tagTasksViewModel
                    val c = extra as String
                    // Success refreshes the tag's task list; the string in extra is read but not
                    // passed on.
                    model.refreshTasks()
                } else if (j is ApiErrorResult) {
                    Toast.makeText(b.requireContext(), 2132017894, Toast.LENGTH_SHORT).show()
                } else {
                    val z1 = j is Loading
                }
                return Unit
            }
            17 -> {
                val j = p1 as ApiResult<*>
                val b = owner as TaskListScreen
                if (j is Success<*>) {
                    // The group-deleted state is cleared on both success and error, before
                    // anything else in either branch.
                    b.dataSyncViewModel.clearGroupDeletedState()
                    Toast.makeText(b.requireContext(), b.getString(2132017671), Toast.LENGTH_SHORT).show()
                    val model = b.taskListViewModel
                    // After a delete the screen switches to the agenda view: the group identifier
                    // is set and the view chosen with the same literal, then the title is
                    // replaced.
                    model.groupIdentifier.value = "Agenda view"
                    model.onViewChosen("Agenda view")
                    b.taskListViewModel.setTitle(b.getString(2132017978))
                    val activity = b.getActivity()
                    val activity1 = activity as? MainActivity
                    // The activity's primary list is only updated when the host activity is
                    // MainActivity; any other host skips it silently.
                    if (activity1 != null) {
                        val c = extra as String
                        var i = 0
                        val iterator = activity1.primaryList.iterator()
                        // Index of the deleted group in the activity's list, or -1 when absent.
                        while (true) {
                            if (iterator.hasNext()) {
                                if (iterator.next().id != c) {
                                    i++
                                    continue
                                }
                                break
                            }
                            i = -1
                            break
                        }
                        // Only the first entry whose id matches is removed; with no match the loop
                        // leaves i at -1 and the list is neither changed nor redrawn.
                        if (i != -1) {
                            activity1.primaryList.removeAt(i)
                            activity1.showPrimaryTasks(activity1.primaryList)
                        }
                    }
                } else if (j is ApiErrorResult) {
                    // Error shows a different string resource and leaves the current view and list
                    // untouched.
                    b.dataSyncViewModel.clearGroupDeletedState()
                    Toast.makeText(b.requireContext(), b.getString(2132017670), Toast.LENGTH_SHORT).show()
                } else {
                    val z1 = j is Loading
                }
                return Unit
            }
            18 -> {
                val list = p1 as List<*>
                // The owner is the list of preferences and extra is the view model; with no
                // preferences the buckets go to buildManageSections unchanged as both arguments.
                var list1 = list as ArrayList<TasksBucketModel>
                val b = owner as List<*>
                val empty = b.isEmpty()
                val c = extra as TaskListScreenViewModel
                // The outer loop runs once: the inner loop reads every preference, and break@outer
                // ends the loop afterward.
                if (!empty) {
                    val iterator = b.iterator()
                    var list2: ArrayList<TasksBucketModel> = list1
                    // A preference with an empty list is skipped and keeps the reordered list,
                    // and the shared iterator keeps its place, so no preference is read twice.
                    outer@ while (true) {
                        list2 = list1
                        while (iterator.hasNext()) {
                            val model = iterator.next() as PreferenceModel
                            val prefList = model.prefList
                            if (prefList.isEmpty()) {
                                continue
                            }
                            // Each SECTION preference rebuilds the order from the original
                            // buckets, so if several appear the last non-empty one wins.
                            if (model.viewId == "SECTION") {
                                list2 = ArrayList<TasksBucketModel>()
                                // Buckets are gathered in preference-key order, and keys with no
                                // bucket are skipped. For buckets a, b, c and the keys c, a, the
                                // result is c, a, so b is dropped; two buckets with the same key
                                // are both kept in their original order.
                                for (s in prefList) {
                                    val list3 = ArrayList<TasksBucketModel>()
                                    for (o1 in list1) {
                                        if (s == o1.bucketKey) {
                                            list3.add(o1)
                                        }
                                    }
                                    list2.addAll(list3)
                                }
                            }
                        }
                        break@outer
                    }
                    // buildManageSections gets both the original and the reordered lists; from
                    // here on only the reordered one is used.
                    c.buildManageSections(list1, list2)
                    list1 = list2
                } else {
                    c.buildManageSections(list1, list1)
                }
                // The reordered list is published before the first bucket is flagged open, and the
                // flag is set on the same objects the LiveData now holds.
                c.bucketsLiveData.value = list1
                val size = list1.size
                val s = " :::: sectionsList  0th index keeping opened ::::  " + list1 + " :::: " + size
                val s1 = c.logTag
                TagLogger.log(s1, s)
                if (list1.size > 0) {
                    // Only the first bucket is opened, and only when at least one bucket survived
                    // the reordering.
                    list1.get(0).isOpen = true
                    val s2 = c.todoRepository.getEmptyText()
                    val r = Ref.ObjectRef<Any?>()
                    // The view name is captured into the reference inside the log call, and that
                    // captured value is later passed to the task fetch.
                    TagLogger.log(s1, " :::: taskFetchingAPi while Filter " + c.todoRepository.getViewName().also { r.element = it })
                    TagLogger.log(s1, " :::: countAPIUrl while Filter ".plus(s2))
                    // When the count fetch completes, its result goes to a kind-19 callback
                    // carrying the view model and the captured view name, which then fetches the
                    // tasks.
                    c.fetchTaskCount(s2, list1) { SwitchCallback(19, c, r.element!!).invoke(it) }
                } else {
                    // No buckets after reordering posts an error to the view model's error
                    // LiveData instead of fetching counts.
                    ErrorNotifier.postError("Category fetching error", c.errorMessageLiveData)
                }
                return Unit
            }
            19 -> {
                val list = p1 as List<*>
                val list1 = list as ArrayList<TasksBucketModel>
                val b = owner as TaskListScreenViewModel
                                // The task list fetched for the view name in extra is wrapped in
                                // Success and set on the section-state LiveData in the fetch
                                // callback.
                                b.fetchTaskList(extra as String, list1) { b.taskSectionState.value = Success(it) }
                return Unit
            }
            20 -> {
                val l1 = p1 as Long?
                val b = owner as CustomReminderBottomSheet
                // The same formatter produces both the stored text and the shown text, so the two
                // always agree.
                val s = b.dateFormat.format(l1)
                b.dateText = s
                ((extra as ReminderSheetBinding).dateValue as MaterialTextView).text = b.dateFormat.format(l1)
                return Unit
            }
            21 -> {
                val l1 = p1 as Long
                // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND: the
                // picked day keeps the current reminder's hour and minute, with seconds and
                // milliseconds zeroed.
                val instance = Calendar.getInstance()
                val b = owner as ReminderBottomSheetFragment
                instance.timeInMillis = b.reminderTime
                val instance1 = Calendar.getInstance()
                instance1.timeInMillis = l1
                instance1.set(11, instance.get(11))
                instance1.set(12, instance.get(12))
                instance1.set(13, 0)
                instance1.set(14, 0)
                // If zeroing the seconds puts the result before the current reminder, one minute
                // is added. A reminder at 10:30:45 with the same day picked becomes 10:30:00,
                // which is earlier, so it is stored as 10:31:00. A past day gets only that minute
                // added.
                if (instance1.timeInMillis < b.reminderTime) {
                    b.reminderTime = instance1.timeInMillis + 60000
                } else {
                    b.reminderTime = instance1.timeInMillis
                }
                val c = extra as FragmentReminderBottomSheetBinding
                val c1 = c.dateText as MaterialTextView
                val q = b.dateFormat
                c1.text = q.format(b.reminderTime)
                val s = b.timeFormat.format(b.reminderTime)
                (c.timeText as MaterialTextView).text = s
                val s1 = q.format(b.reminderTime)
                b.selectedDate = s1
                val s2 = b.timeFormat.format(b.reminderTime)
                b.selectedTime = s2
                val model = b.reminderModel
                // Start and end are both set to the same instant, so any earlier range in the
                // reminder model collapses to one point.
                model.startTime.value = b.reminderTime
                val model1 = b.reminderModel
                model1.endTime.value = b.reminderTime
                return Unit
            }
            22 -> {
                val j = p1 as ApiResult<*>
                val b = owner as Ref.BooleanRef
                val c = extra as FullCreationScreen
                if (j is Success<*>) {
                    // A null task in the response skips the bucket insert, but the created
                    // callback and the close still run.
                    val a1 = j.data as CreatedTaskDTO?
                    if (a1 != null) {
                        // The group value comes from the current group-by choice, or an empty
                        // string when no filter state exists; "delayed" is put in the "noduedate"
                        // bucket.
                        val s = getGroupValue(c.taskListViewModel.filterStateLiveData.value?.choosenGroupBy ?: "", c.creationData)
                        val list = listOf(a1.taskData)
                        if (s == "delayed") {
                            c.taskListViewModel.addTasksToBucket("noduedate", list)
                        } else {
                            c.taskListViewModel.addTasksToBucket(s, list)
                        }
                    }
                    // The shared Boolean reference makes onTaskCreated run at most once per
                    // success run, even if Success is delivered again; error and loading reset it
                    // to false.
                    if (!b.element) {
                        FullCreationScreen.onTaskCreated(c, c.sourceScreen)
                        b.element = true
                    }
                    FullCreationScreen.close(c)
                } else if (j is ApiErrorResult) {
                    // Exceptions thrown while navigating or messaging are caught here, logged and
                    // the error message shown; the flag is reset either way.
                    try {
                        // On error the screen navigates to the task list, then shows a toast of a
                        // string resource, the server message and a period. If either step throws,
                        // the exception is logged and the same toast is tried again.
                        val view = c.getView()
                        if (view != null) {
                            Navigation.findNavController(view).navigate(QuickCreationActions.toTaskList())
                        }
                        com.bumptech.glide.d_2.showToast(c.getResources().getString(2132017665) + j.message + ".")
                    } catch (e1: Exception) {
                        val s = c.logTag
                        val s1 = s + e1.message
                        TagLogger.log(s, s1)
                        com.bumptech.glide.d_2.showToast(c.getResources().getString(2132017665) + j.message + ".")
                    }
                    b.element = false
                } else if (j is Loading) {
                    // Loading also navigates to the task list; a failure there is caught and only
                    // its text is built, with no log and no toast.
                    try {
                        val view = c.getView()
                        if (view != null) {
                            Navigation.findNavController(view).navigate(QuickCreationActions.toTaskList())
                        }
                    } catch (e1: Exception) {
                        val s = c.logTag
                        val s1 = s + e1.message
                    }
                    b.element = false
                }
                return Unit
            }
            23 -> {
                // The owner's group id selects that group's custom statuses, and a group with no
                // entry gives null and leaves the response null.
                val iterable = (p1 as AllCustomStatusDTO).customStatus.get((owner as CreationGroupModel).groupId) as List<*>?
                var s: String? = null
                var response: CustomStatusResponse? = null
                if (iterable != null) {
                    for (o1 in iterable) {
                        // The status is matched by comparing its id with the string "2"; the first
                        // match wins.
                        if ((o1 as CustomStatusResponse).statusId == 2.toString()) {
                            response = o1
                            break
                        }
                    }
                }
                // With no matching status the stored color becomes the text "null", while the
                // status text is set to null and shows empty.
                val s1 = (response?.statusColour).toString()
                val c = extra as FullCreationScreen
                c.statusColor = s1
                Logger.log("Color -> ", response?.statusColour, "message")
                val g = c.binding!!
                val s2 = response?.statusName
                g.statusText.text = s2
                if (response != null) {
                    s = response.statusColour
                }
                // A non-empty color string must be in a form that Color.parseColor accepts, or it
                // throws IllegalArgumentException. A null or empty color falls back to a color
                // resource for both the text and the icon.
                if (s != null && s.length != 0) {
                    val g1 = c.binding!!
                    g1.statusText.setTextColor(Color.parseColor(s))
                    val g2 = c.binding!!
                    g2.statusIcon.setColorFilter(Color.parseColor(s))
                } else {
                    val g1 = c.binding!!
                    val a1 = ContextCompat.getColor(c.requireContext(), 2131100593)
                    g1.statusText.setTextColor(a1)
                    val g2 = c.binding!!
                    val a2 = ContextCompat.getColor(c.requireContext(), 2131100593)
                    g2.statusIcon.setColorFilter(a2)
                }
                return Unit
            }
            24 -> {
                val list = p1 as List<*>
                // An empty contact list leaves the assignees, the group id and the count
                // unchanged.
                if (list.isNotEmpty()) {
                    val list1 = list as java.util.ArrayList<*>
                    val b = owner as QuickCreationBottomSheetFragment
                    // The list is stored as the assignee list, and a new adapter with this
                    // fragment as its callback is given the same list.
                    b.assigneeList = list1 as ArrayList<OrgContacts>
                    val k0 = OrgContactsAdapter()
                    k0.callback = b
                    k0.submitList(b.assigneeList)
                    // The group id is taken from the shared reference in extra at the moment this
                    // runs, not when the callback was built.
                    b.quickCreationData = b.quickCreationData.copy(groupId = (extra as Ref.ObjectRef<*>).element as String)
                    // The item-count coroutine is launched in the fragment's lifecycle scope after
                    // the group id is updated, so it sees the new id.
                    b.lifecycleScope.launch(block = ShowItemCountCoroutine(b, null) as suspend CoroutineScope.() -> Unit)
                }
                return Unit
            }
            25 -> {
                val l1 = p1 as Long
                val date = Date(l1)
                val b = owner as QuickCreationBottomSheetFragment
                b.selectedDate = date
                val date1 = Date(l1)
                // Both formatters use the default locale and time zone: one form is shown on the
                // due-date chip and the month/day/year form is passed to setDueDateText.
                val s = SimpleDateFormat("dd MMM yyyy").format(date1)
                val f = b.binding!!
                (f.dueDate as MaterialTextView).text = s
                val date2 = Date(l1)
                // The view in extra is passed to updateChipSelection after the date is stored,
                // marking it as the selected chip.
                val s1 = SimpleDateFormat("MM/dd/yyyy").format(date2)
                b.setDueDateText(s1)
                b.updateChipSelection(extra as View)
                return Unit
            }
            26 -> {
                val l1 = p1 as Long
                val b = owner as TaskRecurringBottomSheet
                // The formatted end date is stored and then formatted again for the until-date
                // text, which is made visible even if it was hidden before.
                val s = b.dateFormat.format(l1)
                b.endDateText = s
                " :::: dateFormated ".plus(s)
                // The until-date view comes from extra's binding, not from the sheet's own
                // binding.
                val e1 = (extra as RecurringEndBinding).untilDateText as MaterialTextView
                e1.visibility = View.VISIBLE
                e1.text = b.dateFormat.format(l1)
                Logger.log(" :::: dateFormated 1111", b.endDateText, "message")
                return Unit
            }
            27 -> {
                val list = p1 as List<*>
                if (list.isNotEmpty()) {
                    val list1 = list as java.util.ArrayList<*>
                    val b = owner as WQuickCreationBottomSheetFragment
                    // Unlike kind 24, the existing assignee list is cleared and refilled in place,
                    // so every holder of that list sees the new contacts.
                    b.assignees.apply { clear(); addAll(list1 as List<OrgContacts>) }
                    val k0 = OrgContactsAdapter()
                    k0.callback = b
                    k0.submitList(b.assignees)
                    // The group id again comes from the shared reference, and the count-title
                    // coroutine is launched after it is updated.
                    b.quickCreationData = b.quickCreationData.copy(groupId = (extra as Ref.ObjectRef<*>).element as String)
                    b.lifecycleScope.launch(block = UpdateCountTitleCoroutine(b, null) as suspend CoroutineScope.() -> Unit)
                }
                return Unit
            }
            28 -> {
                val l1 = p1 as Long
                val date = Date(l1)
                val b = owner as WQuickCreationBottomSheetFragment
                b.selectedDate = date
                val date1 = Date(l1)
                val s = SimpleDateFormat("dd MMM yyyy").format(date1)
                val f = b.binding!!
                (f.dateChip as MaterialTextView).text = s
                val date2 = Date(l1)
                val s1 = SimpleDateFormat("MM/dd/yyyy").format(date2)
                // The month/day/year string goes straight into the creation data copy as the due
                // date, and the chip in extra is then marked as clicked.
                b.quickCreationData = b.quickCreationData.copy(dueDate = s1)
                b.onChipClicked(extra as View)
                return Unit
            }
            else -> {
                // Handles every remaining kind: task creation from the widget screen, with the
                // same bucket insert and one-time created callback as kind 22.
                val j = p1 as ApiResult<*>
                val b = owner as Ref.BooleanRef
                val c = extra as WidgetFullCreationScreen
                if (j is Success<*>) {
                    val a1 = j.data as CreatedTaskDTO?
                    if (a1 != null) {
                        val s = getGroupValue(c.taskListViewModel.filterStateLiveData.value?.choosenGroupBy ?: "", c.creationData)
                        val list = listOf(a1.taskData)
                        if (s == "delayed") {
                            c.taskListViewModel.addTasksToBucket("noduedate", list)
                        } else {
                            c.taskListViewModel.addTasksToBucket(s, list)
                        }
                    }
                    if (!b.element) {
                        WidgetFullCreationScreen.onTaskCreated(c, c.sourceScreen)
                        b.element = true
                    }
                    // After success, custom-field selections are cleared if an adapter exists,
                    // tasks are reloaded and the screen navigates up instead of closing.
                    val t = c.customFieldAdapter
                    t?.clearSelections()
                    c.mainViewModel.loadTasks()
                    // Navigating up only happens while the fragment still has a view.
                    val view = c.getView()
                    if (view != null) {
                        Navigation.findNavController(view).navigateUp()
                    }
                } else if (j is ApiErrorResult) {
                    // Unlike kind 22, the error toast shows only the string resource, without the
                    // server message; the flag is still reset afterward.
                    try {
                        val view = c.getView()
                        if (view != null) {
                            Navigation.findNavController(view).navigate(QuickCreationActions.toTaskList())
                        }
                        val string = c.getResources().getString(2132017665)
                        com.bumptech.glide.d_2.showToast(string)
                    } catch (e1: Exception) {
                        val s = c.logTag
                        val s1 = s + e1.message
                        TagLogger.log(s, s1)
                        com.bumptech.glide.d_2.showToast(c.getResources().getString(2132017665))
                    }
                    // Reset on error so that a later success calls onTaskCreated again.
                    b.element = false
                } else if (j is Loading) {
                    try {
                        val view = c.getView()
                        if (view != null) {
                            Navigation.findNavController(view).navigate(QuickCreationActions.toTaskList())
                        }
                    } catch (e1: Exception) {
                        val s = c.logTag
                        val s1 = s + e1.message
                    }
                    b.element = false
                }
                return Unit
            }
        }
    }

    /**
     * Merges source and mediator states per slot, keeping the previous combined state as a
     * fallback, and returns them with both source sets attached.
     */
    private fun combineLoadStates(previous: CombinedLoadStates?, source: LoadStates, mediator: LoadStates?): CombinedLoadStates {
        // A slot takes the mediator's state unless the previous state was Loading. While Loading
        // it moves to the mediator's state only when both source refresh and the mediator are
        // idle, or the mediator failed. Otherwise it stays Loading: for example, a Loading append
        // with the mediator still loading stays Loading. With no mediator the slot takes the
        // source's state.
        fun pick(previousState: LoadState, sourceRefresh: LoadState, sourceState: LoadState, remoteState: LoadState?): LoadState = when {
            remoteState == null -> sourceState
            previousState !is LoadState.Loading -> remoteState
            sourceRefresh is LoadState.NotLoading && remoteState is LoadState.NotLoading -> remoteState
            remoteState is LoadState.Error -> remoteState
            else -> previousState
        }
        val idle = LoadState.NotLoading(false)
        // A null previous value counts as idle for every slot, so each slot takes the mediator's
        // state directly on the first call.
        val refresh = pick(previous?.refresh ?: idle, source.refresh, source.refresh, mediator?.refresh)
        val prepend = pick(previous?.prepend ?: idle, source.refresh, source.prepend, mediator?.prepend)
        val append = pick(previous?.append ?: idle, source.refresh, source.append, mediator?.append)
        return CombinedLoadStates(refresh, prepend, append, source, mediator)
    }
}
