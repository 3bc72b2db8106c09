package com.zoho.mail.task.features.raltavan.view

import app.network.client.createGroup
import account.flows.AuthManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.GravityCompat
import app.members.MembersViewHolder
import app.network.client.homeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.view.TagsBottomSheet
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import com.zoho.mail.task.features.todolist.view.MembersBottomSheet
import com.zoho.mail.task.features.todolist.view.shownText
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowPopupMenu
import standin.BackendStub
import standin.FcmStandIn

/** Groups and tags made from the drawer's "add" buttons are listed in the drawer and stored at the backend; a group's members changed from its member list. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class GroupsAndTagsTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * Looks among the child fragments of the activity's primary navigation fragment, where the
     * bottom sheets are added, and gives the first one of type T. It gives null before a sheet is
     * added and after it is removed, which the back test relies on; the !! throws if no navigation
     * fragment is primary.
     */
    private inline fun <reified T> sheet(main: MainActivity): T? =
        main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    @Test
    fun aGroupAddedFromTheDrawerIsListedAndAnEmptyNameIsRefused() {
        // Captured from the sign-in callback so that the backend check at the end can authenticate
        // as the signed-in user.
        var token = ""
        val main = signedInHome { token = it }
        // The drawer is opened without animation, so its add button can be clicked at once.
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        main.binding.navDrawer.folderSection.addButton.performClick()
        // The sheet appears asynchronously, so the test waits until its view binding exists before
        // touching any field.
        until { sheet<GroupCreationBottomSheet>(main)?.binding != null }
        val creation = sheet<GroupCreationBottomSheet>(main)!!
        // Saving with an empty title is refused: the sheet stays open and the title field carries
        // the exact error message checked next.
        creation.binding!!.groupSaveTextView.performClick()
        assertEquals("Page title is needed!", creation.binding!!.groupTitleEditText.error?.toString())

        creation.binding!!.groupTitleEditText.setText("Book club")
        creation.binding!!.groupSaveTextView.performClick()
        // The drawer's group list is updated asynchronously after the save, so the test polls
        // until the new name appears.
        val groups = main.binding.navDrawer.folderSection.recyclerView
        until { shownTexts(groups).contains("Book club") }

        // The shown texts are passed as the failure message, so a failing run reports what the
        // list actually held.
        assertTrue(shownTexts(groups).toString(), shownTexts(groups).contains("Book club"))
        // Shown in the drawer is not enough; the group must also be returned by the backend's
        // groups listing for this user.
        assertTrue(postAsUser(token, "/zm/TaskStreamAPI.do?mode=groups").contains("Book club"))
    }

    /** Back closes the group sheet, and then the tag sheet it lets open; each leaves the screen. */
    @Test
    fun backClosesTheGroupAndTagSheets() {
        val main = signedInHome { }
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        main.binding.navDrawer.folderSection.addButton.performClick()
        until { sheet<GroupCreationBottomSheet>(main)?.binding != null }
        // Back is delivered to the sheet's own dialog. Removal of the fragment is awaited before
        // the null check, so the tag sheet is opened only after the group sheet has gone.
        sheet<GroupCreationBottomSheet>(main)!!.dialog!!.onBackPressed()
        until { sheet<GroupCreationBottomSheet>(main) == null }
        assertNull(sheet<GroupCreationBottomSheet>(main))

        main.binding.navDrawer.tagSection.addButton.performClick()
        until { sheet<TagCreationBottomSheet>(main)?.binding != null }
        sheet<TagCreationBottomSheet>(main)!!.dialog!!.onBackPressed()
        until { sheet<TagCreationBottomSheet>(main) == null }
        assertNull(sheet<TagCreationBottomSheet>(main))
    }

    @Test
    fun aTagAddedFromTheDrawerIsListedWithItsColourAndGivenToATask() {
        var token = ""
        // The task is seeded due today in MM/dd/yyyy form and assigned to the current user, so it
        // appears on the home list used in the second half of the test.
        val main = signedInHome {
            token = it
            seedTask(it, AuthManager.getCurrentUser()!!.zuid.toString(), "Pay the rent", SimpleDateFormat("MM/dd/yyyy").format(Date()))
        }
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        main.binding.navDrawer.tagSection.addButton.performClick()
        // The colour list is bound asynchronously and has no view holder for position 17 at first;
        // that row is the colour tapped before saving.
        until { sheet<TagCreationBottomSheet>(main)?.binding?.tagRecyclerView?.findViewHolderForAdapterPosition(17) != null }
        val creation = sheet<TagCreationBottomSheet>(main)!!
        creation.binding!!.tagSaveTextView.performClick()
        // An empty tag name is refused with the same message as an empty group title.
        assertEquals("Page title is needed!", creation.binding!!.tagNameEditText.error?.toString())
        creation.binding!!.tagRecyclerView.findViewHolderForAdapterPosition(17)!!.itemView.performClick()
        creation.binding!!.tagNameEditText.setText("Urgent")
        creation.binding!!.tagSaveTextView.performClick()
        val tags = main.binding.navDrawer.tagSection.recyclerView
        until { shownTexts(tags).contains("Urgent") }

        assertTrue(shownTexts(tags).toString(), shownTexts(tags).contains("Urgent"))
        // The tag list is read over plain HTTP with a Zoho-oauthtoken header; the raw JSON is kept
        // in stored because the tag id is taken from it later.
        val list = URL(BackendStub.baseUrl() + "/api/v1/tasks/tags").openConnection() as HttpURLConnection
        list.setRequestProperty("Authorization", "Zoho-oauthtoken $token")
        val stored = list.inputStream.bufferedReader().readText()
        // Name and colour are matched as adjacent fields of one object, so this check depends on
        // the field order in the backend's JSON.
        assertTrue(stored, stored.contains("\"tagName\":\"Urgent\",\"tagColor\":\"#CE232C\""))

        main.binding.drawerLayout.closeDrawer(GravityCompat.START, false)
        until { homeList(main)?.let { shownTexts(it).contains("Pay the rent") } == true }
        var row: View = shownText(homeList(main)!!, "Pay the rent")!!
        // Climbs from the title's text view until its parent is a RecyclerView other than the home
        // list itself. The row found is therefore an item of a list nested inside the home list,
        // and that row's click opens the detail screen.
        while (row.parent !is RecyclerView || row.parent === homeList(main)) row = row.parent as View
        row.performClick()
        until { sheet<TaskDetailScreen>(main)?.view?.let { shownTexts(it).contains("Pay the rent") } == true }
        // The task's id is read from the arguments of the current back stack entry, the detail
        // destination, so that the task can be looked up at the backend.
        val entityId = main.navController.currentBackStackEntry!!.arguments!!.getString("entityId")!!
        // Tapping checklistTitleText is what brings up the TagsBottomSheet that the next line
        // waits for.
        sheet<TaskDetailScreen>(main)!!.binding!!.checklistTitleText.performClick()
        until { sheet<TagsBottomSheet>(main)?.view?.let { shownTexts(it).contains("Urgent") } == true }
        var tag: View = shownText(sheet<TagsBottomSheet>(main)!!.requireView(), "Urgent")!!
        // Climbs to the view whose parent is the sheet's list, the row that holds the click
        // listener.
        while (tag.parent !is RecyclerView) tag = tag.parent as View
        tag.performClick()
        sheet<TagsBottomSheet>(main)!!.binding!!.doneButton.performClick()
        // Relies on tagId coming just before tagName in the stored JSON; for example
        // "tagId":42,"tagName":"Urgent" yields "42".
        val tagId = Regex("\"tagId\":(\\d+),\"tagName\":\"Urgent\"").find(stored)!!.groupValues[1]
        // The task's label array must hold exactly this id as a string, for example ["42"], and
        // the update is polled for because it reaches the backend asynchronously.
        until { postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$entityId").contains("\"label\":[\"$tagId\"]") }
        assertTrue(postAsUser(token, "/zm/TaskStreamAPI.do?mode=singlePost&entityId=$entityId").contains("\"label\":[\"$tagId\"]"))
    }

    /** Makes a group of the owner and the member (an e-mail address) at the backend; gives its id. */
    private fun group(token: String, name: String, member: String): String =
        createGroup(token, name, "{\"emailAddress\":\"$member\"}")

    @Test
    fun aMemberAddedAndOneRemovedFromTheMemberList() {
        var token = ""
        // Id of the Choir group, used at the end to read its members back from the backend.
        var gid = ""
        val main = signedInHome {
            token = it
            gid = group(it, "Choir", "alto@example.com")
            // Band is made only so that tenor is among the contacts the add-members sheet offers;
            // its id is not used.
            group(it, "Band", "tenor@example.com")
            // A task assigned to the user is added to Choir so the group's task list has a row to
            // wait for once the group is opened.
            postAsUser(it, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$gid&assigneeIds=${AuthManager.getCurrentUser()!!.zuid}&title=Rehearse")
        }
        val connectivity = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Robolectric's connectivity manager is made to report a Wi-Fi transport for the active
        // network, so code that checks network capabilities sees one.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        val folders = main.binding.navDrawer.folderSection.recyclerView
        until { shownTexts(folders).contains("Choir") }
        (0 until folders.childCount).map { folders.getChildAt(it) }.first { shownTexts(it).contains("Choir") }.performClick()
        // Waits both for the Rehearse row and for the view model's group task source to hold a
        // list, so the overflow menu acts on a fully loaded group.
        until { main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.section_header_recycler_view)?.let { shownTexts(it).contains("Rehearse") } == true
            && main.taskListViewModel.getGroupTasksSource().value is List<*> }
        // The overflow item opens a PopupMenu; Robolectric keeps the latest one, and its item
        // listener is called directly with the member_list item.
        shadowOf(main).clickMenuItem(R.id.menuMore)
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.member_list))
        // The member list is loaded asynchronously and at first shows alto, the group's initial
        // member.
        until { sheet<MembersBottomSheet>(main)?.binding?.let { shownTexts(it.recyclerView).contains("alto") } == true }
        val members = sheet<MembersBottomSheet>(main)!!
        // Tapping imageView opens the AddMembersBottomSheet awaited next.
        members.binding!!.imageView.performClick()

        until { sheet<AddMembersBottomSheet>(main)?.let { it.view != null && shownTexts(it.binding.containerB).contains("tenor") } == true }
        val adding = sheet<AddMembersBottomSheet>(main)!!
        val contacts = adding.binding.containerB
        (0 until contacts.childCount).map { contacts.getChildAt(it) }.first { shownTexts(it).contains("tenor") }.performClick()
        (adding.binding.panel.findViewHolderForAdapterPosition(0) as MembersViewHolder).binding.title.performClick()
        // By now tenor has been picked from the contacts and the title of the first row in panel
        // tapped. Tapping contacts commits the change, and the checks below expect tenor in and
        // alto out.
        adding.binding.contacts.performClick()

        // A lambda, so each call fetches the group afresh from the backend instead of reusing one
        // response.
        val stored = { postAsUser(token, "/api/v1/streams/groups/$gid") }
        until { stored().contains("tenor@example.com") && !stored().contains("alto@example.com") }
        assertTrue(stored(), stored().contains("tenor@example.com") && !stored().contains("alto@example.com"))
        // The member sheet, still open beneath, must refresh its own list from the change.
        until { shownTexts(members.binding!!.recyclerView).contains("tenor") }
        assertTrue(shownTexts(members.binding!!.recyclerView).toString(), shownTexts(members.binding!!.recyclerView).contains("tenor")
            && !shownTexts(members.binding!!.recyclerView).contains("alto"))
    }
}
