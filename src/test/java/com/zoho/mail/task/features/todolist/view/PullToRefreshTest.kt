/*
 * Checks that pulling down the home list, and the board view, reloads it, so a task seeded after
 * the screen opened appears. pull sends a touch drag to a SwipeRefreshLayout and runs a second of
 * main-looper work. It then ends the spinner's animation by calling onAnimationEnd through
 * reflection. Each test seeds one task, opens the screen on it, seeds a second one, pulls, and
 * waits for the second title.
 */
package com.zoho.mail.task.features.todolist.view

import account.flows.AuthManager
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.client.homeList
import app.network.client.openHomeList
import app.network.client.seedTask
import app.network.client.shownTexts
import app.network.client.signInAtStandIn
import app.network.client.startStandIns
import app.network.client.until
import com.zoho.mail.task.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.BackendStub
import standin.FcmStandIn

/** Pulling the home list or its board down reloads it, so a task another client added shows (the spinner animation, ended on a drawn frame, is ended by hand). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class PullToRefreshTest {

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()
    }

    /** Pulls the refresh layout down by touch and ends its spinner's animation. */
    private fun pull(swipe: SwipeRefreshLayout) {
        // All events share downTime time. The finger goes down at y 10 and moves 40 pixels a step
        // for 20 steps, to y 810 at time plus 200 ms. It lifts there at time plus 300 ms, so the
        // pull covers 800 pixels.
        val time = SystemClock.uptimeMillis()
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 10f, 0))
        for (step in 1..20) swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 100f, 10f + step * 40f, 0))
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, 100f, 810f, 0))
        // Runs main-looper work due within the next second, letting the refresh the pull started
        // proceed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The spinner is taken as the first child that is not the RecyclerView. getMethod finds
        // only public methods and throws NoSuchMethodException if onAnimationEnd is absent.
        val spinner = (0 until swipe.childCount).map { swipe.getChildAt(it) }.first { it !is RecyclerView }
        spinner.javaClass.getMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    @Test
    fun pullingDownShowsNewTasks() {
        val token = signInAtStandIn()
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        val today = SimpleDateFormat("MM/dd/yyyy").format(Date())
        seedTask(token, zuid, "Pay rent", today)
        val main = openHomeList("Pay rent").get()
        // "Buy milk" is seeded after the list has loaded, so only a reload can bring it in.
        seedTask(token, zuid, "Buy milk", today)

        // On the home list the SwipeRefreshLayout has id progress_view; findViewById throws
        // ClassCastException if that view is of another type.
        pull(main.findViewById(R.id.progress_view)!!)
        until { shownTexts(homeList(main)!!).contains("Buy milk") }

        assertTrue(shownTexts(homeList(main)!!).containsAll(listOf("Pay rent", "Buy milk")))
    }

    @Test
    fun pullingTheBoardDownShowsNewTasks() {
        val token = signInAtStandIn()
        val zuid = AuthManager.getCurrentUser()!!.zuid.toString()
        val today = SimpleDateFormat("MM/dd/yyyy").format(Date())
        seedTask(token, zuid, "Water the ferns", today)
        val main = openHomeList("Water the ferns").get()
        // The filter tab's first chip switches to the board, a RecyclerView with id status_text,
        // which must show the seeded task before the second one is added.
        shadowOf(main).clickMenuItem(R.id.filterTab)
        val chips = main.findViewById<RecyclerView>(R.id.filter_recycler_view)!!
        until { chips.findViewHolderForAdapterPosition(0) != null }
        chips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val board = main.findViewById<RecyclerView>(R.id.status_text)!!
        until { shownTexts(board).contains("Water the ferns") }
        seedTask(token, zuid, "Feed the cat", today)

        // On the board the SwipeRefreshLayout has id recycler_view and is pulled the same way.
        pull(main.findViewById(R.id.recycler_view)!!)
        until { shownTexts(board).contains("Feed the cat") }

        assertTrue(shownTexts(board).containsAll(listOf("Water the ferns", "Feed the cat")))
    }
}
