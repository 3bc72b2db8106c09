/*
 * Routes observed values to one of many screens. Each dispatcher is built with an integer kind and
 * a target object, and onChanged casts both the emitted value and the target to the types that
 * kind expects before updating that screen's views or state. The branches share no state with each
 * other; apart from the target's own fields, they read only the current user from AuthManager.
 * Kinds 0 to 13 each have a branch, and any other kind falls through to the tag-creation handling.
 * A kind paired with the wrong target or value type fails at the cast with a ClassCastException.
 */
package app.di

import account.flows.AuthManager
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MultiTypeAdapter
import app.network.client.ApiResult
import app.network.client.Success
import app.taskdetail.ui.AssigneePagerCollector
import app.taskdetail.ui.AssigneePagerLauncher
import app.ui.menu.MenuItemModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.zoho.zennonix.crosspromotion.ZennonixCrossPromotionActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.data.CustomField
import com.zoho.mail.task.features.creation.data.CreationGroupModel
import com.zoho.mail.task.features.creation.data.ReminderModel
import com.zoho.mail.task.features.creation.view.CreationGroupBottomsheet
import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment
import com.zoho.mail.task.features.datasync.data.Group
import com.zoho.mail.task.features.datasync.data.GroupResponse
import com.zoho.mail.task.features.raltavan.view.GroupCreationBottomSheet
import com.zoho.mail.task.features.raltavan.view.TagCreationBottomSheet
import com.zoho.mail.task.features.notificationcenter.view.SnoozeBottomSheet
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO
import com.zoho.mail.task.features.recents.view.RecentsScreen.Companion.showEmptyState
import com.zoho.mail.task.features.recents.view.RecentsScreen
import com.zoho.mail.task.features.search.view.AdvancedSearchFragment
import com.zoho.mail.task.features.taskdetail.view.DetailMoreGroups
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import com.zoho.mail.task.features.todolist.model.Glist
import com.zoho.mail.task.features.todolist.view.MembersBottomSheet
import com.zoho.mail.task.features.todolist.view.SectionCreationBottomSheet
import com.zoho.mail.task.features.todolist.view.StatusCreationBottomSheet
import com.zoho.mail.task.features.todolist.view.TagTasksListScreen
import menubinding.NotificationMenuBinding
import app.search.model.RecentSearches
import util.ViewUtils
import restoration.Restoration
import navigation.NavHelper
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.zoho.zennonix.crosspromotion.ZennonixAppInfo

/**
 * Observer shared by several screens; [kind] selects which screen [target] is and how the value is applied.
 */
