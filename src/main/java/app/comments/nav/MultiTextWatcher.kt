/*
 * Routes text-change events from many bottom sheets through one TextWatcher, choosing per-screen
 * search or filtering by the integer kind. For each kind, owner and binding are cast to one
 * specific fragment and binding type, so pairing a kind with the wrong fragment or binding throws
 * ClassCastException. Kinds 0 and 1 forward the text to the owner's search in beforeTextChanged
 * and onTextChanged. Kinds 5, 6, 7 and 9 filter a list in onTextChanged by case-insensitive
 * substring and toggle an empty-state view. Kinds 2, 3, 4 and 8, and any value outside 0 to 9, act
 * in afterTextChanged, either filtering a group adapter or launching a search coroutine in the
 * owner's view lifecycle scope.
 */
package app.comments.nav

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zoho.mail.task.features.common.view.ASStatusBottomSheetFragment
import com.zoho.mail.task.features.common.view.StatusBottomSheetFragment
import com.zoho.mail.task.features.creation.view.CreationGroupBottomsheet
import com.zoho.mail.task.features.creation.view.TagsBottomSheet
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.features.raltavan.view.AddMembersBottomSheet
import com.zoho.mail.task.features.taskdetail.comments.view.AddCommentBottomSheet
import com.zoho.mail.task.features.taskdetail.comments.view.AddReplyBottomSheet
import com.zoho.mail.task.features.taskdetail.view.DetailMoreGroups
import com.zoho.mail.task.features.taskdetail.view.InvitesAssigneeBottomSheet
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import com.zoho.mail.task.features.todolist.view.ManageSectionBottomSheet
import app.taskdetail.ui.AssigneeLoadCoroutine
import app.taskdetail.ui.MultipleAssigneeSearchCollector
import app.taskdetail.ui.AssigneeSearchLoader
import app.taskdetail.ui.SearchAssigneesCoroutine
import app.raltavan.listeners.assigneeInitialLoader
import app.raltavan.listeners.assigneeSearchCollector
import app.ui.binding.PersonalizationBinding
import app.ui.binding.RecyclerLayoutBinding
import app.ui.binding.SettingsLayoutBinding
import databinding.AddCommentBottomSheetBinding
import databinding.CopyTaskBinding
import views.hide
import listbinding.BottomSheetListBinding
import app.ui.binding.ManageSectionSheetBinding
import com.zoho.mail.task.features.todolist.data.ManageSectionModel
import kotlinx.coroutines.launch

/**
 * TextWatcher shared by several bottom sheets; [kind] selects the
 * screen-specific behavior for [owner] and its [binding].
 */
