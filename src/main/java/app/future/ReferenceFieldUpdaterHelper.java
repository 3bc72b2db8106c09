/*
 * Lock-free form of the a.b_2 operations. Each one acts on a single field through the
 * AtomicReferenceFieldUpdater given for it. a, b and c compare-and-set through the listeners,
 * value and waiters updaters on an AlertClickListener and report whether the swap took place. p
 * and q write a TaskFlowContinuation's next link and thread with lazySet. The constructor's
 * argument order decides which updater each operation uses: waiter thread, waiter next, waiters,
 * listeners, then value.
 */
package app.future;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ReferenceFieldUpdaterHelper extends a.b_2 {
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;
    public final AtomicReferenceFieldUpdater waiterNextUpdater;
    public final AtomicReferenceFieldUpdater waiterThreadUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;

    public ReferenceFieldUpdaterHelper(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater,
                                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2,
                                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3,
                                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater4,
                                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater5) {
        this.waiterThreadUpdater = atomicReferenceFieldUpdater;
        this.waiterNextUpdater = atomicReferenceFieldUpdater2;
        this.waitersUpdater = atomicReferenceFieldUpdater3;
        this.listenersUpdater = atomicReferenceFieldUpdater4;
        this.valueUpdater = atomicReferenceFieldUpdater5;
    }

    @Override
    public final boolean a(AlertClickListener alertClickListener, AnrStatsDao anrStatsDao,
            AnrStatsDao anrStatsDao2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        // Retries while the field still holds the expected reference after a failed compareAndSet,
        // so false comes back only once the field actually holds something else.
        do {
            atomicReferenceFieldUpdater = this.listenersUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(alertClickListener, anrStatsDao, anrStatsDao2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(alertClickListener) == anrStatsDao);
        return false;
    }

    @Override
    public final boolean b(AlertClickListener alertClickListener, Object obj, Object obj2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            // Same retry rule as in a, applied through the value updater.
            atomicReferenceFieldUpdater = this.valueUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(alertClickListener, obj, obj2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(alertClickListener) == obj);
        return false;
    }

    @Override
    public final boolean c(AlertClickListener alertClickListener, TaskFlowContinuation taskFlowContinuation,
            TaskFlowContinuation taskFlowContinuation2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            // Same retry rule as in a, applied through the waiters updater.
            atomicReferenceFieldUpdater = this.waitersUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(alertClickListener, taskFlowContinuation, taskFlowContinuation2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(alertClickListener) == taskFlowContinuation);
        return false;
    }

    @Override
    public final void p(TaskFlowContinuation taskFlowContinuation, TaskFlowContinuation taskFlowContinuation2) {
        // lazySet is an ordered write without a full fence, so other threads may see the new link
        // only later.
        this.waiterNextUpdater.lazySet(taskFlowContinuation, taskFlowContinuation2);
    }

    @Override
    public final void q(TaskFlowContinuation taskFlowContinuation, Thread thread) {
        // Same lazySet ordering as in p, applied to the waiter's thread.
        this.waiterThreadUpdater.lazySet(taskFlowContinuation, thread);
    }
}
