/*
 * Routes the text-change callbacks of one shared TextWatcher to per-screen behaviour, picked by
 * the integer kind and applied to target after a cast to the type that kind expects. onTextChanged
 * handles live work: filtering lists (groups, categories, invites, likes, members), toggling
 * length-limit hints, launching contact searches, and replaying SearchView's internal text
 * handling. afterTextChanged handles advanced-search suggestions, assignee search, copying a title
 * into quick-creation data, and showing save buttons. The watcher keeps no state of its own beyond
 * kind and target; it reads and writes the target's lists, adapters and bindings. A target of the
 * wrong type throws ClassCastException, and each `!!` access throws if that binding or list is
 * null.
 */
package app.di

import account.flows.AuthManager.getCurrentUser
import app.adapters.SearchFilterAdapter
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.feedback.AttachmentStore
import databinding.GroupCreationBinding
import app.feedback.TagCreationBinding
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.view.CreationAssigneeBottomSheet
import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment
import com.zoho.mail.task.features.creation.view.WQuickCreationBottomSheetFragment
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.datasync.data.Group
import com.zoho.mail.task.features.raltavan.view.GroupAddMembersBottomSheet
import com.zoho.mail.task.features.search.view.AdvancedSearchFragment
import com.zoho.mail.task.features.settings.view.ContactListScreen
import com.zoho.mail.task.features.settings.view.GroupListScreen
import com.zoho.mail.task.features.taskdetail.data.InvitesModel
import com.zoho.mail.task.features.taskdetail.data.LikeModel
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import com.zoho.mail.task.features.taskdetail.view.CopyTask
import com.zoho.mail.task.features.taskdetail.view.DetailMoreCategory
import com.zoho.mail.task.features.taskdetail.view.InvitesBottomSheetFragment
import com.zoho.mail.task.features.taskdetail.view.LikesBottomSheetFragment
import com.zoho.mail.task.features.taskdetail.view.MoveTask
import com.zoho.mail.task.features.todolist.model.Glist
import com.zoho.mail.task.features.todolist.view.CategoryListBottomSheetFragment
import com.zoho.mail.task.features.todolist.view.MembersBottomSheet
import com.zoho.mail.task.features.todolist.view.SectionCreationBottomSheet
import com.zoho.mail.task.features.todolist.view.StatusCreationBottomSheet
import contacts.ContactListLoader
import contacts.ContactSearchQuery
import app.creation.ui.AllContactsPagerCollector
import app.creation.ui.AssigneeSearchQuery
import app.creation.ui.AssigneeSheetCallback
import app.creation.ui.RowViewHolder
import observers.ObserverAdapter
import search.filter.model.SearchHolderHelper
import util.ViewUtils.hide
import util.ViewUtils.show
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.launch

// Shared text watcher: [kind] selects which screen's behaviour is applied to [target].
class MultiTextWatcher(val kind: Int, val target: Any) : TextWatcher {