class MultiTextWatcher(
    val owner: Fragment,
    val binding: Any,
    val kind: Int,
) : TextWatcher {

    /**
     * Runs after the edit is applied, so editable holds the full new text; kinds 5, 6, 7 and 9 do
     * nothing here because their filtering runs in onTextChanged.
     */
    override fun afterTextChanged(editable: Editable?) {

        when (kind) {

            0 -> {

                // Reads the query from the binding's comment field, not from editable; for kind 0,
                // searchMentions is also called from beforeTextChanged and onTextChanged, so one
                // keystroke runs it three times, the first time with the old text.
                val query =
                    ((binding as AddCommentBottomSheetBinding)
                        .commentInput as TextInputEditText)
                        .text
                        .toString()

                (owner as AddCommentBottomSheet)
                    .searchMentions(query)
            }

            1 -> {

                val q =
                    ((binding as CopyTaskBinding)
                        .input as TextInputEditText)
                        .text
                        .toString()
            }
            8 ->{

                val binding = (binding as CopyTaskBinding)
                val f = (owner as CreationGroupBottomsheet)
                // The blank check sends whitespace-only input such as "  " to the else branch,
                // which restores the selected groups instead of filtering.
                if (editable != null && !editable.isBlank() && editable.isNotEmpty()) {
                    f.adapter?.filterByName(editable.toString())
                    // When adapter is null, itemCount == 0 compares null with 0 and yields false,
                    // so the empty text stays hidden.
                    binding.emptyText.isVisible = f.adapter?.itemCount == 0
                } else {
                    f.adapter?.setGroups(f.selectedGroups)
                    binding.emptyText.hide()
                }
            }
            5,6,7,9 -> {
            }
            3 -> {
                // No blank check here, unlike kinds 2 and 8, so a query of " " still launches a
                // search.
                if (editable.toString().isNotEmpty()) {
                    (owner as InvitesAssigneeBottomSheet).viewLifecycleOwner.lifecycleScope.launch {
                        // Each keystroke launches a new coroutine in the view lifecycle scope;
                        // nothing here cancels an earlier search, and all of them end when the
                        // fragment's view is destroyed.
                        SearchAssigneesCoroutine(owner,editable!!).run()
                    }
                } else {
                    (owner as InvitesAssigneeBottomSheet).viewLifecycleOwner.lifecycleScope.launch { AssigneeSearchLoader(owner).load() }
                    (binding as SettingsLayoutBinding).label.hide()
                }
            }
            // Same logic as kind 8, but uses groupsAdapter, the binding's textView, and restores
            // f.groups on empty input.
            2 -> {
                val b = binding as RecyclerLayoutBinding
                val f = owner as DetailMoreGroups
                if (editable != null && !editable.isBlank() && editable.isNotEmpty()) {
                    f.groupsAdapter?.filterByName(editable.toString())
                    b.textView.isVisible =
                        f.groupsAdapter?.itemCount == 0
                } else {
                    f.groupsAdapter?.setGroups(f.groups)
                    b.textView.visibility = View.GONE
                }
            }
            4 -> {
                if (editable.toString().isNotEmpty()) {
                    (owner as MultipleAssigneeBottomSheet).viewLifecycleOwner.lifecycleScope.launch {
                        MultipleAssigneeSearchCollector(owner,editable!!)()
                    }
                } else {
                    (owner as MultipleAssigneeBottomSheet).viewLifecycleOwner.lifecycleScope.launch {
                        // The loader is run through call syntax on the constructed object, inside
                        // the same view lifecycle scope as the search branch.
                        AssigneeLoadCoroutine(owner)()
                    }
                    (binding as SettingsLayoutBinding).label.hide()
                }
            }
            else -> {
                // Covers every kind outside 0 to 9; isRetained is set true whenever the query is
                // non-empty and false when it is cleared, before the coroutine starts.
                if (editable.toString().isNotEmpty()) {
                    (owner as AddMembersBottomSheet).isRetained = true
                    (owner as AddMembersBottomSheet).viewLifecycleOwner.lifecycleScope.launch {
                        owner.assigneeSearchCollector(
                            editable!!
                        )
                    }
                } else {
                    (owner as AddMembersBottomSheet).isRetained = false
                    (owner as AddMembersBottomSheet).viewLifecycleOwner.lifecycleScope.launch {
                        owner.assigneeInitialLoader(
                            owner.binding
                        )
                    }
                    ((binding as SettingsLayoutBinding).detail as TextInputLayout)
                        .editText!!.requestFocus()
                }
            }
        }
    }
    /**
     * s is the text before the change, so kinds 0 and 1 search on the previous contents here.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {



        when (kind) {
            0 -> (owner as AddCommentBottomSheet)
                .searchMentions(s.toString())

            1 -> (owner as AddReplyBottomSheet)
                .searchContacts(s.toString())
        }
    }
    /**
     * s is the text after the change; the first when handles kinds 0 and 1 and the second handles
     * 5, 6, 7 and 9, so no kind runs in both.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


        when (kind) {
            0 -> (owner as AddCommentBottomSheet)
                .searchMentions(s.toString())

            1 -> (owner as AddReplyBottomSheet)
                .searchContacts(s.toString())
        }
        when (kind) {
            5->{
                // Both the query and each section name are lowercased, so "Ta" matches a section
                // named "Backlog Tasks".
                val searchText = s.toString().lowercase()
                val fb = owner as ManageSectionBottomSheet

                val filteredList = if (searchText.isNotEmpty()) {
                        fb.sections
                            .filter { item ->
                            (item as ManageSectionModel).sectionName.lowercase().contains(searchText)
                        }
                    } else {
                        fb.sections
                    }
                with(binding as ManageSectionSheetBinding) {


                    // The empty-state header appears only for a non-empty query with no matches;
                    // an empty query always shows the list.
                    if (filteredList.isEmpty() && searchText.isNotEmpty()) {
                        fb.recyclerView.visibility = View.GONE
                        header.root.visibility = View.VISIBLE
                    } else {
                        fb.recyclerView.visibility = View.VISIBLE
                        header.root.visibility = View.GONE
                    }

                    // The adapter's existing list is cleared and refilled in place rather than
                    // replaced, then fully redrawn.
                    val adapter = fb.adapter
                    (adapter.items as ArrayList<Any?>).clear()
                    (adapter.items as ArrayList<Any?>).addAll(filteredList)
                    adapter.notifyDataSetChanged()
                }
            }
            7->{
                // A null s counts as an empty query, which shows the full status list.
                val q = (s?.toString() ?: "").lowercase()
                val fb = (owner as StatusBottomSheetFragment)
                val filtered = fb.statusList.filter {
                    (it as CustomStatusResponse).statusName.lowercase().contains(q)
                }
                (binding as BottomSheetListBinding).emptyText.visibility =
                    if (filtered.isEmpty() && q.isNotEmpty()) View.VISIBLE else View.GONE

                owner.statusAdapter?.let {
                    // An empty query gives the adapter fb.statusList itself, while a non-empty one
                    // gives a new ArrayList of the matches.
                    it.items = if (q.isNotEmpty()) ArrayList(filtered) else fb.statusList
                    it.notifyDataSetChanged()
                }
            }
            6 -> {
                val query = (s?.toString() ?: "").lowercase()
            val fb = (owner as ASStatusBottomSheetFragment)
                val filtered = fb.statuses.filter {
                    (it as CustomStatusResponse).statusName.lowercase()
                        .contains(query)
                }

                (binding as BottomSheetListBinding).emptyText.visibility =
                    if (filtered.isEmpty() && query.isNotEmpty()) View.VISIBLE else View.GONE

                owner.statusAdapter?.let {
                    // Both branches hand the adapter a fresh ArrayList, so the adapter never holds
                    // fb.statuses itself.
                    it.items = if (query.isNotEmpty()) ArrayList(filtered) else ArrayList(fb.statuses)
                    it.notifyDataSetChanged()
                }
            }
            9->{
                val searchText = s.toString().lowercase()
                val fb = (owner as TagsBottomSheet)
                val filteredList = if (searchText.isNotEmpty()) {
                    fb.tagsList
                        .filter { item ->
                            (item as TagResponse).tagName.lowercase()
                                .contains(searchText)
                        }
                } else {
                    fb.tagsList
                }

                val binding = binding as CopyTaskBinding

                // For example, the query "x" with no tag name containing "x" makes emptyText
                // visible.
                binding.emptyText.visibility = if (filteredList.isEmpty() && searchText.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                owner.tagsAdapter?.let {
                    // The cast to MutableList<TagResponse> is unchecked for element type; filter
                    // returns a new list, and an empty query passes fb.tagsList itself.
                    it.data = filteredList as MutableList<TagResponse>
                    it.notifyDataSetChanged()
                }
            }



        }

    }
}
