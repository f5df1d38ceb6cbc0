/*
 * Arms one 90-minute timeout per StartStopToken that calls stopWork on the launcher with the value
 * 3, and disarms it on cancel. The map is touched only inside synchronized(lock), while calls to
 * the RunnableScheduler happen outside it.
 */
package app.tasks

import androidx.work.RunnableScheduler
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * Schedules [Runnable]s with a delay, or cancels them. This class is thread safe.
 */
class DelayedTaskScheduler (
    val runnableScheduler: RunnableScheduler,
    val callback: WorkLauncher,
) {
    val timeoutMillis = TimeUnit.MINUTES.toMillis(90)
    val lock = Any()
    val pendingRunnables = LinkedHashMap<StartStopToken, Runnable>()

    fun cancel(token: StartStopToken) {
        val pending = synchronized(lock) { pendingRunnables.remove(token) }
        if (pending != null) {
            runnableScheduler.cancel(pending)
        }
    }

    fun schedule(token: StartStopToken) {
        val runnable = Runnable { callback.stopWork(token, 3) }
        // Scheduling the same token twice replaces its entry, so cancel withdraws only the latest
        // runnable.
        synchronized(lock) { pendingRunnables[token] = runnable }
        runnableScheduler.scheduleWithDelay(timeoutMillis, runnable)
    }
}