class ObserverDispatcher(private val kind: Int, private val target: Any) : Observer<Any?> {
    /**
     * Because of erasure, the generic List and ApiResult casts below cannot be checked at runtime,
     * so a wrong element type only fails later, when an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        // kind is fixed per instance, so one dispatcher drives the same branch for its whole life.
        when (kind) {
            0 -> {
                // Notification badge: the value is the unread count as text. Traced: "" or "   "
                // hides the badge, "0" or "-3" hides it, "42" shows 42, and "150" shows 99+.
                val count = value as String
                with(target as NotificationMenuBinding) {
                    val tv = notificationCount as MaterialTextView
                    if (count.isNotEmpty() && !count.isBlank()) {
                        when {
                            // toInt is called on the raw string, so a count such as "5a" throws
                            // NumberFormatException instead of reaching either hide path.
                            count.toInt() <= 0 -> ViewUtils.hide(tv)
                            count.toInt() > 99 -> {
                                ViewUtils.show(tv)
                                tv.text = "99+"
                            }

                            else -> {
                                ViewUtils.show(tv)
                                tv.text = count
                            }
                        }
                    } else {
                        ViewUtils.hide(tv)
                    }
                }
            }

            // Snooze: only the reminder string of the emitted ReminderModel is passed on to the
            // sheet.
            1 -> (target as SnoozeBottomSheet).sendSnoozeResult((value as ReminderModel).reminderString)
            2 -> {
                // Recent tasks: a non-empty list replaces the adapter's tasks wholesale and
                // redraws every row. An empty list only turns on the empty state and leaves the
                // adapter's previous tasks in place.
                val list = value as List<TodoListMetaDTO.TaskDTO>
                val screen = target as RecentsScreen
                if (list.isNotEmpty()) {
                    screen.showEmptyState(false)
                    // The list must be an ArrayList at runtime, because this cast throws for other
                    // List implementations.
                    screen.listAdapter!!.tasks = list as ArrayList<TodoListMetaDTO.TaskDTO>
                    screen.listAdapter!!.notifyDataSetChanged()
                } else {
                    screen.showEmptyState(true)
                }
            }

            3 -> {
                // Recent searches: the list is stored on the fragment and a new MultiTypeAdapter
                // is built on each emission, so the recycler is rebound rather than updated in
                // place.
                val list = value as List<RecentSearches>
                val frag = target as AdvancedSearchFragment
                frag.recentSearchList = list
                val adapter = MultiTypeAdapter(list, frag)
                (frag.binding.recentSearchRecycler).adapter = adapter
                // An empty list hides both the header and the list. A non-empty list shows them
                // only while keyWordContainer is gone and no filter is selected; otherwise their
                // visibility is left unchanged.
                if (list.isEmpty()) {
                    (frag.binding.recentSearchContainer).visibility = View.GONE
                    (frag.binding.recentSearchRecycler).visibility = View.GONE
                } else if ((frag.binding.keyWordContainer).visibility == View.GONE && frag.selectedFilters.isEmpty()) {
                    (frag.binding.recentSearchContainer).visibility = View.VISIBLE
                    (frag.binding.recentSearchRecycler).visibility = View.VISIBLE
                }
            }

            4 -> {
                // Group list for task details; the result itself may be null. In both paths the
                // current user's own group, named from space_details_owner_me, is inserted at
                // index 0, so it is always the first row. For example, a response with two groups
                // yields three rows with the user's first, and an empty or missing response yields
                // only the user's row.
                val r = value as ApiResult<GroupResponse>?
                val groups = target as DetailMoreGroups
                // groups.groups is rebuilt from scratch on every emission, so entries from
                // repeated results don't pile up.
                groups.groups.clear()
                val v = r?.data
                if (v == null || v.list.isNullOrEmpty()) {
                    groups.hideEmptyState()
                    groups.hideLoading()
                    val fallback = ArrayList<Pair<String, Group>>()
                    val group = Group()
                    // These lines need a signed-in user with a zuid and a display name; otherwise
                    // each !! throws NullPointerException.
                    group.groupId = AuthManager.getCurrentUser()?.zuid?.toLong()!!
                    group.name = groups.getString(R.string.space_details_owner_me)
                    group.owner = AuthManager.getCurrentUser()?.displayName!!
                    group.ownerZuid = AuthManager.getCurrentUser()?.zuid?.toString()!!
                    fallback.add(0, Pair(AuthManager.getCurrentUser()?.zuid!!, group))
                    // groups.groups keeps CreationGroupModel wrappers, while the adapter receives
                    // the raw key/group pairs. Both hold the same entries in the same order.
                    groups.groups.addAll(fallback.map { CreationGroupModel(it.first, it.second) })
                    // The recycler is given the adapter before submitList, so the submitted list
                    // goes to the adapter it displays.
                    groups.binding!!.recycler.adapter = groups.groupsAdapter
                    groups.groupsAdapter?.submitList(fallback)
                    groups.updateSearchVisibility()
                } else {
                    groups.groups.clear()
                    groups.hideEmptyState()
                    groups.hideLoading()
                    // After the user's own group, the response map's entries keep the map's
                    // iteration order.
                    val arr = ArrayList(v.list!!.entries.map { Pair(it.key, it.value) })
                    val group = Group()
                    group.groupId = AuthManager.getCurrentUser()?.zuid?.toLong()!!
                    group.name = groups.getString(R.string.space_details_owner_me)
                    group.owner = AuthManager.getCurrentUser()?.displayName!!
                    group.ownerZuid = AuthManager.getCurrentUser()?.zuid?.toString()!!
                    arr.add(0, Pair(AuthManager.getCurrentUser()?.zuid!!, group))
                    groups.groups.addAll(arr.map { CreationGroupModel(it.first, it.second) })
                    groups.binding!!.recycler.adapter = groups.groupsAdapter
                    groups.groupsAdapter?.submitList(arr)
                    groups.updateSearchVisibility()
                }
            }

            5 -> {
                // Assignees: an empty list starts the collector. Otherwise each assignee's zid is
                // queued in pendingAssignees as a string before the pager launcher runs, so all of
                // them are queued when it starts.
                val list = value as List<Glist>
                val sheet = target as MultipleAssigneeBottomSheet
                if (list.isEmpty()) {
                    // The coroutine is scoped to the sheet's view lifecycle and is cancelled when
                    // that view is destroyed.
                    sheet.viewLifecycleOwner.lifecycleScope.launch {

                        AssigneePagerCollector(sheet).collect()

                    }
                } else {

                    list.forEach {
                        sheet.pendingAssignees.add(it.zid.toString())
                    }

                    sheet.viewLifecycleOwner.lifecycleScope.launch {
                        AssigneePagerLauncher(sheet).launch()
                    }
                }
            }

            6 -> {
                // Member update: only Success and error results show a toast; Loading and a null
                // result are ignored.
                val r = value as ApiResult<Any?>?
                val sheet = target as MembersBottomSheet
                when (r) {
                    is Success -> Toast.makeText(
                        sheet.context,
                        "Members updated successfully.",
                        Toast.LENGTH_SHORT
                    ).show()

                    is app.network.client.ApiErrorResult -> Toast.makeText(
                        sheet.context,
                        "Unable to add this member.",
                        Toast.LENGTH_SHORT
                    ).show()

                    is app.network.client.Loading -> {}
                    null -> {}
                }
            }

            7 -> {
                // Section name restoration: the text is restored and the cursor placed at its end.
                // For example, restoring "Design" puts the selection at 6.
                val b = value as Restoration
                val sheet = target as SectionCreationBottomSheet
                (sheet.binding!!.removeDao as TextInputEditText).setText(b.restorationText)
                (sheet.binding!!.removeDao as TextInputEditText).setSelection((sheet.binding!!.removeDao as TextInputEditText).text.toString().length)
            }

            8 -> {
                // The same restoration as kind 7, applied to the status-creation sheet.
                val b = value as Restoration
                val sheet = target as StatusCreationBottomSheet
                (sheet.binding!!.removeDao as TextInputEditText).setText(b.restorationText)
                (sheet.binding!!.removeDao as TextInputEditText).setSelection((sheet.binding!!.removeDao as TextInputEditText).text.toString().length)
            }

            9 -> {
                // Tag task list: the menu item's title becomes the action bar title. If the
                // activity has no support action bar, nothing changes.
                val m = value as MenuItemModel
                (target as TagTasksListScreen).requireActivity().let { act ->
                    (act as AppCompatActivity).supportActionBar?.let { ab ->
                        ab.setTitle(m.title)
                    }
                }
            }

            10 -> {
                // Follows the same pattern as kind 4 but for the creation sheet. Here the value is
                // cast as non-null, so a null emission throws at this cast. selectedGroups
                // receives the pairs directly, with the current user's group at index 0.
                val r = value as ApiResult<GroupResponse>
                val bottomsheet = target as CreationGroupBottomsheet
                val v = r.data
                bottomsheet.selectedGroups.clear()
                if (v == null || v.list == null || v.list!!.isEmpty()) {
                    bottomsheet.selectedGroups.clear()
                    // In both paths the progress layout and the loading flag are cleared before
                    // the list is submitted.
                    bottomsheet.hideProgressLayout()
                    bottomsheet.setLoading(false)
                    val fallback = ArrayList<Pair<String, Group>>()
                    val group = Group()
                    group.groupId = AuthManager.getCurrentUser()?.zuid?.toLong()!!
                    group.name = bottomsheet.getString(R.string.space_details_owner_me)
                    group.owner = AuthManager.getCurrentUser()?.displayName!!
                    group.ownerZuid = AuthManager.getCurrentUser()?.zuid?.toString()!!
                    fallback.add(0, Pair(AuthManager.getCurrentUser()?.zuid!!, group))
                    bottomsheet.selectedGroups.addAll(fallback)
                    (bottomsheet.binding!!.recyclerView as RecyclerView).adapter = bottomsheet.adapter
                    bottomsheet.adapter?.submitList(fallback)
                    bottomsheet.updateSearchVisibility()
                } else {
                    bottomsheet.selectedGroups.clear()
                    bottomsheet.hideProgressLayout()
                    bottomsheet.setLoading(false)
                    val arr = ArrayList(v.list!!.entries.map { Pair(it.key, it.value) })
                    val group = Group()
                    group.groupId = AuthManager.getCurrentUser()?.zuid?.toLong()!!
                    group.name = bottomsheet.getString(R.string.space_details_owner_me)
                    group.owner = AuthManager.getCurrentUser()?.displayName!!
                    group.ownerZuid = AuthManager.getCurrentUser()?.zuid?.toString()!!
                    arr.add(0, Pair(AuthManager.getCurrentUser()?.zuid!!, group))
                    bottomsheet.selectedGroups.addAll(arr)
                    (bottomsheet.binding!!.recyclerView as RecyclerView).adapter = bottomsheet.adapter
                    bottomsheet.adapter?.submitList(arr)
                    bottomsheet.updateSearchVisibility()
                }
            }

            11 -> {
                // Quick creation: hasMandatory is recomputed only on Success, so an error, Loading
                // or null result leaves its previous value. For example, one field with mandFld
                // true, defVal "" and disabFld null sets it to true. The same field with disabFld
                // true does not, and a null data list gives false.
                val r = value as ApiResult<List<CustomField>>?
                val frag = target as QuickCreationBottomSheetFragment
                if (r is Success) {
                    // A mandatory field without a default value that is not disabled still needs user input
                    frag.hasMandatory =
                        r.data?.any { it.mandFld == true && it.defVal.isNullOrEmpty() && it.disabFld != true }
                            ?: false
                }
            }

            12 -> {
                // Cross-promotion list: the progress bar is hidden on every emission, including
                // null. Keys "0" and "1" hold the current and fresh app arrays. Each array that is
                // present adds its header string, then one app-info item per entry. For example,
                // "0" with two apps and no "1" gives three items: the current-apps header and two
                // app entries. A null object gives an empty adapter.
                val updates = value as JSONObject?
                with(target as ZennonixCrossPromotionActivity) {
                    progressBar!!.visibility = View.GONE
                    val items = ArrayList<Any>()
                    if (updates != null) {
                        val currentAppsJSONArray = updates.optJSONArray("0")
                        val freshAppsJSONArray = updates.optJSONArray("1")
                        if (currentAppsJSONArray != null) {
                            items.add(getString(R.string.zennonix_update_current_apps))
                            for (i in 0 until currentAppsJSONArray.length()) {
                                val appJSON = currentAppsJSONArray.getJSONObject(i)
                                // getString, getJSONObject and getLong throw JSONException if an
                                // entry lacks identifier, appinfo, name, description, appicon or
                                // crosspromoappid. That stops the whole branch before the adapter
                                // is set.
                                val packageName = appJSON.getString("identifier")
                                val appInfo = appJSON.getJSONObject("appinfo")
                                val name = appInfo.getString("name")
                                val description = appInfo.getString("description")
                                val appIcon = appInfo.getString("appicon")
                                items.add(
                                    ZennonixAppInfo(
                                        appJSON.getLong("crosspromoappid"),
                                        packageName,
                                        name,
                                        description,
                                        appIcon
                                    )
                                )
                            }
                        }
                        // The fresh-apps section is always placed after the current-apps section,
                        // whatever order the keys have in the JSON.
                        if (freshAppsJSONArray != null) {
                            items.add(getString(R.string.zennonix_update_fresh_apps))
                            for (i in 0 until freshAppsJSONArray.length()) {
                                val appJSON = freshAppsJSONArray.getJSONObject(i)
                                val packageName = appJSON.getString("identifier")
                                val appInfo = appJSON.getJSONObject("appinfo")
                                val name = appInfo.getString("name")
                                val description = appInfo.getString("description")
                                val appIcon = appInfo.getString("appicon")
                                items.add(
                                    ZennonixAppInfo(
                                        appJSON.getLong("crosspromoappid"),
                                        packageName,
                                        name,
                                        description,
                                        appIcon
                                    )
                                )
                            }
                        }
                    }
                    // The adapter is rebuilt from the collected items, with header strings and app
                    // entries mixed in display order.
                    recyclerView!!.adapter = MultiTypeAdapter(this, items)
                }
            }

            13 -> {
                // Group creation result: on Success the created response is stored, the group list
                // is refetched, the form state is reset, and only then does the sheet navigate up
                // and show a toast. An error shows the inline error view plus a toast; Loading and
                // null do nothing.
                val res = value as ApiResult<Any?>?
                val frag = target as GroupCreationBottomSheet
                when (res) {
                    is Success -> {
                        // The cast to Success<Any> is unchecked. The response is stored before
                        // fetchGroupList(true) is called and before the sheet leaves the screen.
                        frag.dataSyncViewModel.setCreatedGroupResponse(res as Success<Any>)
                        frag.dataSyncViewModel.fetchGroupList(true)
                        frag.resetGroupState()
                        NavHelper.findController(frag).navigateUp()
                        Toast.makeText(
                            frag.context,
                            R.string.group_creation_success,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    is app.network.client.ApiErrorResult -> {
                        ViewUtils.show(frag.binding!!.errorTextView)
                        Toast.makeText(
                            frag.context,
                            R.string.group_creation_failure,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    is app.network.client.Loading -> {}
                    null -> {}
                }
            }

            else -> {
                // Every kind outside 0 to 13 lands here and is treated as a tag-name restoration
                // on the tag creation sheet. The cursor is moved to the end of the restored text,
                // as in kinds 7 and 8.
                val b = value as Restoration
                val sheet = target as TagCreationBottomSheet
                (sheet.binding!!.tagNameEditText as TextInputEditText).setText(b.restorationText)
                (sheet.binding!!.tagNameEditText as TextInputEditText).setSelection((sheet.binding!!.tagNameEditText as TextInputEditText).text.toString().length)
            }
        }
    }
}
