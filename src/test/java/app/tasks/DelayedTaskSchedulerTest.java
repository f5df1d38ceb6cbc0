/*
 * Checks DelayedTaskScheduler under Robolectric's main looper. Two tokens are scheduled and one is
 * cancelled. Only the kept token reaches the launcher's stopWork, after a delay of more than 89
 * minutes and at most 90.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.WorkerParameters;
import androidx.work.impl.DefaultRunnableScheduler;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncher;
import androidx.work.impl.model.WorkGenerationalId;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DelayedTaskSchedulerTest {

    @Test
    public void runsAfterTheDelayUnlessCancelled() {
        List<String> stopped = new ArrayList<>();
        // The launcher records only stopWork calls, as workSpecId:reason, so the list shows which
        // token was stopped and with what reason.
        WorkLauncher launcher = new WorkLauncher() {
            @Override
            public void startWork(StartStopToken token, WorkerParameters.RuntimeExtras extras) {
            }

            @Override
            public void stopWork(StartStopToken token, int reason) {
                stopped.add(token.getId().getWorkSpecId() + ":" + reason);
            }
        };
        DelayedTaskScheduler scheduler = new DelayedTaskScheduler(new DefaultRunnableScheduler(), launcher);
        StartStopToken kept = new StartStopToken(new WorkGenerationalId("kept", 0));
        StartStopToken cancelled = new StartStopToken(new WorkGenerationalId("cancelled", 0));

        scheduler.schedule(kept);
        scheduler.schedule(cancelled);
        scheduler.cancel(cancelled);
        // Nothing has run after 89 minutes, so the delay is longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(89));
        assertTrue(stopped.isEmpty());

        // One more minute passes the delay. Only kept is stopped, with reason 3, which shows that
        // cancel removed the other token's pending run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(List.of("kept:3"), stopped);
    }
}
