/*
 * A Robolectric test navigates straight to pick_group_fragment with groupId set to the signed-in
 * user's zuid, as CopyTask opens it, and waits for DetailMoreGroups to be shown. It then uses the
 * picker's button to open GroupCreationBottomSheet, types a name and saves. The new group must
 * appear in the picker's list and in the groups stream that postAsUser fetches with the token
 * captured by signedInHome.
 */
package com.zoho.mail.task.features.creation.view

import account.flows.AuthManager
import androidx.core.os.bundleOf
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.R
import com.zoho.mail.task.features.raltavan.view.GroupCreationBottomSheet
import com.zoho.mail.task.features.taskdetail.view.DetailMoreGroups
import com.zoho.mail.task.features.todolist.view.postAsUser
import com.zoho.mail.task.features.todolist.view.signedInHome
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BackendStub
import standin.FcmStandIn

/** In the group picker, opened as CopyTask opens it (pick_group_fragment), a group made with its "new group" button is listed there and stored at the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class PickerCreationTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    @Test
    fun groupCreatedWhilePickingIsListed() {
        var token = ""
        val main = signedInHome { token = it }
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        // groupId is the user's own zuid, so the picker opens on the user's personal group.
        main.navController.navigate(R.id.pick_group_fragment, bundleOf("groupId" to zuid))
        val host = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager }
        until { (host().primaryNavigationFragment as? DetailMoreGroups)?.view?.isShown == true }
        val picker = host().primaryNavigationFragment as DetailMoreGroups
        picker.binding.button.performClick()
        // The sheet is used only once its binding exists, since its title and save views come from
        // the binding.
        until { host().fragments.filterIsInstance<GroupCreationBottomSheet>().firstOrNull()?.binding != null }
        val sheet = host().fragments.filterIsInstance<GroupCreationBottomSheet>().first()
        sheet.binding!!.groupTitleEditText.setText("Garden club")
        sheet.binding!!.groupSaveTextView.performClick()
        // The wait needs both the return to the picker's destination and the new group in its
        // list, since saving closes the sheet before the list refreshes.
        until { main.navController.currentDestination?.id == R.id.pick_group_fragment && shownTexts(picker.binding.recycler).contains("Garden club") }

        assertTrue(shownTexts(picker.binding.recycler).toString(), shownTexts(picker.binding.recycler).contains("Garden club"))
        // The backend check uses the token saved by signedInHome's callback.
        assertTrue(postAsUser(token, "/zm/TaskStreamAPI.do?mode=groups").contains("Garden club"))
    }
}
