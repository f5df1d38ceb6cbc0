package app.tasks

import androidx.work.impl.c_2
import androidx.work.impl.n_2
import androidx.work.impl.u_2

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * Schedules [Runnable]s with a delay, or cancels them. This class is thread safe.
 */
class DelayedTaskScheduler (
    val runnableScheduler: c_2,
    val callback: u_2,
) {
    /**
     * 90 minutes, which is 5,400,000 ms.
     */
    val timeoutMillis = TimeUnit.MINUTES.toMillis(90)
    val lock = Any()
    val pendingRunnables = LinkedHashMap<n_2, Runnable>()

    /**
     * An unknown or already removed token does nothing. The runnable is unscheduled outside the
     * lock.
     */
    fun cancel(token: n_2) {
        val pending = synchronized(lock) { pendingRunnables.remove(token) }
        if (pending != null) {
            runnableScheduler.a(pending)
        }
    }

    fun schedule(token: n_2) {
        val runnable = RunnableDispatcher(0, this, token)
        // The runnable goes into the map before it is handed to runnableScheduler, so a cancel for
        // this token made afterwards can find it. Scheduling the same token again replaces the
        // stored runnable.
        synchronized(lock) { pendingRunnables[token] = runnable }
        runnableScheduler.b(runnable, timeoutMillis)
    }
}
