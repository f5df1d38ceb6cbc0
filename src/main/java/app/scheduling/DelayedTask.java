/*
 * Runnable with four untyped slots whose meaning depends on mode; they are cast only when run
 * executes. In mode 0, target is a DefaultScheduler that schedules event for context, reporting to
 * callback. In the other branch, target is a list of WorkManager schedulers, context a
 * WorkGenerationalId, callback the Configuration and event the WorkDatabase, which are handed to
 * Schedulers.schedule. Slots that don't match the chosen branch's types throw ClassCastException
 * at run time.
 */
package app.scheduling;

import androidx.work.Configuration;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import java.util.Iterator;
import java.util.List;

public final class DelayedTask implements Runnable {

    /**
     * Any value other than 0 selects the WorkManager branch.
     */
    public final int mode;
    public final Object target;
    public final Object context;
    public final Object callback;
    public final Object event;

    public DelayedTask(Object target, Object context, Object callback, Object event, int mode) {
        this.mode = mode;
        this.target = target;
        this.context = context;
        this.callback = callback;
        this.event = event;
    }

    // Mode 0 schedules a transport event; any other mode cancels the work on every scheduler and reschedules.
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                TransportContext transportContext = (TransportContext) this.context;
                TransportScheduleCallback transportScheduleCallback = (TransportScheduleCallback) this.callback;
                EventInternal eventInternal = (EventInternal) this.event;
                ((DefaultScheduler) this.target).schedule(transportContext, eventInternal, transportScheduleCallback);
                return;
            default:
                // Cancelling by work spec id comes first, so every scheduler in the list has
                // dropped that spec before Schedulers.schedule passes work to the same list.
                Iterator it = ((List) this.target).iterator();
                while (it.hasNext()) {
                    ((Scheduler) it.next()).cancel(((WorkGenerationalId) this.context).getWorkSpecId());
                }
                Schedulers.schedule((Configuration) this.callback, (WorkDatabase) this.event, (List) this.target);
                return;
        }
    }
}