    private fun prepareChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun trackChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun logChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun cacheChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun validateEditable(editable: Editable?) {}
    private fun normalizeEditable(editable: Editable?) {}
    private fun formatEditable(editable: Editable?) {}
    private fun syncEditable(editable: Editable?) {}
    private fun updateEditable(editable: Editable?) {}
    private fun markEditable(editable: Editable?) {}
    private fun trimEditable(editable: Editable?) {}
    private fun resetEditable(editable: Editable?) {}
    private fun clearEditable(editable: Editable?) {}
    private fun notifyRangeInserted(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun notifyRangeDeleted(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun notifyRangeReplaced(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun queueChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun bufferChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun flushChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun replayChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun rollbackChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun commitChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun mirrorChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun echoChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun mergeChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun splitChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun pauseChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun resumeChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}
    private fun dispatchChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {}

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        // No kind reacts before the text changes.
    }

    /**
     * Called on every edit with the full current text in sequence. Kinds with no branch here (1,
     * 15, 17, 18, 20 and any unknown value) do nothing. Inside a branch, a `return` only skips the
     * rest of that branch, so it works as an if/else between the two outcomes.
     */
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        val b1 = target
        when (kind) {
            // A new DrawerSearchWatcher is built on each callback around the MainActivity target,
            // so anything it stores on itself is not kept from one edit to the next.
            0 -> DrawerSearchWatcher(b1 as MainActivity).onTextChanged(sequence, start, before, count)
            2 -> {
                // A null sequence becomes the text "null" here, so its length is 4 and the search
                // path below is taken.
                var size2 = sequence.toString().length
                val contactListScreen = b1 as ContactListScreen
                if (size2 > 0) {
                    // initialized is set before the coroutine starts, so the screen sees the
                    // search state as soon as the job is launched.
                    contactListScreen.initialized = true
                    val viewLifecycleOwner = contactListScreen.viewLifecycleOwner
                    // The job runs on the view's lifecycle scope, so it is cancelled when the
                    // fragment's view is destroyed. A new job is launched on every keystroke, and
                    // this branch does not cancel earlier ones.
                    viewLifecycleOwner.lifecycleScope.launch(block = ContactSearchQuery(contactListScreen, sequence))
                    return
                }
                // With empty text the screen leaves search mode and reloads its full contact list
                // instead of querying.
                contactListScreen.initialized = false
                val viewLifecycleOwner2 = contactListScreen.viewLifecycleOwner
                viewLifecycleOwner2.lifecycleScope.launch(block = ContactListLoader(contactListScreen))
            }
            3 -> {
                val groupListScreen = b1 as GroupListScreen
                // Kind 3 dereferences sequence with `!!`, so a null sequence throws here instead
                // of being treated as empty.
                val length = sequence!!.length
                // groups is the master list. It is only read here and never replaced, so clearing
                // the query can restore it in full.
                val list = groupListScreen.groups
                if (length > 0) {
                    val arrayList8 = ArrayList<Group>()
                    for (t4 in list) {
                        val name = t4.name
                        val locale = Locale.ROOT
                        // Case-insensitive substring match using Locale.ROOT on both sides, so
                        // results do not depend on the device language. Example: groups "Design"
                        // and "Dev Ops" with query "DE" both match, while query "sign" keeps only
                        // "Design".
                        if (name.lowercase(locale).contains(sequence.toString().lowercase(locale))) {
                            arrayList8.add(t4)
                        }
                    }
                    val groupListAdapter = groupListScreen.adapter
                    // A null adapter means there is no list to update yet. The empty state below
                    // is still refreshed.
                    if (groupListAdapter != null) {
                        groupListAdapter.groups = arrayList8
                        groupListAdapter.notifyDataSetChanged()
                    }
                    // The empty state is shown only when a non-empty query matched no group.
                    GroupListScreen.updateEmptyState(groupListScreen, arrayList8.isEmpty())
                    return
                }
                val groupListAdapter2 = groupListScreen.adapter
                if (groupListAdapter2 != null) {
                    // Clearing the query gives the adapter the master list itself, not a copy.
                    groupListAdapter2.groups = list
                    groupListAdapter2.notifyDataSetChanged()
                }
                // With no query, the empty state only reflects whether any groups exist at all.
                GroupListScreen.updateEmptyState(groupListScreen, list.isEmpty())
            }
            4 -> {
                if (sequence != null) {
                    val subTaskDetailFragment = b1 as SubTaskDetailFragment
                    // The hint is shown only above 500 characters, so exactly 500 hides it. A null
                    // sequence leaves the hint as it was.
                    if (sequence.length > 500) {
                        // binding2 is non-null only while the fragment's view exists. Editing
                        // after the view is gone throws here.
                        val fragmentTaskDetailsBinding = subTaskDetailFragment.binding2!!
                        show(fragmentTaskDetailsBinding.errorField)
                        return
                    }
                    val fragmentTaskDetailsBinding2 = subTaskDetailFragment.binding2!!
                    hide(fragmentTaskDetailsBinding2.errorField)
                }
            }
            5 -> {
                if (sequence != null) {
                    val copyTask = b1 as CopyTask
                    // Same 500-character rule as kind 4, applied to the copy-task screen's error
                    // field.
                    if (sequence.length > 500) {
                        val fragmentCopyTaskBinding = copyTask.binding
                        show(fragmentCopyTaskBinding.errorField)
                        return
                    }
                    val fragmentCopyTaskBinding2 = copyTask.binding
                    hide(fragmentCopyTaskBinding2.errorField)
                }
            }
            6 -> {
                // The query is lowercased once with Locale.ROOT. Each category name is lowercased
                // in the same way before it is compared.
                val lowerCase2 = sequence.toString().lowercase(Locale.ROOT)
                val detailMoreCategory = b1 as DetailMoreCategory
                val categories = detailMoreCategory.categories
                val arrayList9 = ArrayList<Category>()
                // First pass: names that start with the query. With an empty query every name
                // matches, so the whole list passes through unchanged.
                for (t5 in categories) {
                    if (t5.categoryName.lowercase(Locale.ROOT).startsWith(lowerCase2)) {
                        arrayList9.add(t5)
                    }
                }
                val categories2 = detailMoreCategory.categories
                val arrayList10 = ArrayList<Category>()
                // Second pass: the categories that did not match by prefix, found with contains(),
                // which uses Category equality.
                for (t6 in categories2) {
                    if (!arrayList9.contains(t6)) {
                        arrayList10.add(t6)
                    }
                }
                val arrayList11 = ArrayList<Category>()
                for (t7 in arrayList10) {
                    // Third pass keeps the non-prefix names that still contain the query. Example:
                    // "Work", "Homework" and "Personal" with query "wo" give prefix [Work],
                    // remainder [Homework, Personal], contains [Homework], and a final list of
                    // [Work, Homework].
                    if (t7.categoryName.lowercase(Locale.ROOT).contains(lowerCase2)) {
                        arrayList11.add(t7)
                    }
                }
                // Prefix matches first, then the other matches.
                val arrayList12 = ArrayList<Category>(arrayList9 + arrayList11)
                var hasResults = true
                // hasResults is false only when a non-empty query matched nothing. An empty query
                // counts as having results because every category passed the prefix test.
                if (arrayList12.isEmpty() && lowerCase2.length != 0) {
                    hasResults = false
                }
                // The adapter gets a fresh copy, so later changes to the adapter's list do not
                // reach the filtered lists built here.
                val arrayList13: ArrayList<Category> = if (hasResults) ArrayList(arrayList12) else ArrayList()
                val categoryAdapter = detailMoreCategory.categoryAdapter
                if (categoryAdapter != null) {
                    categoryAdapter.categories = arrayList13
                    categoryAdapter.notifyDataSetChanged()
                }
                // The empty state is switched on only for a non-empty query with no matches.
                // Otherwise it is switched off, including when the category list itself is empty.
                if (!hasResults && lowerCase2.length != 0) {
                    val fragmentDetailMoreCategoryBinding = detailMoreCategory.binding!!
                    detailMoreCategory.updateEmptyState(true)
                    return
                }
                val fragmentDetailMoreCategoryBinding2 = detailMoreCategory.binding!!
                detailMoreCategory.updateEmptyState(false)
            }
            7 -> {
                val string = sequence.toString()
                val invitesBottomSheetFragment = b1 as InvitesBottomSheetFragment
                val lowerCase3 = string.lowercase(Locale.ROOT)
                val arrayList14 = ArrayList<InvitesModel>()
                // Unchecked cast of the fragment's invites. Elements of another type fail later,
                // when name is read.
                val invites = invitesBottomSheetFragment.invites as List<InvitesModel>
                // An empty query shows every invite and hides the empty view without filtering.
                if (lowerCase3 == "") {
                    invitesBottomSheetFragment.showEmptyView(false)
                    arrayList14.addAll(invites)
                } else {
                    val iterator7 = invites.iterator()
                    var foundByPrefix = false
                    while (iterator7.hasNext()) {
                        val next7 = iterator7.next()
                        // Prefix pass. If any name starts with the query, only those prefix
                        // matches are shown. Example: with "Anna" and "Joanne", query "ann" gives
                        // [Anna] only, and "Joanne" is left out even though it contains the query.
                        if (next7.name.lowercase(Locale.ROOT).startsWith(lowerCase3)) {
                            arrayList14.add(next7)
                            foundByPrefix = true
                        }
                    }
                    var foundByContains = false
                    // The substring pass runs only when nothing matched by prefix. Example: query
                    // "nne" gives no prefix match, so the list becomes [Joanne].
                    if (!foundByPrefix) {
                        val iterator9 = invites.iterator()
                        while (iterator9.hasNext()) {
                            val next9 = iterator9.next()
                            if (next9.name.lowercase(Locale.ROOT).contains(lowerCase3)) {
                                arrayList14.add(next9)
                                foundByContains = true
                            }
                        }
                    }
                    // The empty view reflects whether either pass found a match for the non-empty
                    // query.
                    if (!foundByPrefix && !foundByContains) {
                        invitesBottomSheetFragment.showEmptyView(true)
                    } else {
                        invitesBottomSheetFragment.showEmptyView(false)
                    }
                }
                val invitesAdapter = invitesBottomSheetFragment.adapter
                // If the adapter is null the filtered list is dropped, but the empty-view state
                // set above stays.
                if (invitesAdapter != null) {
                    invitesAdapter.items = arrayList14
                    invitesAdapter.notifyDataSetChanged()
                }
            }
            8 -> {
                val string2 = sequence.toString()
                val likesBottomSheetFragment = b1 as LikesBottomSheetFragment
                val lowerCase4 = string2.lowercase(Locale.ROOT)
                val arrayList15 = ArrayList<LikeModel>()
                // Unchecked cast of the fragment's likes, used the same way as the invites in kind
                // 7.
                val likes = likesBottomSheetFragment.likes as List<LikeModel>
                // An empty query shows every like and hides the empty view.
                if (lowerCase4 == "") {
                    likesBottomSheetFragment.showEmptyView(false)
                    arrayList15.addAll(likes)
                } else {
                    val iterator11 = likes.iterator()
                    var foundFirst = false
                    while (iterator11.hasNext()) {
                        val next11 = iterator11.next()
                        // A like is kept when its lowercased name contains the query anywhere.
                        // Example: query "an" keeps both "Anna" and "Dan".
                        if (next11.name.lowercase(Locale.ROOT).contains(lowerCase4)) {
                            arrayList15.add(next11)
                            foundFirst = true
                        }
                    }
                    var foundSecond = false
                    if (!foundFirst) {
                        val iterator13 = likes.iterator()
                        while (iterator13.hasNext()) {
                            val next13 = iterator13.next()
                            if (next13.name.lowercase(Locale.ROOT).contains(lowerCase4)) {
                                arrayList15.add(next13)
                                foundSecond = true
                            }
                        }
                    }
                    // The empty view is shown when no like name contains the query.
                    if (!foundFirst && !foundSecond) {
                        likesBottomSheetFragment.showEmptyView(true)
                    } else {
                        likesBottomSheetFragment.showEmptyView(false)
                    }
                }
                // Unlike kind 7, the adapter is required here: a null adapter throws instead of
                // being skipped.
                val likesAdapter = likesBottomSheetFragment.adapter!!
                likesAdapter.items = arrayList15
                likesAdapter.notifyDataSetChanged()
            }
            9 -> {
                if (sequence != null) {
                    val moveTask = b1 as MoveTask
                    // Same 500-character error rule as kinds 4 and 5, for the move-task screen.
                    if (sequence.length > 500) {
                        val fragmentMoveTaskBinding = moveTask.binding
                        show(fragmentMoveTaskBinding.errorField)
                        return
                    }
                    val fragmentMoveTaskBinding2 = moveTask.binding
                    hide(fragmentMoveTaskBinding2.errorField)
                }
            }
            10 -> {
                val lowerCase5 = sequence.toString().lowercase(Locale.ROOT)
                val categoryListBottomSheetFragment = b1 as CategoryListBottomSheetFragment
                // items is cast to a list of Category. The branch then follows kind 6: prefix
                // matches first, then substring matches, with the empty state shown only for a
                // non-empty query with no matches.
                val categories3 = categoryListBottomSheetFragment.items as List<Category>
                val arrayList16 = ArrayList<Category>()
                for (t8 in categories3) {
                    // Prefix pass. An empty query matches every category, so the full list is
                    // shown.
                    if (t8.categoryName.lowercase(Locale.ROOT).startsWith(lowerCase5)) {
                        arrayList16.add(t8)
                    }
                }
                val categories4 = categoryListBottomSheetFragment.items as List<Category>
                val arrayList17 = ArrayList<Category>()
                for (t9 in categories4) {
                    // Categories already kept by prefix are excluded so the substring pass cannot
                    // add them twice.
                    if (!arrayList16.contains(t9)) {
                        arrayList17.add(t9)
                    }
                }
                val arrayList18 = ArrayList<Category>()
                for (t10 in arrayList17) {
                    if (t10.categoryName.lowercase(Locale.ROOT).contains(lowerCase5)) {
                        arrayList18.add(t10)
                    }
                }
                // Prefix matches first, then the other matches.
                val arrayList19 = ArrayList<Category>(arrayList16 + arrayList18)
                var hasResults = true
                // No results is only recorded for a non-empty query, so an empty category list
                // with an empty query does not show the empty state.
                if (arrayList19.isEmpty() && lowerCase5.length != 0) {
                    hasResults = false
                }
                val arrayList20: ArrayList<Category> = if (hasResults) ArrayList(arrayList19) else ArrayList()
                val categoryAdapter2 = categoryListBottomSheetFragment.adapter
                if (categoryAdapter2 != null) {
                    categoryAdapter2.categories = arrayList20
                    categoryAdapter2.notifyDataSetChanged()
                }
                if (!hasResults && lowerCase5.length != 0) {
                    val todoCategoryListBottomSheetFragmentBinding = categoryListBottomSheetFragment.binding!!
                    // setEmptyState(true) is called only in the no-match case. Every other path
                    // resets it to false below.
                    categoryListBottomSheetFragment.setEmptyState(true)
                    return
                }
                val todoCategoryListBottomSheetFragmentBinding2 = categoryListBottomSheetFragment.binding!!
                categoryListBottomSheetFragment.setEmptyState(false)
            }
            11 -> {
                val string3 = sequence.toString()
                val membersBottomSheet = b1 as MembersBottomSheet
                val contacts = membersBottomSheet.contacts
                // While contacts is null the whole branch is skipped: neither the list nor the
                // empty state changes.
                if (contacts != null) {
                    val lowerCase6 = string3.lowercase(Locale.ROOT)
                    val arrayList21 = ArrayList<Glist>()
                    // isBlank, unlike the empty checks in the other kinds, treats a
                    // whitespace-only query as no query and shows every contact.
                    if (lowerCase6.isBlank()) {
                        MembersBottomSheet.updateEmptyState(membersBottomSheet, false)
                        arrayList21.addAll(contacts)
                    } else {
                        val iterator15 = contacts.iterator()
                        var foundByPrefix = false
                        var foundByContains = false
                        while (iterator15.hasNext()) {
                            val next15 = iterator15.next()
                            // A single pass keeps the original order and accepts prefix or
                            // substring matches alike. Example: "Alice", "Sal" and "Bob" with
                            // query "al" give [Alice, Sal]. The `continue` stops a prefix match
                            // from being tested again.
                            if (next15.fn.lowercase(Locale.ROOT).startsWith(lowerCase6)) {
                                arrayList21.add(next15)
                                foundByPrefix = true
                                continue
                            }
                            if (next15.fn.lowercase(Locale.ROOT).contains(lowerCase6)) {
                                arrayList21.add(next15)
                                foundByContains = true
                            }
                        }
                        // The empty state is shown only when the non-blank query matched no
                        // contact's fn.
                        MembersBottomSheet.updateEmptyState(membersBottomSheet, !foundByPrefix && !foundByContains)
                    }
                    val membersAdapter = membersBottomSheet.adapter
                    if (membersAdapter != null) {
                        membersAdapter.items = arrayList21
                        membersAdapter.notifyDataSetChanged()
                    }
                }
            }
            12 -> {
                if (sequence != null) {
                    val sectionCreationBottomSheet = b1 as SectionCreationBottomSheet
                    // doneText is shown once the text goes past 25 characters and hidden at 25 or
                    // fewer. A null sequence changes nothing.
                    if (sequence.length > 25) {
                        val todoSectionCreationBottomSheetBinding = sectionCreationBottomSheet.binding!!
                        show(todoSectionCreationBottomSheetBinding.doneText)
                        return
                    }
                    val todoSectionCreationBottomSheetBinding2 = sectionCreationBottomSheet.binding!!
                    hide(todoSectionCreationBottomSheetBinding2.doneText)
                }
            }
            13 -> {
                if (sequence != null) {
                    val statusCreationBottomSheet = b1 as StatusCreationBottomSheet
                    // Same 25-character rule as kind 12, applied to the status-creation sheet.
                    if (sequence.length > 25) {
                        val todoStatusCreationBottomSheetBinding = statusCreationBottomSheet.binding!!
                        show(todoStatusCreationBottomSheetBinding.doneText)
                        return
                    }
                    val todoStatusCreationBottomSheetBinding2 = statusCreationBottomSheet.binding!!
                    hide(todoStatusCreationBottomSheetBinding2.doneText)
                }
            }
            14 -> {
                // Kind 14 replays the internal text-changed handling of androidx SearchView
                // through reflection on its private members. Each getDeclaredField or
                // getDeclaredMethod throws at runtime if the library has no member with exactly
                // that name.
                val searchView = b1 as SearchView
                val text = searchView.query
                // mUserQuery is set from the SearchView's current query rather than from sequence.
                SearchView::class.java.getDeclaredField("mUserQuery").apply { isAccessible = true }.set(searchView, text)
                val isEmpty8 = TextUtils.isEmpty(text)
                // The submit button is updated with true when the query has text.
                SearchView::class.java.getDeclaredMethod("updateSubmitButton", Boolean::class.javaPrimitiveType).apply { isAccessible = true }.invoke(searchView, !isEmpty8)
                // The voice button stays GONE unless every condition below holds.
                var visibility = View.GONE
                // Voice input is offered only when it is enabled, the view is expanded (not
                // iconified) and the query is empty. In that case the go button is hidden so the
                // two do not appear together.
                if (SearchView::class.java.getDeclaredField("mVoiceButtonEnabled").apply { isAccessible = true }.getBoolean(searchView) && !searchView.isIconified && isEmpty8) {
                    (SearchView::class.java.getDeclaredField("mGoButton").apply { isAccessible = true }.get(searchView) as View).visibility = View.GONE
                    visibility = View.VISIBLE
                }
                (SearchView::class.java.getDeclaredField("mVoiceButton").apply { isAccessible = true }.get(searchView) as View).visibility = visibility
                // The close button and submit area are refreshed after the submit and voice button
                // states have been set.
                SearchView::class.java.getDeclaredMethod("updateCloseButton").apply { isAccessible = true }.invoke(searchView)
                SearchView::class.java.getDeclaredMethod("updateSubmitArea").apply { isAccessible = true }.invoke(searchView)
                // The registered query listener is read by reflection. A null listener means no
                // callback is made.
                val queryListener = SearchView::class.java.getDeclaredField("mOnQueryChangeListener").apply { isAccessible = true }.get(searchView) as SearchView.OnQueryTextListener?
                val oldQueryField = SearchView::class.java.getDeclaredField("mOldQueryText").apply { isAccessible = true }
                // The listener fires only when the new text differs from mOldQueryText, so
                // repeated callbacks with the same text do not notify twice. The old value must be
                // read before it is overwritten below.
                if (queryListener != null && !TextUtils.equals(sequence, oldQueryField.get(searchView) as CharSequence?)) {
                    queryListener.onQueryTextChange(sequence.toString())
                }
                // The current text is stored as the last seen query for the next comparison.
                oldQueryField.set(searchView, sequence.toString())
            }
            16 -> {
                if (sequence != null) {
                    val inputLimitHolder = b1 as RowViewHolder
                    // tertiaryText on the row holder is shown only past 250 characters and hidden
                    // otherwise. A null sequence changes nothing.
                    if (sequence.length > 250) {
                        show(inputLimitHolder.tertiaryText)
                        return
                    }
                    hide(inputLimitHolder.tertiaryText)
                }
            }
            19 -> {
                val string4 = sequence.toString()
                val groupAddMembersBottomSheet = b1 as GroupAddMembersBottomSheet
                val lowerCase7 = string4.lowercase(Locale.ROOT)
                val arrayList22 = ArrayList<OrgContacts>()
                // An empty query hides the empty text and shows every member. The members list is
                // required to be non-null here, as in the filtering path.
                if (lowerCase7 == "") {
                    val binding8 = groupAddMembersBottomSheet.binding!!
                    hide(binding8.emptyText)
                    arrayList22.addAll(groupAddMembersBottomSheet.members!!)
                } else {
                    val iterator17 = groupAddMembersBottomSheet.members!!.iterator()
                    var foundFirst = false
                    while (iterator17.hasNext()) {
                        val next17 = iterator17.next()
                        // A member is kept when its lowercased nickName contains the query.
                        // Example: query "jo" keeps "John" and "Majo".
                        if (next17.nickName.lowercase(Locale.ROOT).contains(lowerCase7)) {
                            arrayList22.add(next17)
                            foundFirst = true
                        }
                    }
                    var foundSecond = false
                    if (!foundFirst) {
                        val iterator19 = groupAddMembersBottomSheet.members!!.iterator()
                        while (iterator19.hasNext()) {
                            val next19 = iterator19.next()
                            if (next19.nickName.lowercase(Locale.ROOT).contains(lowerCase7)) {
                                arrayList22.add(next19)
                                foundSecond = true
                            }
                        }
                    }
                    // emptyText is shown when no nickName contains the non-empty query, and hidden
                    // otherwise.
                    if (!foundFirst && !foundSecond) {
                        val binding10 = groupAddMembersBottomSheet.binding!!
                        show(binding10.emptyText)
                    } else {
                        val binding9 = groupAddMembersBottomSheet.binding!!
                        hide(binding9.emptyText)
                    }
                }
                // membersAdapter is required, so a null adapter throws after the filtering has
                // run.
                val searchGroupAddUserAdapter = groupAddMembersBottomSheet.membersAdapter!!
                searchGroupAddUserAdapter.items = arrayList22
                searchGroupAddUserAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Called after each edit has been applied. Kinds 0, 1, 15, 17, 18 and 20 act here. The kinds
     * handled in onTextChanged are listed so they do nothing, and every other value reaches the
     * final branch.
     */
    override fun afterTextChanged(editable: Editable?) {
        val b1 = target
        when (kind) {
            // Delegates to a newly built DrawerSearchWatcher, as in onTextChanged.
            0 -> DrawerSearchWatcher(b1 as MainActivity).afterTextChanged(editable)
            1 -> {
                val arrayList4 = ArrayList<SearchHolderHelper>()
                val advancedSearchFragment = b1 as AdvancedSearchFragment
                val fragmentAdvancedBinding = advancedSearchFragment.binding!!
                // The text is read from the fragment's searchText binding, not from editable, and
                // is trimmed first, so whitespace-only input counts as empty.
                if (fragmentAdvancedBinding.searchText.text.toString().trim().toString().length == 0) {
                    val arrayList5 = ArrayList<SearchHolderHelper>()
                    arrayList5.addAll(advancedSearchFragment.filterOptionList)
                    // Selected filters flagged isOnetimeShow are removed from the offered options,
                    // so such a filter is not offered again once chosen. remove() drops only the
                    // first element equal to it.
                    val iterator3 = advancedSearchFragment.selectedFilters.iterator()
                    while (iterator3.hasNext()) {
                        val next3 = iterator3.next()
                        if (next3.isOnetimeShow) {
                            arrayList5.remove(next3)
                        }
                    }
                    // Both keyword adapters, vertical and horizontal, always receive the same
                    // list.
                    advancedSearchFragment.advancedSearchKeyWordAdapter.setItems(arrayList5)
                    advancedSearchFragment.advancedSearchHorizontalKeyWordAdapter.setItems(arrayList5)
                    val fragmentAdvancedBinding2 = advancedSearchFragment.binding!!
                    fragmentAdvancedBinding2.keyWordContainer.visibility = View.VISIBLE
                    val fragmentAdvancedBinding3 = advancedSearchFragment.binding!!
                    fragmentAdvancedBinding3.suggestionRecycler.visibility = View.GONE
                    val fragmentAdvancedBinding4 = advancedSearchFragment.binding!!
                    fragmentAdvancedBinding4.suggestionRecycler.visibility = View.GONE
                    // Recent searches are shown only when there are some and no filter is
                    // selected. Otherwise the recent views are not touched and keep their previous
                    // visibility.
                    if (advancedSearchFragment.recentSearchList.isNotEmpty() && advancedSearchFragment.selectedFilters.isEmpty()) {
                        val fragmentAdvancedBinding5 = advancedSearchFragment.binding!!
                        fragmentAdvancedBinding5.recentSearchContainer.visibility = View.VISIBLE
                        val fragmentAdvancedBinding6 = advancedSearchFragment.binding!!
                        fragmentAdvancedBinding6.recentSearchRecycler.visibility = View.VISIBLE
                        return
                    }
                    return
                }
                val fragmentAdvancedBinding7 = advancedSearchFragment.binding!!
                // Typing hides recent searches before suggestions are computed.
                fragmentAdvancedBinding7.recentSearchContainer.visibility = View.GONE
                val fragmentAdvancedBinding8 = advancedSearchFragment.binding!!
                fragmentAdvancedBinding8.recentSearchRecycler.visibility = View.GONE
                val arrayList6 = ArrayList<SearchHolderHelper>()
                arrayList6.addAll(advancedSearchFragment.filterOptionList)
                val iterator5 = advancedSearchFragment.selectedFilters.iterator()
                while (iterator5.hasNext()) {
                    val next5 = iterator5.next()
                    if (next5.isOnetimeShow) {
                        arrayList6.remove(next5)
                    }
                }
                val iterator6 = arrayList6.iterator()
                while (iterator6.hasNext()) {
                    val next6 = iterator6.next()
                    val holderHelper = next6 as SearchHolderHelper
                    val lowerCase = holderHelper.label.lowercase(Locale.ROOT)
                    val fragmentAdvancedBinding9 = advancedSearchFragment.binding!!
                    // The prefix test uses the untrimmed, lowercased text, while the emptiness
                    // check above used the trimmed text. Example: the label "Priority" matches
                    // "pri", but does not match " pri" with a leading space.
                    if (lowerCase.startsWith(fragmentAdvancedBinding9.searchText.text.toString().lowercase(Locale.ROOT))) {
                        arrayList4.add(next6)
                    }
                }
                val fragmentAdvancedBinding10 = advancedSearchFragment.binding!!
                if (fragmentAdvancedBinding10.searchText.text.toString().lowercase(Locale.ROOT).length == 0) {
                    val fragmentAdvancedBinding11 = advancedSearchFragment.binding!!
                    fragmentAdvancedBinding11.keyWordContainer.visibility = View.VISIBLE
                }
                // If any option label starts with the text, the suggestion list is hidden and only
                // the matching options are shown as keywords.
                if (!arrayList4.isEmpty()) {
                    val fragmentAdvancedBinding12 = advancedSearchFragment.binding!!
                    fragmentAdvancedBinding12.suggestionRecycler.visibility = View.GONE
                    advancedSearchFragment.advancedSearchKeyWordAdapter.setItems(arrayList4)
                    advancedSearchFragment.advancedSearchHorizontalKeyWordAdapter.setItems(arrayList4)
                    return
                }
                // No label matched, so a list of fixed search suggestions is built. Each one
                // carries the typed text as its description.
                val arrayList7 = ArrayList<SearchHolderHelper>()
                val fragmentAdvancedBinding13 = advancedSearchFragment.binding!!
                fragmentAdvancedBinding13.suggestionRecycler.visibility = View.VISIBLE
                val fragmentAdvancedBinding14 = advancedSearchFragment.binding!!
                fragmentAdvancedBinding14.suggestionRecycler.visibility = View.VISIBLE
                val fragmentAdvancedBinding15 = advancedSearchFragment.binding!!
                fragmentAdvancedBinding15.recentSearchContainer.visibility = View.GONE
                val fragmentAdvancedBinding16 = advancedSearchFragment.binding!!
                fragmentAdvancedBinding16.recentSearchRecycler.visibility = View.GONE
                // Each suggestion's label comes from a string resource. The other constructor
                // arguments are passed through unchanged.
                val searchHolderHelper = SearchHolderHelper(5002, advancedSearchFragment.getString(2132017798), 2002, false, "comment")
                val fragmentAdvancedBinding19 = advancedSearchFragment.binding!!
                searchHolderHelper.description = fragmentAdvancedBinding19.searchText.text.toString()
                arrayList7.add(searchHolderHelper)
                val searchHolderHelper2 = SearchHolderHelper(2007, advancedSearchFragment.getString(2132017804), 2004, false, "SearchStr")
                val fragmentAdvancedBinding20 = advancedSearchFragment.binding!!
                searchHolderHelper2.description = fragmentAdvancedBinding20.searchText.text.toString()
                arrayList7.add(searchHolderHelper2)
                val searchHolderHelper3 = SearchHolderHelper(5002, advancedSearchFragment.getString(2132017843), 2003, true, "title")
                val fragmentAdvancedBinding21 = advancedSearchFragment.binding!!
                searchHolderHelper3.description = fragmentAdvancedBinding21.searchText.text.toString()
                arrayList7.add(searchHolderHelper3)
                val searchHolderHelper4 = SearchHolderHelper(5002, advancedSearchFragment.getString(2132017784), 6003, false, "attachcontent")
                val fragmentAdvancedBinding22 = advancedSearchFragment.binding!!
                searchHolderHelper4.description = fragmentAdvancedBinding22.searchText.text.toString()
                arrayList7.add(searchHolderHelper4)
                val fragmentAdvancedBinding23 = advancedSearchFragment.binding!!
                // The suggestion recycler gets a new LinearLayoutManager and a new adapter on
                // every edit that reaches this point.
                fragmentAdvancedBinding23.suggestionRecycler.setHasFixedSize(true)
                val fragmentAdvancedBinding24 = advancedSearchFragment.binding!!
                fragmentAdvancedBinding24.suggestionRecycler.layoutManager = LinearLayoutManager(advancedSearchFragment.activity)
                // The adapter receives the fragment as its second argument.
                val searchFilterAdapter2 = SearchFilterAdapter(arrayList7, advancedSearchFragment, 1)
                val fragmentAdvancedBinding25 = advancedSearchFragment.binding!!
                fragmentAdvancedBinding25.suggestionRecycler.adapter = searchFilterAdapter2
                // The keyword adapters are reset to every option still available, because none
                // matched the typed text.
                advancedSearchFragment.advancedSearchKeyWordAdapter.setItems(arrayList6)
                advancedSearchFragment.advancedSearchHorizontalKeyWordAdapter.setItems(arrayList6)
            }
            15 -> {
                var size = editable.toString().length
                val creationAssigneeBottomSheet = b1 as CreationAssigneeBottomSheet
                // Non-empty text marks the sheet as searching and starts a query with the editable
                // on the view's lifecycle scope.
                if (size > 0) {
                    creationAssigneeBottomSheet.contextAvailable = true
                    val viewLifecycleOwner = creationAssigneeBottomSheet.viewLifecycleOwner
                    // editable is dereferenced inside the coroutine, so a null editable fails
                    // there rather than at this call.
                    viewLifecycleOwner.lifecycleScope.launch { creationAssigneeBottomSheet.AssigneeSearchQuery(editable!!) }
                    return
                }
                // Empty text leaves search mode: the empty state is hidden, the assignee list for
                // groupId is reloaded, and progress is shown until results arrive.
                creationAssigneeBottomSheet.contextAvailable = false
                val todoCreationAssigneeBottomSheetBinding = creationAssigneeBottomSheet.binding!!
                hide(todoCreationAssigneeBottomSheetBinding.emptyState.root)
                creationAssigneeBottomSheet.taskListViewModel.loadAssigneeList(creationAssigneeBottomSheet.groupId)
                creationAssigneeBottomSheet.setProgressVisible(true)
                // The comparison is case-sensitive. When searchAssigneeId matches the current
                // user's zuid, contacts come from the pager collector instead of the assignee
                // LiveData.
                if (creationAssigneeBottomSheet.searchAssigneeId.equals(
                        getCurrentUser()?.zuid,
                        ignoreCase = false
                    )
                ) {
                    val viewLifecycleOwner2 = creationAssigneeBottomSheet.viewLifecycleOwner
                    viewLifecycleOwner2.lifecycleScope.launch { AllContactsPagerCollector(creationAssigneeBottomSheet)() }
                    return
                }
                // Otherwise the assignee LiveData is observed with the view's lifecycle owner, so
                // the observer is removed when the view is destroyed. A new observer is added on
                // each edit that clears the text.
                creationAssigneeBottomSheet.taskListViewModel.assigneeList.observe(
                    creationAssigneeBottomSheet.viewLifecycleOwner,
                    ObserverAdapter(11, AssigneeSheetCallback(creationAssigneeBottomSheet, 0))
                )
            }
            17 -> {
                val quickCreationBottomSheetFragment = b1 as QuickCreationBottomSheetFragment
                // copy() builds a new quickCreationData with only the title replaced, keeping
                // every other field as it was.
                quickCreationBottomSheetFragment.quickCreationData =
                    quickCreationBottomSheetFragment.quickCreationData.copy(title = editable.toString())
            }
            18 -> {
                val wQuickCreationBottomSheetFragment = b1 as WQuickCreationBottomSheetFragment
                // Same title update as kind 17, applied to the other quick-creation fragment.
                wQuickCreationBottomSheetFragment.quickCreationData =
                    wQuickCreationBottomSheetFragment.quickCreationData.copy(title = editable.toString())
            }
            20 -> {
                var size2 = editable.toString().length
                val attachmentStore = b1 as GroupCreationBinding
                // groupSaveTextView is visible only while the text is non-empty.
                if (size2 > 0) {
                    val doneText = attachmentStore.groupSaveTextView
                    show(doneText)
                } else {
                    val doneText2 = attachmentStore.groupSaveTextView
                    hide(doneText2)
                }
            }
            // Listing these kinds keeps them out of the final branch, which would otherwise cast
            // their target to TagCreationBinding and throw.
            2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 16, 19 -> {
                // These kinds only react while the text changes.
            }
            else -> {
                // Any kind not matched above, such as 21 or a negative value, reaches this branch
                // and must have a TagCreationBinding as its target.
                var size3 = editable.toString().length
                val tagCreationBinding = b1 as TagCreationBinding
                // tagSaveTextView is shown while the text is non-empty and hidden when it is
                // cleared.
                if (size3 > 0) {
                    val createText = tagCreationBinding.tagSaveTextView
                    show(createText)
                } else {
                    val createText2 = tagCreationBinding.tagSaveTextView
                    hide(createText2)
                }
            }
        }
    }
}
