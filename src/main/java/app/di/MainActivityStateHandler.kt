/*
 * Handles values pushed to MainActivity's observers; kind chooses how each value is read and which
 * part of the activity it changes. Kinds 0 to 4 update the navigation drawer's pinned, group and
 * tag lists and redraw them through the activity's show methods. They fall back to its refresh
 * methods when a load fails or returns nothing. Kind 5 runs sign-out, resetting view-model state,
 * stored settings and navigation, and any other kind shows or hides the two network banners. Each
 * value is cast to the type its kind expects, so a value of another type throws at the cast.
 */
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
import app.ui.menu.MenuItemModel
import com.zoho.mail.task.features.login.viewModel.LoginState
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.task.NetworkStatus
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import views.hide
import views.show

// Observer callbacks of MainActivity; kind selects which one this instance handles.
class MainActivityStateHandler(val activity: MainActivity, val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val text = it as String
                // The count string is written onto the first pinned entry, so pinnedList must hold
                // at least one item; first() throws on an empty list.
                activity.pinnedList.first().groupCount = text
                activity.showPinnedLists(activity.pinnedList)
            }
            1 -> {
                val res = it as ApiResult<*>?
                if (res != null) {
                    // A null result or null data changes nothing. The new group is put at the top
                    // of the primary list only when streams are enabled for it.
                    val data = res.data as GroupCreationResponse?
                    if (data != null && data.data.streamsEnabled) {
                        activity.primaryList.add(
                            0,
                            MenuItemModel(title = data.data.name, isGroup = true, id = data.data.id, ownerZuID = AuthManager.getCurrentUser()?.zuid)
                        )
                        activity.showPrimaryTasks(activity.primaryList)
                    }
                }
            }
            2 -> {
                // Cast to a non-null type, so a null value throws here instead of being ignored.
                val res = it as ApiResult<*>
                if (res is Success<*>) {
                    val data = res.data as GroupResponse?
                    if (data != null) {
                        val groups = data.list
                        if (groups != null && groups.isNotEmpty()) {
                            activity.primaryList.clear()
                            // Each map entry becomes one group item with the map key as its id.
                            // Example: key "g1" with name "Work" and count "3" gives title "Work",
                            // id "g1", groupCount "3", in the map's iteration order.
                            val groupList = groups.map { (key, group) ->
                                MenuItemModel(title = group.name, isGroup = true, id = key, groupCount = group.groupCount, ownerZuID = group.ownerZuid)
                            }
                            activity.primaryList = ArrayList(groupList)
                            val header = activity.binding.navDrawer.folderSection
                            header.emptyText.hide()
                            // Stops the spinner that the Loading branch starts on the same refresh
                            // button.
                            header.refreshButton.clearAnimation()
                            activity.showPrimaryTasks(activity.primaryList)
                            // The return skips the refresh fallback below, which runs only for
                            // null data or a null or empty group map.
                            return
                        }
                    }
                    activity.refreshPrimaryList()
                } else if (res is ApiErrorResult) {
                    activity.refreshPrimaryList()
                } else if (res is Loading<*>) {
                    val animationView = activity.binding.navDrawer.folderSection.refreshButton
                    animationView.startAnimation(activity.animation)
                }
            }
            3 -> {
                val res = it as ApiResult<*>?
                if (res != null) {
                    val data = res.data as TagRequestResponse?
                    if (data != null) {
                        // The new tag goes first. A new list replaces secondaryList instead of the
                        // existing one being changed.
                        val newList = ArrayList<MenuItemModel>()
                        newList.add(
                            MenuItemModel(icon = R.drawable.ic_tag_list_icon, title = data.data.tagName, isTag = true, id = data.data.tagId, iconColor = data.data.tagColor)
                        )
                        newList.addAll(activity.secondaryList)
                        activity.secondaryList = newList
                        activity.showSecondaryTasks(newList)
                        // The drawer is opened so the newly created tag is visible at the top of
                        // the tag list.
                        activity.binding.drawerLayout.open()
                        // The tag is also added to the data sync view model's response, in
                        // addition to the drawer list built above.
                        activity.dataSyncViewModel.addTagToResponse(data)
                    }
                }
            }
            4 -> {
                val res = it as ApiResult<*>?
                if (res is Success<*>) {
                    val data = res.data as List<TagResponse>?
                    if (data != null && data.isNotEmpty()) {
                        val tagList = data.map { tag ->
                            MenuItemModel(
                                icon = R.drawable.ic_tag_list_icon,
                                title = tag.tagName,
                                isTag = true,
                                id = tag.tagId.toString(),
                                iconColor = tag.tagColor
                            )
                        }
                        activity.secondaryList = ArrayList(tagList)
                        val header = activity.binding.navDrawer.tagSection
                        header.emptyText.hide()
                        header.refreshButton.clearAnimation()
                        activity.showSecondaryTasks(activity.secondaryList)
                    } else {
                        // A successful load with null or empty data is handled like an error and
                        // triggers a refresh.
                        activity.refreshSecondaryList()
                    }
                } else if (res is ApiErrorResult) {
                    activity.refreshSecondaryList()
                } else if (res is Loading<*>) {
                    val animationView = activity.binding.navDrawer.tagSection.refreshButton
                    animationView.startAnimation(activity.animation)
                } else {
                    // Reached for a null result.
                    activity.updateTagSectionState()
                }
            }
            5 -> {
                // A false value does nothing; only true runs the sign-out steps.
                if (it as Boolean) {
                    Toast.makeText(ToDoApplication.appContext, R.string.signed_out_message, Toast.LENGTH_SHORT).show()
                    val model = activity.taskListViewModel
                    // Search text and filter, the chosen list (the next user's home list starts from
                    // the saved page) and the selected group are reset before the view models clear
                    // their own state.
                    model.setSearchText("")
                    model.setSearchFilter("")
                    model.lhsChosen.value = ""
                    model.groupIdentifier.value = ""
                    activity.dataSyncViewModel.handleSignOut()
                    a_2.setViewMode("List view")
                    a_2.setAgendaViewMode("Agenda view")
                    a_2.setWeekStart("Sunday")
                    val prefs = a_2.a
                    // With no preferences object, the stored INS_ID value is left as it is.
                    if (prefs != null) {
                        val editor = prefs.edit()
                        editor.putString("INS_ID", "")
                        editor.apply()
                    }
                    val loginVM = activity.loginViewModel
                    loginVM.loginState.value = LoginState.Idle
                    loginVM.accountState.value = false
                    // MainScope runs on the main dispatcher, so this coroutine's query reset and
                    // signed-out emission run after this callback returns, after the graph reset
                    // below.
                    MainScope().launch(block = SignOutCoroutine())
                    // The drawer may be open (a refresh of its lists can be the call that was
                    // refused); it is closed as on every other way out of it, so the sign-in
                    // screen does not show under the old user's name and lists.
                    activity.binding.drawerLayout.close()
                    // Setting the graph again returns navigation to that graph's start destination
                    // and drops the current back stack.
                    activity.navController.setGraph(R.xml.main_nav_graph)
                }
            }
            else -> {
                val status = it as NetworkStatus?
                val viewBinding = activity.binding
                val networkBanner = viewBinding.networkBanner
                val poorNetworkBanner = viewBinding.poorNetworkBanner
                // Example: UNAVAILABLE shows only the no-network banner, POOR shows only the
                // poor-network banner, and any other status, null included, hides both.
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
