/*
 * Lock-based form of the a.b_2 operations. a, b and c each lock the AlertClickListener, compare
 * its listeners, value or waiters field by reference with the expected object, and replace it only
 * on a match, returning whether they did. p and q write a TaskFlowContinuation's next and thread
 * fields directly, without a lock.
 */
package app.future;

public final class SynchronizedAtomicHelper extends a.b_2 {
    public SynchronizedAtomicHelper() {
    }

    @Override
    public final boolean a(AlertClickListener alertClickListener, AnrStatsDao anrStatsDao, AnrStatsDao anrStatsDao2) {
        // The lock is the AlertClickListener itself, so any other code that synchronizes on it is
        // also excluded while the swap runs.
        synchronized (alertClickListener) {
            // This is a reference comparison, not equals, so an equal but distinct object counts
            // as a mismatch and the method returns false.
            if (alertClickListener.listeners != anrStatsDao) {
                return false;
            }
            alertClickListener.listeners = anrStatsDao2;
            return true;
        }
    }

    @Override
    public final boolean b(AlertClickListener alertClickListener, Object obj, Object obj2) {
        synchronized (alertClickListener) {
            if (alertClickListener.value != obj) {
                return false;
            }
            alertClickListener.value = obj2;
            return true;
        }
    }

    @Override
    public final boolean c(AlertClickListener alertClickListener, TaskFlowContinuation taskFlowContinuation,
            TaskFlowContinuation taskFlowContinuation2) {
        synchronized (alertClickListener) {
            if (alertClickListener.waiters != taskFlowContinuation) {
                return false;
            }
            alertClickListener.waiters = taskFlowContinuation2;
            return true;
        }
    }

    @Override
    public final void p(TaskFlowContinuation taskFlowContinuation, TaskFlowContinuation taskFlowContinuation2) {
        taskFlowContinuation.next = taskFlowContinuation2;
    }

    @Override
    public final void q(TaskFlowContinuation taskFlowContinuation, Thread thread) {
        taskFlowContinuation.thread = thread;
    }
}
