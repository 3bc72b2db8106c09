package com.zoho.mail.task.features.widgets

import account.flows.AuthManager
import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RemoteViews
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.platform.app.InstrumentationRegistry
import app.network.client.seedTask
import app.network.client.signIn
import app.network.client.shownTexts
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import com.zoho.mail.task.features.todolist.view.signedInHome
import com.zoho.mail.task.features.widgets.service.TodayListWidgetService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import standin.AccountsStub
import standin.BackendStub
import standin.FcmStandIn
import util.ViewUtils

/** The launcher (played here) places the Today widget, configures it, shows its rows, taps a row and refresh, removes it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class WidgetTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /**
     * JUnit makes a new instance per test, so the manager, the provider component and the host
     * thread are created fresh for each test.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(context)
    private val provider = ComponentName(context, TodayListWidget::class.java)
    private val hostThread = Executors.newSingleThreadExecutor()
    /**
     * Formats the day offset days from now as MM/dd/yyyy; for example, -2 gives the date two days
     * ago. 86400000 ms is one day, and the Long literal keeps offset * 86400000L out of Int
     * arithmetic.
     */
    private fun day(offset: Int) = SimpleDateFormat("MM/dd/yyyy").format(Date(System.currentTimeMillis() + offset * 86400000L))

    /** The launcher binds widget id to the provider and opens the configure screen, where the user picks list and mode and saves. */
    private fun placeWidget(widgetId: Int, delayed: Boolean, compact: Boolean): Activity {
        // Registers the id with this provider in the shadow manager, so that getViewFor and the
        // broadcasts can reach the widget later.
        shadowOf(manager).bindAppWidgetId(widgetId, provider)
        val configure = Robolectric.buildActivity(WidgetConfigurationActivity::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get()
        // Chooses the Delayed or the Today list by clicking its radio button.
        configure.findViewById<RadioButton>(if (delayed) R.id.delayed_radio else R.id.today_radio)!!.performClick()
        // The compact choice is set on the switch directly, without a click.
        configure.findViewById<SwitchCompat>(R.id.slide_button)!!.isChecked = compact
        shadowOf(configure).clickMenuItem(R.id.action_save)
        // Waiting for the activity to finish orders every later step after the save.
        until { configure.isFinishing }
        return configure
    }

    /** The system's periodic update broadcast for the placed widgets. */
    private fun update(vararg widgetIds: Int) =
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds))

    /** The host asks the widget's service for its rows, off the main thread as a host does. */
    private fun rows(widgetId: Int): List<RemoteViews> {
        // The factory gets the same intent, which carries the widget id.
        val intent = Intent(context, TodayListWidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        // Only onCreate is run on the service before it is asked for the factory; the factory's
        // own lifecycle is driven below.
        val factory = Robolectric.buildService(TodayListWidgetService::class.java, intent).create().get().onGetViewFactory(intent)
        // get() blocks the test until onCreate, onDataSetChanged and every getViewAt call have run
        // on hostThread.
        return hostThread.submit<List<RemoteViews>> {
            factory.onCreate()
            // count is read after onDataSetChanged, so an empty load gives an empty list.
            factory.onDataSetChanged()
            (0 until factory.count).map { factory.getViewAt(it) }
        }.get()
    }

    /**
     * Inflates the row into a throwaway FrameLayout and reads its title text.
     */
    private fun title(row: RemoteViews) = row.apply(context, FrameLayout(context)).findViewById<TextView>(R.id.task_title)!!.text.toString()

    /**
     * The view the shadow manager built from the widget's latest RemoteViews.
     */
    private fun widgetView(widgetId: Int): View = shadowOf(manager).getViewFor(widgetId)

    /** Signs email in through the program's accounts SDK; gives the token. */
    private fun signedIn(email: String): String {
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        val background = Executors.newSingleThreadExecutor()
        // signIn works on its own executor, which is shut down once the token is returned.
        return signIn(AuthManager.authSDK, background, email).also { background.shutdown() }
    }

    @Test
    fun todayWidgetShowsTodaysTasksAndARowOpensTheTask() {
        // Two tasks are due today and one two days ago.
        val main = signedInHome { token ->
            val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
            seedTask(token, zuid, "Water the plants", day(0))
            seedTask(token, zuid, "Buy stamps", day(0))
            seedTask(token, zuid, "Return the drill", day(-2))
        }
        // delayed = false picks the Today list, so the task due two days ago must not appear.
        val configure = placeWidget(7, delayed = false, compact = false)
        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)
        update(7)
        // Polls the factory until it returns exactly the two tasks due today.
        until { rows(7).size == 2 }

        // The titles are sorted, so their order in the widget is not part of the check.
        assertEquals(listOf("Buy stamps", "Water the plants"), rows(7).map(::title).sorted())
        assertTrue(BackendStub.received().any { it.contains("getTasksSortedByDueDate") && it.contains("mode=today") })
        assertEquals(context.getString(R.string.common_tasks_due_today), widgetView(7).findViewById<TextView>(R.id.widgetTitle)!!.text.toString())

        // The host fills the list's template with the tapped row's fill-in intent.
        val row = rows(7).first { title(it) == "Water the plants" }
        // Reads the row's fill-in intent by reflection. Only an action with an mResponse field can
        // supply one, and firstNotNullOf throws if no action does.
        val fillIn = ReflectionHelpers.getField<List<Any>>(row, "mActions").firstNotNullOf { action ->
            if (action.javaClass.declaredFields.none { it.name == "mResponse" }) null
            else ReflectionHelpers.getField<Intent?>(ReflectionHelpers.getField<Any>(action, "mResponse"), "mFillIntent")
        }
        // The template PendingIntent for list clicks is read from the list view's tag.
        val template = widgetView(7).findViewById<ListView>(R.id.widget_task_list)!!.tag as PendingIntent
        // Copies the template's saved intent and merges the row's fill-in into it; with flags 0,
        // fields already set in the template are kept.
        val tap = Intent(shadowOf(template).savedIntent).apply { fillIn(fillIn, 0) }
        // Delivers the tap to the running main activity through onNewIntent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, tap)
        val shown = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment }
        // Waits until the detail screen is current, attached and shown, and lists the tapped task.
        until { shown() is TaskDetailScreen && shown()!!.view?.isShown == true && shownTexts(shown()!!.requireView()).contains("Water the plants") }
        assertTrue(shownTexts(shown()!!.requireView()).contains("Water the plants"))
    }

    @Test
    fun refreshBringsTheServersNewTasks() {
        val token = signedIn("refresh@example.com")
        placeWidget(8, delayed = false, compact = true)
        // Nothing has been seeded for this user yet, so the widget starts with zero rows.
        assertEquals(0, rows(8).size)
        // The task is added at the server only after the widget is placed, so only a refresh can
        // bring it in.
        seedTask(token, AuthManager.getCurrentUser()!!.zuid.toString(), "Renew the passport", day(0))

        // Clicking refresh in the host's view of the widget fires the widget's click intent.
        widgetView(8).findViewById<View>(R.id.refreshButton)!!.performClick()
        until { rows(8).map(::title) == listOf("Renew the passport") }
        assertEquals(listOf("Renew the passport"), rows(8).map(::title))
    }

    @Test
    fun refreshWhileOfflineOnlyTellsTheUser() {
        signedIn("offline@example.com")
        placeWidget(10, delayed = false, compact = true)
        // With no active network, the device looks offline.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        widgetView(10).findViewById<View>(R.id.refreshButton)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(context.getString(R.string.offline_mode_notice), ShadowToast.getTextOfLatestToast())
        assertFalse(BackendStub.received().any { it.contains("getTasksSortedByDueDate") && it.contains(AuthManager.getCurrentUser()!!.zuid.toString()) })
    }

    @Test
    fun aRemovedWidgetDropsItsSettings() {
        signedIn("removed@example.com")
        placeWidget(9, delayed = true, compact = false)
        // Saving stores the widget's settings in the app preferences under keys ending in its id.
        assertTrue(ViewUtils.getPreferences(context)!!.contains("appwidget_9"))

        // The deleted broadcast carries the single id 9 as EXTRA_APPWIDGET_ID.
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9))
        // Waits for one key to go, then checks the other two, so all three keys for widget 9 must
        // be removed.
        until { !ViewUtils.getPreferences(context)!!.contains("view_mode_9") }
        assertFalse(ViewUtils.getPreferences(context)!!.contains("appwidget_9"))
        assertFalse(ViewUtils.getPreferences(context)!!.contains("view_id_9"))
    }
}
