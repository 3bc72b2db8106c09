/*
 * Runs one of twenty-one one-argument callbacks, chosen by the integer kind fixed at construction,
 * against the target object that was also fixed at construction. invoke casts target and arg to
 * the types each branch expects, then applies that branch's effect: recoloring annotation
 * swatches, refreshing list screens from ApiResult or paging load states, completing a
 * SettableFuture, or filtering back-stack keys. Most branches fall through to return Unit. Kinds 6
 * and 16 return a Boolean, kind 20 returns a new LifecycleDispatchObserver, and any unlisted kind
 * returns a string form of arg. If the kind does not match the target's type, the first cast
 * throws ClassCastException.
 */
package app.annotation

import android.graphics.Canvas
import android.graphics.PorterDuff
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.paging.LoadState
import androidx.paging.CombinedLoadStates as LoadStates
import kotlinx.coroutines.flow.MutableSharedFlow
import app.listadapters.CategoryAdapter
import app.tasks.adapters.MultiTypeOptionAdapter
import app.util.cancel.ChangedPredicate
import app.util.cancel.DispatchRunnable
import androidx.work.impl.utils.futures.SettableFuture
import androidx.credentials.exceptions.GetCredentialException as DispatchEvent
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import app.reminder.listeners.InvokePredicate
import util.ViewUtils
import navigation.NavHelper
import app.backstack.BackStackState
import androidx.navigation.NavBackStackEntry
import app.lifecycle.LifecycleDispatchObserver
import androidx.core.view.ViewCompat
import ui.list.GroupAdapter
import attachments.AttachmentAdapter
import account.flows.AuthManager
import com.bumptech.glide.d_2
import com.zoho.zennonix.feedback.annotation.IZAImageAnnotation
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.common.attachments.view.AddAttachmentsFragment
import com.zoho.mail.task.features.common.attachments.view.AttachmentViewerFragment
import com.zoho.mail.task.features.common.view.StatusBottomSheetFragment
import com.zoho.mail.task.features.datasync.data.BaseUrlItem
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.datasync.data.Group
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.raltavan.view.AddMembersBottomSheet
import com.zoho.mail.task.features.raltavan.view.TagCreationBottomSheet
import com.zoho.mail.task.features.login.view.LoginFragment
import com.zoho.mail.task.features.settings.view.GroupListScreen
import com.zoho.mail.task.features.taskdetail.comments.data.Attachment
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.data.Tasks
import com.zoho.mail.task.features.taskdetail.view.DetailMoreCategory
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import com.zoho.mail.task.features.todolist.model.CategoryCreationResponse
import com.zoho.mail.task.features.todolist.view.SectionCreationBottomSheet
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

/**
 * Single-argument callback shared by several screens; [kind] selects the handler that runs against [target].
 */
