package com.zoho.mail.task.features.raltavan.view

import androidx.core.view.GravityCompat
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.net.HttpURLConnection
import java.net.URL
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** G1, G5: groups and tags made from the drawer's "add" buttons are listed in the drawer and stored at the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class GroupsAndTagsTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    private inline fun <reified T> sheet(main: MainActivity): T? =
        main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    @Test
    fun aGroupAddedFromTheDrawerIsListedAndAnEmptyNameIsRefused() {
        var token = ""
        val main = signedInHome { token = it }
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        main.binding.navDrawer.folderSection.addButton.performClick()
        until { sheet<GroupCreationBottomSheet>(main)?.binding != null }
        val creation = sheet<GroupCreationBottomSheet>(main)!!
        creation.binding!!.groupSaveTextView.performClick()
        assertEquals("Page title is needed!", creation.binding!!.groupTitleEditText.error?.toString())

        creation.binding!!.groupTitleEditText.setText("Book club")
        creation.binding!!.groupSaveTextView.performClick()
        val groups = main.binding.navDrawer.folderSection.recyclerView
        until { shownTexts(groups).contains("Book club") }

        assertTrue(shownTexts(groups).toString(), shownTexts(groups).contains("Book club"))
        assertTrue(postAsUser(token, "/zm/TaskStreamAPI.do?mode=groups").contains("Book club"))
    }

    @Test
    fun aTagAddedFromTheDrawerIsListedWithItsColour() {
        var token = ""
        val main = signedInHome { token = it }
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        main.binding.navDrawer.tagSection.addButton.performClick()
        until { sheet<TagCreationBottomSheet>(main)?.binding?.tagRecyclerView?.findViewHolderForAdapterPosition(17) != null }
        val creation = sheet<TagCreationBottomSheet>(main)!!
        creation.binding!!.tagRecyclerView.findViewHolderForAdapterPosition(17)!!.itemView.performClick()
        creation.binding!!.tagNameEditText.setText("Urgent")
        creation.binding!!.tagSaveTextView.performClick()
        val tags = main.binding.navDrawer.tagSection.recyclerView
        until { shownTexts(tags).contains("Urgent") }

        assertTrue(shownTexts(tags).toString(), shownTexts(tags).contains("Urgent"))
        val list = URL(BackendStub.baseUrl() + "/api/v1/tasks/tags").openConnection() as HttpURLConnection
        list.setRequestProperty("Authorization", "Zoho-oauthtoken $token")
        assertTrue(list.inputStream.bufferedReader().readText().contains("\"tagName\":\"Urgent\",\"tagColor\":\"#CE232C\""))
    }
}
