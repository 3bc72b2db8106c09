/*
 * Drives two section actions on personal tasks grouped by category: hiding a section through the
 * Manage sections bottom sheet, and deleting one through its row's menu and confirmation dialog.
 * categoryList does the shared setup. It signs in, creates each category with one task over HTTP
 * through call, stores the personal-tasks page preference, opens the home list, and picks category
 * grouping from a filter chip's popup. call reads the token field that categoryList sets, so
 * categoryList must run first in each test.
 */
package com.zoho.mail.task.features.todolist.view

import account.flows.AuthManager
import android.view.View
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.listadapters.FilterAdapter
import app.network.client.homeList
import app.network.client.openHomeList
import app.network.client.shownTexts
import app.network.client.signIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import standin.AccountsStub
import standin.BackendStub
import standin.FcmStandIn

/** In personal tasks grouped by category, Manage sections hides a section and a section's Delete removes its category. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class ManageSectionsTest {

    companion object {
        /**
         * The hosts are started once for the class, and each test signs in with its own email
         * address.
         */
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * Set by categoryList and read by call. Calling call before categoryList throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var token: String

    /**
     * Posts to BackendStub with everything in the query string and no body, authorizing with the
     * OAuth token header, and returns the response text. Reading inputStream throws IOException on
     * an error status, which fails the test.
     */
    private fun call(api: String, query: String): String {
        val post = URL(BackendStub.baseUrl() + "/zm/$api?$query").openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.setRequestProperty("Authorization", "Zoho-oauthtoken $token")
        return post.inputStream.bufferedReader().readText()
    }

    /**
     * Invokes the click listener Robolectric recorded for the popup with the item of itemId, as a
     * tap on that item would. findItem gives null if the menu has no such item.
     */
    private fun pick(popup: PopupMenu, itemId: Int) = shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))

    /** Signs in as email, adds each category with one task due today, opens personal tasks and groups them by category. */
    private fun categoryList(email: String, tasks: Map<String, String>): MainActivity {
        // Points the accounts SDK at AccountsStub before signing in. Idling the main looper then
        // runs any main-thread work already posted.
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        // signIn is given its own single-thread executor, which is shut down once the token is
        // back. shutdown lets queued work finish but accepts no new work.
        val background = Executors.newSingleThreadExecutor()
        token = signIn(AuthManager.authSDK, background, email)
        background.shutdown()
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        // The slashes of the month/day/year date must be URL-encoded to go in the query, so
        // 06/01/2024 becomes 06%2F01%2F2024.
        val due = URLEncoder.encode(SimpleDateFormat("MM/dd/yyyy").format(Date()), "UTF-8")
        for ((category, title) in tasks) {
            // Reads the new category's id from the addCategory response, quoted or not: for
            // "categoryId":"42" or "categoryId":42, group 1 is 42. The task is then added to that
            // category, assigned to the user and due today.
            val id = Regex("\"categoryId\":\"?(\\w+)").find(call("taskActionAPI.do", "taction=addCategory&groupId=$zuid&categoryName=$category"))!!.groupValues[1]
            call("taskActionAPI.do", "taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&categoryId=$id&dueDate=$due&title=" + URLEncoder.encode(title, "UTF-8"))
        }
        // The page preference is written before the activity opens, and commit writes it
        // synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences("zohotask", 0).edit().putString("USER_PREF_PAGE", "Personal tasks").commit()
        // With a linkedMapOf, the first value is the first task put in, and openHomeList is given
        // that title.
        val main = openHomeList(tasks.values.first()).get()
        shadowOf(main).clickMenuItem(R.id.filterTab)
        val chips = main.findViewById<RecyclerView>(R.id.filter_recycler_view)!!
        // The adapter may still be null or missing the chip. The condition is true only once a
        // chip with filterId 1, the one whose popup offers R.id.category, is in its list.
        until { (chips.adapter as FilterAdapter?)?.currentList?.any { it.filterId == 1 } == true }
        val position = (chips.adapter as FilterAdapter).currentList.indexOfFirst { it.filterId == 1 }
        // A view holder exists only after the RecyclerView has laid that position out, so the
        // click must wait for it.
        until { chips.findViewHolderForAdapterPosition(position) != null }
        chips.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        pick(ShadowPopupMenu.getLatestPopupMenu(), R.id.category)
        // Category names showing as section headers confirm that the grouping took effect.
        until { shownTexts(homeList(main)!!).containsAll(tasks.keys) }
        return main
    }

    /**
     * Finds the first laid-out child of list whose texts include text. Children off screen are not
     * searched, and first throws if none match.
     */
    private fun row(list: RecyclerView, text: String): View = (0 until list.childCount).map { list.getChildAt(it) }.first { shownTexts(it).contains(text) }

    @Test
    fun hidingASectionInManageSectionsTakesItOffTheList() {
        // linkedMapOf keeps insertion order, so "Mow the lawn" is the title that categoryList
        // opens the list on.
        val main = categoryList("sections.hide@example.com", linkedMapOf("Garden" to "Mow the lawn", "Studio" to "Frame the print"))
        shadowOf(main).clickMenuItem(R.id.menuMore)
        pick(ShadowPopupMenu.getLatestPopupMenu(), R.id.manageSection)
        // The sheet is added to the child fragment manager of the nav host fragment, so it is
        // looked for there. It is only used once it is resumed.
        val host = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        until { host.fragments.any { it is ManageSectionBottomSheet && it.isResumed } }
        val sheet = host.fragments.first { it is ManageSectionBottomSheet } as ManageSectionBottomSheet
        until { shownTexts(sheet.binding.recyclerView).contains("Studio") }
        // Tapping the Studio row and then the action text applies the change. The assertions
        // expect the sheet gone afterwards and Studio off the list, with Garden still shown.
        row(sheet.binding.recyclerView, "Studio").performClick()
        sheet.binding.actionText.performClick()
        until { shownTexts(homeList(main)!!).let { it.contains("Garden") && !it.contains("Studio") } }

        assertFalse(host.fragments.any { it is ManageSectionBottomSheet })
        assertFalse(shownTexts(homeList(main)!!).contains("Studio"))
    }

    @Test
    fun deletingACategorySectionRemovesItFromTheListAndTheServer() {
        val main = categoryList("sections.delete@example.com", linkedMapOf("Errands" to "Post the parcel", "Hobbies" to "Tune the guitar"))
        // ivGroupeBy is the view in the Hobbies row that opens its popup. Delete there opens a
        // dialog, and the dialog's own delete view confirms.
        row(homeList(main)!!, "Hobbies").findViewById<View>(R.id.ivGroupeBy)!!.performClick()
        pick(ShadowPopupMenu.getLatestPopupMenu(), R.id.delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete)!!.performClick()
        until { !shownTexts(homeList(main)!!).contains("Hobbies") }

        assertTrue(shownTexts(homeList(main)!!).contains("Errands"))
        // Polls BackendStub's category list until Hobbies is gone, then checks that Errands
        // remains. This shows the delete reached the server and removed only one category.
        until { !call("taskGetAPI.do", "action=getCategoryForLHS").contains("Hobbies") }
        assertTrue(call("taskGetAPI.do", "action=getCategoryForLHS").contains("Errands"))
    }
}
