package app.di

import android.support.v4.media.session.a_2
import android.widget.Toast
import account.flows.AuthManager
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.features.datasync.data.GroupResponse
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.features.raltavan.data.GroupCreationResponse
import com.zoho.mail.task.features.raltavan.data.TagRequestResponse
import drawer.DrawerItem
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.task.NetworkStatus
import resource.Resource
import views.hide
import views.show

// Observer callbacks of MainActivity; kind selects which one this instance handles.
class MainActivityStateHandler(val activity: MainActivity, val kind: Int) : Function1<Any?, Unit> {
    /**
     * A value whose type does not match kind throws ClassCastException.
     */
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val text = it as String
                activity.pinnedList.first().groupCount = text
                activity.showPinnedLists(activity.pinnedList)
            }
            1 -> {
                val res = it as Resource<*>?
                if (res != null) {
                    val data = res.data as GroupCreationResponse?
                    if (data != null && data.data.streamsEnabled) {
                        // A newly created group is put first, but only when streams are enabled;
                        // otherwise the result is ignored.
                        activity.groupItems.add(
                            0,
                            DrawerItem(0, data.data.name, true, false, data.data.id, null, null, AuthManager.getCurrentUser()?.zuid, 469)
                        )
                        activity.showGroups(activity.groupItems)
                    }
                }
            }
            2 -> {
                val res = it as Resource<*>
                if (res is Resource.Success<*>) {
                    val data = res.data as GroupResponse?
                    if (data != null) {
                        val groups = data.list
                        if (groups != null && groups.isNotEmpty()) {
                            // The list is cleared and then replaced by a new one. The return below
                            // skips showEmptyGroups.
                            activity.groupItems.clear()
                            val groupList = groups.map { (key, group) ->
                                DrawerItem(0, group.name, true, false, key, null, group.groupCount, group.ownerZuid, 213)
                            }
                            activity.groupItems = z7.j_2.g0(groupList)
                            val header = activity.binding.lhsLayout.groupsHeader
                            header.emptyText.hide()
                            header.syncButton.clearAnimation()
                            activity.showGroups(activity.groupItems)
                            return
                        }
                    }
                    // Reached when data is null or holds no groups.
                    activity.showEmptyGroups()
                } else if (res is Resource.Error<*>) {
                    activity.showEmptyGroups()
                } else if (res is Resource.Loading<*>) {
                    val animationView = activity.binding.lhsLayout.groupsHeader.syncButton
                    // Loading starts the rotation; a successful non-empty load clears it.
                    animationView.startAnimation(activity.syncRotateAnim)
                }
            }
            3 -> {
                val res = it as Resource<*>?
                if (res != null) {
                    val data = res.data as TagRequestResponse?
                    if (data != null) {
                        // The new tag goes first. A new list replaces tagItems instead of the
                        // existing one being changed.
                        val newList = ArrayList<DrawerItem>()
                        newList.add(
                            DrawerItem(R.drawable.ic_tag_list_icon, data.data.tagName, false, true, data.data.tagId, data.data.tagColor, null, null, 844)
                        )
                        newList.addAll(activity.tagItems)
                        activity.tagItems = newList
                        activity.showTags(newList)
                        activity.binding.drawerLayout.o()
                        activity.dataSyncViewModel.addTagToResponse(data)
                    }
                }
            }
            4 -> {
                val res = it as Resource<*>?
                if (res is Resource.Success<*>) {
                    val data = res.data as List<TagResponse>?
                    if (data != null && data.isNotEmpty()) {
                        val tagList = data.map { tag ->
                            DrawerItem(
                                R.drawable.ic_tag_list_icon,
                                tag.tagName,
                                false,
                                true,
                                tag.tagId.toString(),
                                tag.tagColor,
                                null,
                                null,
                                844
                            )
                        }
                        activity.tagItems = z7.j_2.g0(tagList)
                        val header = activity.binding.lhsLayout.tagsHeader
                        header.emptyText.hide()
                        header.syncButton.clearAnimation()
                        activity.showTags(activity.tagItems)
                    } else {
                        activity.showEmptyTags()
                    }
                } else if (res is Resource.Error<*>) {
                    activity.showEmptyTags()
                } else if (res is Resource.Loading<*>) {
                    val animationView = activity.binding.lhsLayout.tagsHeader.syncButton
                    animationView.startAnimation(activity.syncRotateAnim)
                } else {
                    // Reached for a null resource or any other Resource type.
                    activity.refreshTags()
                }
            }
            5 -> {
                // Only true triggers the reset; false does nothing.
                if (it as Boolean) {
                    Toast.makeText(ToDoApplication.appContext, R.string.signed_out_message, Toast.LENGTH_SHORT).show()
                    val model = activity.taskListViewModel
                    // Search text and the selected group are reset before the view models clear
                    // their own state.
                    model.setSearchText("")
                    model.groupIdentifier.value = ""
                    activity.dataSyncViewModel.handleSignOut()
                    a_2.I("List view")
                    a_2.J("Agenda view")
                    a_2.K("Sunday")
                    val prefs = a_2.a
                    if (prefs != null) {
                        val editor = prefs.edit()
                        // INS_ID is set to an empty string rather than removed. The step is
                        // skipped when a_2.a is null.
                        editor.putString("INS_ID", "")
                        editor.apply()
                    }
                    val loginVM = activity.loginViewModel
                    loginVM.loginState.value = false
                    // launch returns at once, so the navigation below runs before this coroutine
                    // completes.
                    MainScope().launch(block = SignOutCoroutine())
                    activity.navController.setGraph(R.xml.main_nav_graph)
                }
            }
            else -> {
                // A null or any other status hides both banners; at most one is ever shown.
                val status = it as NetworkStatus?
                val viewBinding = activity.binding
                val networkBanner = viewBinding.networkBanner
                val poorNetworkBanner = viewBinding.poorNetworkBanner
                when (status) {
                    NetworkStatus.UNAVAILABLE -> {
                        networkBanner.show()
                        poorNetworkBanner.hide()
                    }
                    NetworkStatus.POOR -> {
                        poorNetworkBanner.show()
                        networkBanner.hide()
                    }
                    else -> {
                        networkBanner.hide()
                        poorNetworkBanner.hide()
                    }
                }
            }
        }
    }
}