class SwitchLambda(val kind: Int, val target: Any) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * The runtime type of arg depends on kind. A non-null cast such as arg as Boolean or arg as
     * Uri throws when arg is null or of another type, so callers must pair each kind with the
     * matching argument.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // A null color matches no child, so every swatch gets the tint from the first
                // theme attribute.
                val color = arg as Int?
                val holder = target as IZAImageAnnotationActivity
                // Each child's tag must hold integer text. For example, with children tagged "1",
                // "2" and "3" and color 2, only the middle child gets the second attribute's tint,
                // and the other two get the first.
                for (i in 0 until holder.radioLayout.childCount) {
                    // A null child throws IndexOutOfBoundsException, and a child that is not an
                    // ImageView throws ClassCastException.
                    val imageView = (holder.radioLayout.getChildAt(i) ?: throw IndexOutOfBoundsException()) as ImageView
                    val typedValue = TypedValue()
                    // A null tag becomes the text "null" here, so toInt throws
                    // NumberFormatException, as it does for any non-numeric tag.
                    val id = imageView.tag.toString().toInt()

                    // This is the non-matching path: apply the first attribute's color and skip
                    // the rest of the loop body.
                    if (color == null || id != color) {
                        imageView.context.theme.resolveAttribute(2130969096, typedValue, true)
                        // resolveAttribute with resolveRefs true leaves the final color value in
                        // typedValue.data, and that value is used directly as the filter color.
                        imageView.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
                        continue
                    }

                    val typedValue1 = TypedValue()
                    imageView.context.theme.resolveAttribute(2130969097, typedValue1, true)

                    // SRC_ATOP keeps the image's own alpha shape and replaces its colors with the
                    // resolved tint.
                    imageView.setColorFilter(typedValue1.data, PorterDuff.Mode.SRC_ATOP)
                }
            }
            1 -> {
                // The throwable is never read; any completion, with or without an error, leads to
                // the same emit.
                val it = arg as Throwable?
                val holder = target as MutableSharedFlow<Any?>

                // tryEmit never suspends. Its Boolean result is ignored, so the null is dropped
                // when the flow's buffer cannot take it.
                holder.tryEmit(null)
            }
            2 -> {
                val it = arg as Boolean
                val holder = target as LoginFragment

                // On true, the container is hidden, the REVAMP_CONFIG flag is stored, and the app
                // navigates to the task screen. On false, the container is only hidden.
                if (it) {
                    holder.setContainerVisible(false)

                    val sh = d_2.sharedPreferences

                    // This throws NullPointerException if d_2.sharedPreferences has not been set.
                    val shEdit = sh!!.edit()

                    // The flag is stored as the string "true", not as a boolean, so readers must
                    // use getString to see it.
                    shEdit.putString("REVAMP_CONFIG", "true")

                    // apply writes to disk asynchronously, but the in-memory value is visible at
                    // once, so code reached through the navigation below already reads the new
                    // flag.
                    shEdit.apply()

                    NavHelper.findNavController(holder).navigate(R.id.taskscreen, null)
                } else {
                    holder.setContainerVisible(false)
                }
            }
            3 -> {
                // Each string is appended in call order, and duplicates are kept.
                val s = arg as String
                val holder = target as ArrayList<String>
                holder.add(s)
            }
            4 -> {
                val groups = arg as List<*>
                val holder = target as GroupListScreen

                // The non-empty branch hides both the loading view and the no-data view before
                // attaching the new list.
                if (groups.isNotEmpty()) {
                    // Show groups
                    holder.binding.loading.loadingContainer.visibility = View.GONE
                    holder.binding.noContainer.root.visibility = View.GONE

                    // The cast requires the incoming list to be an ArrayList, or it throws. A new
                    // adapter is built on every call, and it holds the incoming list itself rather
                    // than a copy.
                    holder.adapter = GroupAdapter().also { it.groups = groups as ArrayList<Group> }

                    // holder.groups is cleared before addAll so that repeated deliveries replace
                    // the contents instead of piling up duplicates.
                    holder.groups.clear()

                    holder.groups.addAll(groups as List<Group>)

                    // The fresh adapter is attached before notifyDataSetChanged, so the full
                    // rebind runs against the new data.
                    holder.binding.groupList.adapter = holder.adapter

                    holder.adapter!!.notifyDataSetChanged()
                } else {
                    // Hide input box and show empty state
                    ViewUtils.hide(holder.binding.searchField)

                    // The empty path hides the loading indicator and then shows the empty state,
                    // while the group list keeps whatever adapter it had before.
                    holder.setLoadingVisible(false)

                    GroupListScreen.updateEmptyState(holder, true)
                }
            }
            5 -> {
                // A null throwable means the work finished without error.
                val throwable = arg as Throwable?

                val holder = target as SettableFuture<*>

                if (throwable == null) {
                    // require throws IllegalArgumentException if the future was not already
                    // completed by the time a normal finish is reported.
                    require(holder.isDone)
                } else if (throwable is CancellationException) {
                    // The kotlinx coroutines CancellationException is a typealias of this JVM
                    // class, so coroutine cancellations also take this branch and cancel the
                    // future.
                    holder.cancel(true)
                } else {
                    // One level of wrapping is removed. For example, an ExecutionException caused
                    // by an IOException fails the future with the IOException, and an exception
                    // with no cause is used as it is.
                    holder.setException(throwable.cause ?: throwable)
                }
            }
            6 -> {
                // Only the entry's value is used, and it must be a View. The key is ignored.
                val node = arg as MutableMap.MutableEntry<*, *>
                val view = node.value as View

                // getTransitionName returns null for a view with no transition name, and then the
                // result is whether the collection contains null.
                val transitionName = ViewCompat.getTransitionName(view)

                val set = target as Collection<String?>

                // The result is a Boolean that tells whether the view's transition name appears in
                // target.
                return set.contains(transitionName)
            }
            7 -> {
                // Success, ApiErrorResult and Loading are handled. Any other ApiResult subtype
                // changes nothing.
                val result = arg as ApiResult<*>
                val holder = target as DetailMoreCategory

                if (result is Success<*>) {
                    holder.setProgressVisible(false)
                    holder.updateEmptyState(false)
                    // A null payload still hides the progress view and the empty state, but it
                    // leaves the list untouched.
                    val data = result.data as CategoryResponse?

                    data?.let { resp ->
                        val isPersonalCategory =
                            (holder.navArgs.groupId.equals(
                                AuthManager.getCurrentUser()?.zuid,
                                true
                            ))

                        // The personal list is chosen when the navigation group id equals the
                        // current user's zuid, ignoring case. Both paths reuse holder.categories,
                        // which must be non-null or the !! below throws.
                        val list = holder.categories

                        if (isPersonalCategory) {
                            val list2 = resp.personalCategories

                            list!!.clear()
                            list!!.addAll(list2)

                            // The adapter is built over the response list, not over
                            // holder.categories, and the cast throws if that list is not an
                            // ArrayList.
                            holder.categoryAdapter = CategoryAdapter(
                                list2 as ArrayList<Category>,
                                holder,
                                holder.selectedCategoryId
                            )
                            holder.binding.recycler.adapter = holder.categoryAdapter
                            holder.categoryAdapter!!.notifyDataSetChanged()
                            // Search visibility is recomputed only after the new adapter is in
                            // place.
                            holder.updateSearchVisibility()
                        } else {
                            // When the response has no entry for this group id, the list and
                            // the adapter are left exactly as they were.
                            val list2 = resp.categories[holder.navArgs.groupId]

                            // resp.categories is keyed by group id, so for groupId "g1" only the
                            // list stored under "g1" is shown.
                            list2?.let {
                                list!!.clear()
                                list!!.addAll(list2)

                                holder.categoryAdapter = CategoryAdapter(
                                    list2 as ArrayList<Category>,
                                    holder,
                                    holder.selectedCategoryId
                                )
                                holder.binding.recycler.adapter = holder.categoryAdapter
                                holder.categoryAdapter!!.notifyDataSetChanged()
                                holder.updateSearchVisibility()
                            }
                        }
                    }
                } else if (result is ApiErrorResult) {
                    // On error, the progress view is hidden, the empty state is shown, and the
                    // included row replaces both the list and its text label.
                    holder.setProgressVisible(false)
                    holder.updateEmptyState(true)

                    val binding = holder.binding
                    ViewUtils.hide(binding.recycler)
                    ViewUtils.hide(binding.textView)
                    ViewUtils.show(binding.includedRow.root)
                } else if (result is Loading) {
                    // Loading only toggles the indicators. The existing list and adapter stay as
                    // they are.
                    holder.setProgressVisible(true)
                    holder.updateEmptyState(false)
                }
            }
            8 -> {
                val result = arg as LoadStates
                val holder = target as MultipleAssigneeBottomSheet
                // This branch applies when the refresh has finished, no pages remain to append,
                // and the adapter has zero items. A null adapter makes the comparison false, so
                // that case falls to the next branch.
                if ((result.refresh is LoadState.NotLoading && result.append.endOfPaginationReached) && (holder.assigneeAdapter?.itemCount == 0)) {
                    ViewUtils.show(holder.binding.label)
                    ViewUtils.hide(holder.binding.value)
                    ViewUtils.show(holder.binding.detail)
                } else if (result.refresh is LoadState.NotLoading && result.append.endOfPaginationReached) {
                    ViewUtils.hide(holder.binding.label)
                    ViewUtils.hide(holder.binding.value)
                    ViewUtils.show(holder.binding.detail)
                }
            }
            9 -> {
                val tasks = arg as List<TaskDetailDTO>
                var holder = target as Tasks
                // When subtask is null, both calls are skipped. Otherwise the list is cleared and
                // refilled, so the incoming tasks replace its contents.
                holder.subtask?.clear()
                holder.subtask?.addAll(tasks)
            }
            10 -> {
                val event = arg as DispatchEvent
                val holder = target as ChangedPredicate

                // The event is not handled during this call. It is wrapped in a DispatchRunnable
                // and runs later on the predicate's own executor.
                holder.getExecutor().execute(DispatchRunnable(holder, event))
            }
            11 -> {
                val uri = arg as Uri
                val holder = target as AddAttachmentsFragment

                val path = uri.path
                // A URI with a null or empty path, such as an opaque URI, is ignored, as is any
                // URI that arrives while the fragment is not waiting for a selection.
                if (path != null && path.length > 0 && holder.isAwaitingSelection) {
                    holder.onUriSelected(uri)
                }
            }
            12 -> {
                val response = arg as ApiResult<*>
                val holder = target as AttachmentViewerFragment
                // Success acts only when loaded is true, which the Loading branch sets. A sequence
                // of Loading, then Success, adds the attachment once; a second Success with no
                // Loading before it is ignored.
                if (response is Success<*>) {
                    if (holder.loaded) {
                        Toast.makeText(
                            holder.context,
                            holder.resources.getString(2132017603),
                            Toast.LENGTH_SHORT
                        ).show()
                        // When attachmentModel is null, only the toast appears, and loaded stays
                        // true.
                        holder.attachmentModel?.let { attachments ->
                            val list = attachments.list as MutableList<Attachment>
                            (response.data as Attachment?)?.let {
                                // The new attachment is appended to the model's existing list only
                                // if the response carries a non-null payload.
                                list.add(it)
                            }

                            // The download base URL is null when the view model holds no
                            // BaseUrlItem yet, and it is passed on as null.
                            val baseUrl =
                                (holder.dataSyncViewModel.getAttachBaseUrl.value as BaseUrlItem?)?.download

                            // The cast throws if the model's list is not an ArrayList. The adapter
                            // holds that same list.
                            holder.adapter = AttachmentAdapter(
                                holder.navArgs.groupId,
                                holder.navArgs.entityId,
                                list as ArrayList<Attachment>,
                                holder,
                                baseUrl
                            )

                            holder.binding.attachmentList.isVisible = true

                            // The empty-state check runs after the append, so it reflects the
                            // updated list.
                            if (list.isEmpty()) {
                                AttachmentViewerFragment.updateEmptyState(holder, true)
                            } else {
                                AttachmentViewerFragment.updateEmptyState(holder, false)
                            }

                            holder.binding.attachmentList.adapter = holder.adapter
                            // A GridLayoutManager with a span count of 1 lays the attachments out
                            // in a single column.
                            holder.binding.attachmentList.layoutManager =
                                GridLayoutManager(
                                    holder.context,
                                    1
                                )
                            holder.adapter!!.notifyDataSetChanged()

                            // Resetting loaded keeps a later Success from adding the same
                            // attachment again until a new Loading arrives.
                            holder.loaded = false
                        }
                    }
                } else if (response is ApiErrorResult) {
                    Toast.makeText(
                        holder.context,
                        holder.resources.getString(2132017605),
                        Toast.LENGTH_SHORT
                    ).show()

                    // After an error, Success results are ignored until the next Loading sets
                    // loaded again.
                    holder.loaded = false
                } else if (response is Loading) {
                    Toast.makeText(
                        holder.context,
                        holder.resources.getString(2132017608),
                        Toast.LENGTH_SHORT
                    ).show()

                    holder.loaded = true
                }
            }
            13 -> {
                val result = arg as ApiResult<*>
                val holder = target as SectionCreationBottomSheet

                if (result is Success<*>) {
                    val mViewModel =
                        holder.mainViewModel

                    // Tasks reload in the main view model's scope, so the reload continues after
                    // this sheet is popped.
                    mViewModel.viewModelScope.launch {
                        mViewModel.loadTasks()
                    }

                    val catId = (result.data as CategoryCreationResponse?)?.categoryId

                    // A non-null category id shows one message. A null id first saves the section
                    // name and then shows another message.
                    catId?.let {
                        Toast.makeText(holder.context, 2132017697, Toast.LENGTH_SHORT)
                            .show()
                    } ?: kotlin.run {
                        holder.saveSectionName()
                        Toast.makeText(
                            holder.context,
                            2132017751,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    val groupId = holder.args.groupId

                    // binding!! throws if the binding has already been cleared. The name is read
                    // from the removeDao field at this moment.
                    val name = holder.binding!!.removeDao.text.toString()

                    val color = holder.strokeColor

                    // Listeners registered for "categoryCreation" receive catId, which may be
                    // null, along with groupId, name and color.
                    holder.setFragmentResult(
                        "categoryCreation",
                        bundleOf(
                            "catId" to catId,
                            "groupId" to groupId,
                            "name" to name,
                            "color" to color
                        )
                    )

                    // The result is set before popping the back stack, so the listener receives it
                    // once its own lifecycle is started.
                    NavHelper.findNavController(holder).popBackStack()
                } else if (result is ApiErrorResult) {
                    holder.saveSectionName()

                    // The comparison is exact and case-sensitive, so "Exists" takes the other
                    // branch.
                    if (result.message.equals(
                            "exists",
                            false
                        )
                    ) {
                        Toast.makeText(
                            holder.context,
                            2132017751,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            holder.context,
                            2132017913,
                            Toast.LENGTH_SHORT
                        ).show()
                        // Only errors other than "exists" close the sheet. After an "exists" error
                        // the sheet stays open, and in both cases the section name has already
                        // been saved.
                        NavHelper.findNavController(holder).popBackStack()
                    }
                } else if (result is Loading) {

                }
            }
            14 -> {
                val result = arg as ApiResult<*>
                val holder = target as StatusBottomSheetFragment

                if (result is Success<*>) {
                    StatusBottomSheetFragment.showLoading(holder, false)
                    StatusBottomSheetFragment.showEmptyState(holder, false)

                    // A null list still hides loading and the empty state, but it leaves the
                    // status list and adapter unchanged.
                    val data = result.data as List<CustomStatusResponse>?

                    data?.let {
                        holder.statusList.also { originalList ->
                            originalList.clear()
                            originalList.addAll(data)
                            // In FULL_CREATION mode, entries matching InvokePredicate are removed
                            // after the copy, so the adapter never sees them.
                            if ((holder.args.targetFragment == "FULL_CREATION")) {
                                originalList.removeIf(InvokePredicate())
                            }
                        }

                        // The adapter holds holder.statusList itself, so later changes to that
                        // list show up after a notify.
                        holder.statusAdapter = MultiTypeOptionAdapter(
                            holder.requireContext(),
                            holder.statusList,
                            holder,
                            holder.selectedStatusId
                        )
                        holder.viewBinding!!.recyclerView.adapter = holder.statusAdapter
                        holder.statusAdapter!!.notifyDataSetChanged()
                        StatusBottomSheetFragment.updateSearchVisibility(holder)
                    }
                } else if (result is ApiErrorResult) {
                    StatusBottomSheetFragment.showLoading(holder, false)

                    // This holds when the message is null and also when it is the literal text
                    // "null".
                    if (result.message.toString() == "null") {

                        val openItem = CustomStatusResponse(
                            "#FF6666",
                            "2",
                            "Open"

                        )

                        val closeItem = CustomStatusResponse(
                            "#60A669",
                            "3",
                            "Closed"
                        )

                        // The two fixed entries are appended to whatever statusList already holds,
                        // without clearing it first.
                        holder.statusList.let {
                            it.add(openItem)
                            it.add(closeItem)
                        }

                        holder.statusAdapter = MultiTypeOptionAdapter(
                            holder.requireContext(),
                            holder.statusList,
                            holder,
                            holder.selectedStatusId
                        )
                        holder.viewBinding!!.recyclerView.adapter = holder.statusAdapter
                        holder.statusAdapter!!.notifyDataSetChanged()
                        StatusBottomSheetFragment.updateSearchVisibility(holder)
                    } else {

                        // Every other error shows the empty state, hides the search box and the
                        // list, and keeps the divider visible.
                        StatusBottomSheetFragment.showLoading(holder, false)
                        StatusBottomSheetFragment.showEmptyState(holder, true)
                        holder.viewBinding!!.run {
                            ViewUtils.hide(searchLayout)
                            ViewUtils.hide(recyclerView)
                            ViewUtils.show(divider)
                        }
                    }
                } else if (result is Loading) {
                    // Loading shows the spinner and hides the empty state, but leaves the list
                    // alone.
                    StatusBottomSheetFragment.showLoading(holder, true)
                    StatusBottomSheetFragment.showEmptyState(holder, false)
                }
            }
            15 -> {
                // The exception itself is never read. Any IOException only sets the flag.
                val exception = arg as IOException
                val holder = target
                // getDeclaredField searches only target's own class, not its superclasses, and
                // throws NoSuchFieldException if the field is missing. setBoolean throws
                // IllegalArgumentException unless the field is a boolean.
                holder.javaClass.getDeclaredField("hasJournalErrors").apply { isAccessible = true }.setBoolean(holder, true)
            }
            16 -> {
                val key = arg as String
                val holder = target as BackStackState
                // The result is true only when the key appears in none of these: the back stack,
                // the items of every entriesByKey value, and the pinned value.
                val set = holder.backStack
                val entryMap =
                    holder.entriesByKey.value.values
                val backKeys = ArrayList<Any?>()
                for (value in entryMap) backKeys.addAll(value.items)
                // Combining with + builds new collections, so holder's own collections are never
                // modified.
                val p0 = set + backKeys
                val p1 = holder.pinned.value
                val p2 = p0 + p1

                // For example, with backStack [a], entry items [b] and pinned [c], the key "d"
                // returns true and "b" returns false.
                return !p2.contains(key)
            }
            17 -> {
                val canvas = arg as Canvas
                val holder = target as IZAImageAnnotation

                // Drawing is delegated entirely to the annotation with the given canvas.
                holder.draw(canvas)
            }
            18 -> {
                val result = arg as LoadStates
                val holder = target as AddMembersBottomSheet
                // The load has finished and no chips are selected. A null selectedChipAdapter
                // makes the comparison false, so that case falls to the next branch.
                if ((result.refresh is LoadState.NotLoading && result.append.endOfPaginationReached) && (holder.selectedChipAdapter?.itemCount == 0)) {
                    // A retained sheet shows the label and detail, while a fresh sheet shows the
                    // value and the empty view instead.
                    if (holder.isRetained) {
                        holder.binding.let { bind ->
                            ViewUtils.show(bind.label)
                            ViewUtils.hide(bind.value)
                            ViewUtils.show(bind.detail)
                        }
                    } else {
                        holder.binding.let { bind ->
                            ViewUtils.hide(bind.label)
                            ViewUtils.show(bind.value)
                            ViewUtils.hide(bind.detail)
                            ViewUtils.show(bind.emptyView)
                        }
                    }

                    holder.binding.apply {
                        // containerB is hidden in both empty cases.
                        ViewUtils.hide(containerB)
                    }
                } else if (result.refresh is LoadState.NotLoading && result.append.endOfPaginationReached) {
                    // When chips are selected, the detail and containerB are shown and both the
                    // label and the value are hidden.
                    holder.binding.let { bind ->
                        ViewUtils.hide(bind.label)
                        ViewUtils.hide(bind.value)
                        ViewUtils.show(bind.detail)
                        ViewUtils.show(bind.containerB)
                    }
                }
            }
            19 -> {
                val response = arg as ApiResult<*>?
                val holder = target as TagCreationBottomSheet
                // A null response is ignored, and so is Loading.
                response?.let {
                    if (response is Success<*>) {
                        // The Success is stored in the view model before the tag list refresh is
                        // started.
                        holder.dataSyncViewModel.setCreatedTagResponse(response)

                        val mViewModel =
                            holder.mainViewModel

                        // The fetch runs in the main view model's scope, so it outlives the sheet
                        // dismissed just below.
                        mViewModel.viewModelScope.launch {
                            holder.dataSyncViewModel.fetchTagsList(true)
                        }

                        holder.dismiss()

                        Toast.makeText(holder.context, 2132017918, Toast.LENGTH_SHORT)
                            .show()
                    } else if (response is ApiErrorResult) {

                        // On error, only the failure toast is shown, and the sheet stays open.
                        Toast.makeText(holder.context, 2132017919, Toast.LENGTH_SHORT)
                            .show()
                    } else if (response is Loading) {

                    }
                }
            }
            20 -> {
                val entry = arg as NavBackStackEntry

                // A fresh observer is created for each back-stack entry, built from the fixed
                // value 3, this target and the entry.
                return LifecycleDispatchObserver(3, target, entry)
            }
            // Formats one element for a collection's string form
            else -> return if (arg === target) "(this Collection)" else arg.toString()
        }
        // Every branch that does not return earlier ends here with Unit.
        return Unit
    }
}
