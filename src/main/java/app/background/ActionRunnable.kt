/*
 * Runs one of nineteen unrelated deferred jobs. The job is picked in run by the integer type, and
 * target is cast to whatever that branch works on. The jobs cover RPC timeouts, connection and
 * dispatcher callbacks, reference-queue cleanup, list auto-scrolling, worker execution, LiveData
 * value handoff, database invalidation checks, toolbar menu rebuilds, drawer peeking, wake-lock
 * timeouts and bottom-sheet settling. No state is kept here between runs; everything a branch
 * reads or changes lives in target. Branch 10 delegates its query to collectInvalidatedTables, and
 * branch 7 re-posts this same object each frame until its stop test passes.
 */
package app.background

import appbar.ToolbarActionHost
import autoscroll.AutoScroller
import collect.IntSetBuilder
import common.ProgressBinding
import common.RawQuery
import common.SetUtils
import connection.ActionDispatcher
import connection.Connection
import drag.DragHelper
import events.Event
import menus.PanelMenu
import navdrawer.DrawerDragCallback
import navdrawer.DrawerParams
import refs.TrackedReference
import rpc.RpcCallback
import sheet.SettlingTracker
import sqlite.FrameworkHelper
import toolbar.ToolbarBinding
import wakelock.WakeLockHolder
import widget.DrawableStateView

import androidx.lifecycle.LiveData
import androidx.room.InvalidationTracker
import androidx.viewpager.widget.ViewPager
import androidx.work.Worker

import com.bumptech.glide.RequestManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout

import java.io.IOException
import java.lang.ref.ReferenceQueue

import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.Toolbar

/**
 * type selects the branch: 0 to 17 each have their own, and any other value takes the bottom-sheet
 * settling branch. target is cast without a check, so a mismatched type and target pair throws
 * ClassCastException when run executes.
 */
class ActionRunnable(val type: Int, val target: Any) : Runnable {

