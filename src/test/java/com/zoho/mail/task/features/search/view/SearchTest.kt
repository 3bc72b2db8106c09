/*
 * Robolectric tests of the advanced search screen opened from the home bottom bar. Each test seeds
 * tasks through openSearch, enters text or picks a filter, and checks both the titles shown and
 * the requests the backend stub received, whose query strings carry mode=searchStreams, SearchStr
 * and any filter values. Committing text with the keyboard's search key only adds a row to the
 * selected filter list; the search itself runs from a row's value input, which is why
 * searchWithFilter uses row 1 once a filter occupies row 0. The token property is set by
 * openSearch, so tests that post extra tasks must call openSearch first.
 */
package com.zoho.mail.task.features.search.view

import app.network.client.createGroup
import account.flows.AuthManager
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.adapters.FilterViewHolder
import app.network.client.homeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** The home toolbar's search finds tasks by their text and keeps each search among the recent ones. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class SearchTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * Gives the fragment on top of the nested navigation host, which the tests use to tell which
     * screen is showing; the !! throws if the activity has no primary navigation fragment.
     */
    private fun shown(main: MainActivity): Fragment? =
        main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment

    /** Seeds the titles, opens the home list and taps the bottom bar's search; gives the search screen. */
    private lateinit var token: String

    /**
     * The callback's parameter shadows the token property, hence this.token. before runs after the
     * titles are seeded, for extra backend setup. titles must not be empty, since the wait calls
     * titles.last().
     */
    private fun openSearch(vararg titles: String, before: (String) -> Unit = {}): Pair<MainActivity, AdvancedSearchFragment> {
        val main = signedInHome { token ->
            this.token = token
            val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            titles.forEach { seedTask(token, zuid, it, SimpleDateFormat("MM/dd/yyyy").format(Date())) }
            before(token)
        }
        until { homeList(main)?.let { shownTexts(it).contains(titles.last()) } == true }
        // Triggers the search item's action on the bottom bar menu without tapping a view.
        main.binding.bottomAppBar.menu.performIdentifierAction(R.id.ich_search, 0)
        // isShown requires the search view to be attached and visible, not just created.
        until { (shown(main) as? AdvancedSearchFragment)?.view?.isShown == true }
        return main to shown(main) as AdvancedSearchFragment
    }

    /** Types text in the search box, commits it with the keyboard's search key, then runs the search from its filter row. */
    private fun search(main: MainActivity, screen: AdvancedSearchFragment, text: String): AdvancedSearchResultFragment {
        screen.binding.searchText.setText(text)
        // The search key commits the typed text as a filter row; the empty-query and clear-all
        // tests show that this alone sends no search.
        screen.binding.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search is actually sent from the value input of the first filter row.
        runFilterRow(screen)
        until { (shown(main) as? AdvancedSearchResultFragment)?.view?.isShown == true }
        return shown(main) as AdvancedSearchResultFragment
    }

    private fun runFilterRow(screen: AdvancedSearchFragment, position: Int = 0) {
        // The filter row is bound asynchronously, so the test waits for its view holder before
        // casting it to FilterViewHolder.
        until { screen.binding.selectedFilterRecycler.findViewHolderForAdapterPosition(position) != null }
        val row = screen.binding.selectedFilterRecycler.findViewHolderForAdapterPosition(position) as FilterViewHolder
        row.valueInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Taps the search box, which lists the filter options, and taps the option with the id. */
    private fun tapOption(screen: AdvancedSearchFragment, id: Int) {
        screen.binding.searchText.performClick()
        val options = screen.binding.keyWordRecycler
        // The option's position is found in the adapter's items by id; indexOfFirst gives -1 when
        // no option has that id, and then no view holder ever appears for it.
        val position = screen.advancedSearchKeyWordAdapter.items.indexOfFirst { it.id == id }
        // A RecyclerView keeps view holders only for laid-out rows, so the option is scrolled into
        // view before waiting for its holder.
        options.scrollToPosition(position)
        until { options.findViewHolderForAdapterPosition(position) != null }
        options.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The bottom sheet of that type over the search, once it is shown. */
    private inline fun <reified T : Fragment> sheet(main: MainActivity): () -> T? =
        { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull() }

    /**
     * The texts currently shown in the result list; rows not yet loaded or off screen are absent.
     */
    private fun results(result: AdvancedSearchResultFragment) = shownTexts(result.binding.recyclerView)

    /** With a filter chosen, adds the text as a second filter, runs the search from its row and waits for the expected title; gives the titles shown. */
    private fun searchWithFilter(main: MainActivity, screen: AdvancedSearchFragment, text: String, expected: String): List<String> {
        screen.binding.searchText.setText(text)
        screen.binding.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Row 1 because the filter picked earlier sits at row 0 and the committed text is added
        // after it.
        runFilterRow(screen, 1)
        until { (shown(main) as? AdvancedSearchResultFragment)?.view?.isShown == true }
        val result = shown(main) as AdvancedSearchResultFragment
        // Results load after the screen shows, so the test waits for the expected title, not just
        // for the screen.
        until { results(result).contains(expected) }
        return results(result)
    }

    @Test
    fun textSearchFindsTheMatchingTasksAndOpensOne() {
        val (main, screen) = openSearch("Paint the fence", "Paint the shed", "Mow the lawn")
        // The query is lowercase while the titles are capitalised, so a match is expected
        // regardless of case.
        val result = search(main, screen, "paint")
        until { results(result).containsAll(listOf("Paint the fence", "Paint the shed")) }

        assertTrue(results(result).containsAll(listOf("Paint the fence", "Paint the shed")))
        assertFalse(results(result).contains("Mow the lawn"))
        // The backend request must carry the same text as SearchStr.
        assertTrue(BackendStub.received().any { it.contains("mode=searchStreams") && it.contains("SearchStr=paint") })

        var row: View = com.zoho.mail.task.features.todolist.view.shownText(result.binding.recyclerView, "Paint the shed")!!
        // Climbs to the direct child of the result list, the row holding the click listener; the
        // comparison is by identity with that list.
        while (row.parent !== result.binding.recyclerView) row = row.parent as View
        row.performClick()
        until { (shown(main) as? TaskDetailScreen)?.view?.let { it.isShown && shownTexts(it).contains("Paint the shed") } == true }
        assertTrue(shownTexts(shown(main)!!.requireView()).contains("Paint the shed"))
    }

    @Test
    fun searchIsKeptInRecentsAndOfferedAgain() {
        val (main, screen) = openSearch("Fix the gate", "Fix the roof", "Wash the car")
        val result = search(main, screen, "fix")
        until { results(result).containsAll(listOf("Fix the gate", "Fix the roof")) }
        // Kept as a lambda so the count can be taken again after the repeated search.
        val fixSearches = { BackendStub.received().count { it.contains("mode=searchStreams") && it.contains("SearchStr=fix") } }
        val firstRun = fixSearches()
        // Back leaves the results and returns to the same search screen, whose recent searches now
        // list the query.
        main.onBackPressedDispatcher.onBackPressed()
        until { (shown(main) as? AdvancedSearchFragment)?.view?.isShown == true && shownTexts(screen.binding.recentSearchRecycler).contains("fix") }

        val recents = shownTexts(screen.binding.recentSearchRecycler)
        assertTrue(recents.toString(), recents.contains("fix"))
        var row: View = com.zoho.mail.task.features.todolist.view.shownText(screen.binding.recentSearchRecycler, "fix")!!
        // Tapping the recent entry refills the search, and the filter row then runs it.
        row.performClick()
        runFilterRow(screen)
        until { (shown(main) as? AdvancedSearchResultFragment)?.view?.isShown == true }
        val again = shown(main) as AdvancedSearchResultFragment
        until { results(again).containsAll(listOf("Fix the gate", "Fix the roof")) }
        assertFalse(results(again).contains("Wash the car"))
        // The repeated search must reach the backend again, not be served from what was shown
        // before.
        assertTrue(fixSearches() > firstRun)
    }

    @Test
    fun aSearchWordHoldingStartListsEachTaskOnce() {
        val (main, screen) = openSearch("Restart the router")
        val result = search(main, screen, "restart")
        val rows = result.advancedSearchResultAdapter
        var ended = false
        // The listener marks the end only when paging reports no more pages to append and at least
        // one row exists. With the single task "Restart the router", one row is expected; the wait
        // also stops as soon as a second row appears, so a duplicate fails the assertion instead
        // of hanging.
        rows.addLoadStateListener { ended = ended || (it.append.endOfPaginationReached && rows.itemCount > 0) }
        until { ended || rows.itemCount > 1 }

        assertEquals(1, rows.itemCount)
    }

    @Test
    fun emptyQueryRunsNoSearch() {
        val (main, screen) = openSearch("Sweep the porch")
        val searches = { BackendStub.received().count { it.contains("mode=searchStreams") } }
        val before = searches()
        // With an empty box the search key still adds a filter row, but no search request is sent
        // and the screen stays on search.
        screen.binding.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        until { screen.binding.selectedFilterRecycler.adapter?.itemCount == 1 }

        assertTrue(shown(main) is AdvancedSearchFragment)
        assertEquals(before, searches())
    }

    @Test
    fun statusFilterNarrowsTheTextSearch() {
        val (main, screen) = openSearch("Clean the fridge")
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        // A second task is posted with status=3; its title is URL-encoded because it travels in
        // the query string.
        postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&status=3&title=Clean%20the%20oven")
        // The option with id 1004 opens the status sheet looked up next.
        tapOption(screen, 1004)
        // A lookup lambda rather than a fragment, since the sheet is attached later and has to be
        // found afresh on each poll.
        val sheet = sheet<com.zoho.mail.task.features.common.view.ASStatusBottomSheetFragment>(main)
        until { sheet()?.view?.let { shownTexts(it).contains("Closed") } == true }
        var closed: View = com.zoho.mail.task.features.todolist.view.shownText(sheet()!!.requireView(), "Closed")!!
        // Climbs from the Closed text to its row in the sheet's list, the view holding the click
        // listener.
        while (closed.parent !is RecyclerView) closed = closed.parent as View
        closed.performClick()
        // The picked status becomes the single selected filter before any text is added.
        until { screen.selectedFilters.size == 1 }

        val found = searchWithFilter(main, screen, "clean", "Clean the oven")

        assertFalse(found.contains("Clean the fridge"))
        // The request must carry status=3, the value given to the oven task, together with the
        // search text.
        assertTrue(BackendStub.received().any { it.contains("mode=searchStreams") && it.contains("status=3") && it.contains("SearchStr=clean") })
    }

    @Test
    fun priorityFilterNarrowsTheTextSearch() {
        val (main, screen) = openSearch("Call the bank")
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        // The plumber task is created with priority=2; the fridge-like bank task keeps its seeded
        // default.
        postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$zuid&priority=2&title=Call%20the%20plumber")
        tapOption(screen, 1003)
        val sheet = sheet<com.zoho.mail.task.features.creation.view.CreationPriorityBottomsheet>(main)
        until { sheet()?.view?.isShown == true }
        // Picking High closes into one selected filter labelled High, checked next.
        sheet()!!.binding!!.highPriorityOptionRootView.performClick()
        until { screen.selectedFilters.size == 1 }
        assertEquals("High", screen.selectedFilters[0].label)

        val found = searchWithFilter(main, screen, "call", "Call the plumber")

        assertFalse(found.contains("Call the bank"))
        // The High choice is expected to reach the backend as priority=2, the value the matching
        // task was created with.
        assertTrue(BackendStub.received().any { it.contains("mode=searchStreams") && it.contains("priority=2") && it.contains("SearchStr=call") })
    }

    @Test
    fun groupFilterNarrowsTheTextSearchToTheGroup() {
        var groupId = ""
        val (main, screen) = openSearch("Water the lawn") { token ->
            groupId = createGroup(token, "Garden club")
            postAsUser(token, "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$groupId&title=Water%20the%20seedlings")
        }
        tapOption(screen, 4001)
        val sheet = sheet<com.zoho.mail.task.features.creation.view.CreationGroupBottomsheet>(main)
        until { sheet()?.view?.let { shownTexts(it).contains("Garden club") } == true }
        // Unlike the status sheet, the group name's text view itself is tapped without climbing to
        // a row.
        com.zoho.mail.task.features.todolist.view.shownText(sheet()!!.requireView(), "Garden club")!!.performClick()
        until { screen.selectedFilters.size == 1 }
        assertEquals("Garden club", screen.selectedFilters[0].label)

        val found = searchWithFilter(main, screen, "water", "Water the seedlings")

        assertFalse(found.contains("Water the lawn"))
        // The request must name the created group's id along with the text.
        assertTrue(BackendStub.received().any { it.contains("mode=searchStreams") && it.contains("groupId=$groupId") && it.contains("SearchStr=water") })
    }

    /** The assignee sheet lists the members of the user's own group; the picked member narrows the text search. */
    @Test
    fun assigneeFilterNarrowsTheTextSearchToThePickedMember() {
        val (main, screen) = openSearch("Fold the laundry") { token ->
            seedTask(token, AuthManager.getCurrentUser()!!.zuid.toString(), "Fold the towels", SimpleDateFormat("MM/dd/yyyy").format(Date()), "")
        }
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        tapOption(screen, 1001)
        val sheet = sheet<com.zoho.mail.task.features.creation.view.CreationAssigneeBottomSheet>(main)
        // The contact list is awaited with exactly one entry, the signed-in user.
        until { sheet()?.binding?.contactsList?.let { it.isShown && it.childCount == 1 } == true }
        // The member lookup is sent with gid equal to the user's zuid, the same value used as
        // groupId when tasks are posted to the user's own group.
        assertTrue(BackendStub.received().any { it.contains("/streams/groupmembers") && it.contains("gid=$zuid") })
        sheet()!!.binding!!.contactsList.getChildAt(0).performClick()
        until { screen.selectedFilters.size == 1 }
        // The picked assignee filter stores the member's zuid as its description.
        assertEquals(zuid, screen.selectedFilters[0].description)

        val found = searchWithFilter(main, screen, "fold", "Fold the laundry")

        assertFalse(found.contains("Fold the towels"))
        // The search request must carry the picked member's zuid as assignee.
        assertTrue(BackendStub.received().any { it.contains("mode=searchStreams") && it.contains("assignee=$zuid") })
    }

    @Test
    fun clearAllDropsTheChosenFilters() {
        val (main, screen) = openSearch("Dust the shelves")
        screen.binding.searchText.setText("dust")
        screen.binding.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The typed text is committed as one filter row; no search has run yet.
        until { screen.binding.selectedFilterRecycler.adapter?.itemCount == 1 }

        // menu_done, clicked on the activity's menu, drops every selected filter.
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.menu_done)
        // With no filters left, the selected filter list is hidden.
        until { screen.binding.selectedFilterRecycler.visibility == View.GONE }
        assertTrue(screen.selectedFilters.isEmpty())
        assertEquals(0, screen.binding.selectedFilterRecycler.adapter!!.itemCount)
    }
}