    // Reads the ids of the tables marked as invalidated and, if there are any, runs the cleanup statement.
    fun collectInvalidatedTables(): IntSetBuilder {
        // The only caller in this class is branch 10, which runs this inside a non-exclusive
        // transaction that is committed only if this returns normally.
        val tracker = target as InvalidationTracker
        val ids = IntSetBuilder()
        // Column 0 of each matching row is read as an int, and use closes the cursor even if
        // reading throws.
        tracker.a.query(RawQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;")).use { cursor ->
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0))
            }
        }
        val result = SetUtils.build(ids)
        if (!result.backing.isEmpty()) {
            checkNotNull(tracker.h)
            val statement = requireNotNull(tracker.h)
            statement.executeUpdateDelete()
        }
        return result
    }

    override fun run() {
        when (type) {
            // Fails the callback with a TIMEOUT IOException; the warning is logged only when
            // trySetException reports that it took effect.
            0 -> {
                val e = IOException("TIMEOUT")
                if ((target as RpcCallback).trySetException(e)) {
                    Log.w("Rpc", "No response")
                }
            }
            1 -> (target as Connection).runPending()
            2 -> {
                val client = ((target as ToolbarBinding).source as Connection).client
                client.disconnect(client.javaClass.name + " disconnecting because it was signed out.")
            }
            3 -> (target as ActionDispatcher).listener.onEvent(Event(4))
            // Clicks the view reached through c.g, then jumps its drawables to their current state
            // so no state-change animation plays.
            4 -> with((target as TextInputLayout).c.g) {
                performClick()
                jumpDrawablesToCurrentState()
            }
            5 -> {
                val t = target as ProgressBinding
                // This returns only on interrupt. Each reference taken from the queue goes to
                // cleanup. An interrupt restores the thread's flag and polling stops.
                while (true) {
                    try {
                        while (true) {
                            t.cleanup((t.queue as ReferenceQueue<*>).remove() as TrackedReference)
                        }
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
            6 -> {
                val t = target as ViewPager
                t.setScrollState(0)
                t.p()
            }
            7 -> {
                // Runs once per animation frame while animating is true; when it is false the
                // runnable does nothing and is not re-posted.
                val t = target as AutoScroller
                if (t.animating) {
                    val a0 = t.scroller
                    // On the first frame after a reset, the start and delta clocks are set to now
                    // and stopTime to -1. This means the ramp-down stop test below cannot pass
                    // until stopTime becomes positive.
                    if (t.needsReset) {
                        t.needsReset = false
                        val startTime = AnimationUtils.currentAnimationTimeMillis()
                        a0.startTime = startTime
                        a0.stopTime = -1L
                        a0.deltaTime = startTime
                        a0.stopValue = 0.5f
                    }
                    // Scrolling stops once the ramp-down period after stopTime has passed or
                    // shouldAnimate returns false; clearing animating also ends the re-posting.
                    if (a0.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > a0.stopTime + a0.effectiveRampDown || !t.shouldAnimate()) {
                        t.animating = false
                    } else {
                        val view = t.targetView
                        // A cancel MotionEvent is sent to the target view only when needsCancel is
                        // set, and the flag is cleared first, so the view sees its gesture
                        // cancelled once per request.
                        if (t.needsCancel) {
                            t.needsCancel = false
                            val current = SystemClock.uptimeMillis()
                            val event = MotionEvent.obtain(current, current, 3, 0.0f, 0.0f, 0)
                            view.onTouchEvent(event)
                            event.recycle()
                        }
                        if (a0.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentTime = AnimationUtils.currentAnimationTimeMillis()
                        val currentValue = a0.getValueAt(currentTime)
                        // deltaTime is moved to now on every frame, so elapsed is the time since
                        // the previous frame. The factor 4v - 4v² is 0 at v = 0 and v = 1 and
                        // peaks at 1 when v = 0.5. For example, 16 ms, v = 0.5 and targetVelocity
                        // 0.5 give 16 × 1 × 0.5 = 8 pixels, truncated toward zero by toInt.
                        val elapsed = currentTime - a0.deltaTime
                        a0.deltaTime = currentTime
                        val delta = (elapsed * (currentValue * 4.0f + -4.0f * currentValue * currentValue) * a0.targetVelocity).toInt()
                        t.listView.scrollListBy(delta)
                        // Re-posting this object is what keeps the scroll loop running on the next
                        // frame.
                        view.postOnAnimation(this)
                    }
                }
            }
            8 -> {
                val worker = target as Worker
                // Whatever worker.f returns or throws is stored in worker.e, so an exception from
                // f is delivered through e instead of escaping run.
                try {
                    val result = worker.f()
                    worker.e.set(result)
                } catch (t: Throwable) {
                    worker.e.setException(t)
                }
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val liveData = target as LiveData<Any?>
                // f is read and replaced with LiveData.k in one block under a's monitor, so a
                // value stored in f is handed on by only one run of this branch. setValue is
                // called after the lock is released.
                val pending = synchronized(liveData.a) {
                    val value = liveData.f
                    liveData.f = LiveData.k
                    value
                }
                liveData.setValue(pending)
            }
            10 -> {
                val tracker = target as InvalidationTracker
                // The close lock is held across the checks and the query; the early return below
                // still passes through finally, so it is always unlocked.
                val lock = tracker.a.`getCloseLock$room_runtime_release`()
                lock.lock()
                val invalidated: Set<Int> = try {
                    // Three things must hold: c() is true, f is switched from true to false by
                    // this run, and a is not in a transaction. compareAndSet lets only one
                    // concurrent run consume a set f.
                    if (tracker.c() && tracker.f.compareAndSet(true, false) && !tracker.a.inTransaction()) {
                        val db = (tracker.a.openHelper as FrameworkHelper).writableDatabase
                        db.beginTransactionNonExclusive()
                        try {
                            val tables = collectInvalidatedTables()
                            db.setTransactionSuccessful()
                            tables
                        } finally {
                            db.endTransaction()
                        }
                    } else {
                        return
                    }
                } catch (e: IllegalStateException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    emptySet()
                } catch (e: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    emptySet()
                } finally {
                    lock.unlock()
                }
                // Observers are called outside the close lock but under k's monitor, and each
                // receives the same set.
                if (!invalidated.isEmpty()) {
                    synchronized(tracker.k) {
                        val iterator = tracker.k.iterator()
                        while (iterator.hasNext()) {
                            ((iterator.next() as Map.Entry<*, *>).value as InvalidationTracker.ObserverWrapper).a(invalidated)
                        }
                    }
                }
            }
            11 -> {
                val manager = target as RequestManager
                manager.c.addListener(manager)
            }
            12 -> {
                val bar = target as ToolbarActionHost
                val callback = bar.windowCallback
                val n = bar.menu
                val menuImpl = if (n is PanelMenu) n else null

                // When the menu is a PanelMenu, item-change dispatch is paused during the rebuild
                // and restarted in finally, even if a callback throws. For other menu types
                // nothing is paused.
                menuImpl?.stopDispatchingItemsChanged()
                try {
                    n.clear()

                    // Because || short-circuits, onPreparePanel is skipped when onCreatePanelMenu
                    // returns false. A false from either call leaves the menu empty.
                    if (!callback.onCreatePanelMenu(0, n) || !callback.onPreparePanel(0, null, n)) {
                        n.clear()
                    }
                } finally {
                    menuImpl?.startDispatchingItemsChanged()
                }
            }
            13 -> (target as DragHelper).setDragState(0)
            14 -> with(target as DrawerDragCallback) {
                // The drawer on the side given by gravity (3 is left, 5 is right) is pulled out by
                // edgeSize pixels. For the left side the target left edge is -width + edgeSize, so
                // width 300 and edge 20 give -280. For the right side it is the parent width minus
                // edgeSize, so 1080 - 20 gives 1060.
                val peekOffset: Int = dragger.edgeSize
                val isLeftDrawerGravity: Boolean = gravity == 3
                val openedView: View?
                val childLeft: Int
                if (isLeftDrawerGravity) {
                    openedView = drawer.findDrawerWithGravity(3)
                    childLeft = (if (openedView != null) -openedView.width else 0) + peekOffset
                } else {
                    openedView = drawer.findDrawerWithGravity(5)
                    childLeft = drawer.width - peekOffset
                }

                // The drawer only slides while it is more hidden than the peek position and its
                // lock mode is 0. For example, an open left drawer has left 0, which is not below
                // -280, so it is not pulled back.
                if (openedView != null && (isLeftDrawerGravity && openedView.left < childLeft || !isLeftDrawerGravity && openedView.left > childLeft) && drawer.getDrawerLockMode(openedView) == 0) {
                    val ex = openedView.layoutParams as DrawerParams

                    dragger.smoothSlideViewTo(openedView, childLeft, openedView.top)

                    ex.isPeeking = true
                    drawer.invalidate()
                    // The drawer on the opposite side is closed, so only one drawer peeks.
                    val source = drawer.findDrawerWithGravity(if (gravity == 3) 5 else 3)
                    if (source != null) {
                        drawer.closeDrawer(source)
                    }

                    // Every child receives the same cancel event, sent only while u is false; u is
                    // then set true, so later runs skip this step.
                    if (!drawer.u) {
                        val now = SystemClock.uptimeMillis()
                        val cancelEvent = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0)
                        for (i in 0 until drawer.childCount) {
                            drawer.getChildAt(i).dispatchTouchEvent(cancelEvent)
                        }
                        cancelEvent.recycle()
                        drawer.u = true
                    }
                }
            }
            15 -> (target as WakeLockHolder).let {
                // Under the lock, references are cleared first. If the wake lock is still held,
                // refCount is forced to 1, so the single release call is made with a count of one
                // however many holds were outstanding.
                synchronized(it.lock) {
                    if (it.isHeld()) {
                        Log.e("WakeLock", "${it.tag} ** IS FORCE-RELEASED ON TIMEOUT **")
                        it.clearReferences()
                        if (it.isHeld()) {
                            it.refCount = 1
                            it.release()
                        }
                    }
                }
            }
            16 -> (target as DrawableStateView).let {
                // pendingRunnable is cleared before drawableStateChanged runs, marking that
                // nothing is pending.
                it.pendingRunnable = null
                it.drawableStateChanged()
            }
            17 -> (target as Toolbar).w()
            else -> (target as SettlingTracker).let {
                // posted is cleared first. If continueSettling on M reports more movement,
                // continueSettlingToState is called again with the same target. Otherwise, when L
                // is 2, targetState is passed to N.
                it.posted = false
                val a0 = it.behavior as BottomSheetBehavior<*>
                val dragHelper = a0.M
                if (dragHelper != null && dragHelper.continueSettling()) {
                    it.continueSettlingToState(it.targetState)
                } else if (a0.L == 2) {
                    a0.N(it.targetState)
                }
            }
        }
    }
}
