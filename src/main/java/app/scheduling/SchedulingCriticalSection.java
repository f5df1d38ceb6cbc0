/*
 * Critical section that, when a SynchronizationGuard runs it, casts its three stored objects to a
 * DefaultScheduler, a TransportContext and an EventInternal. It returns whatever
 * DefaultScheduler.a computes from them.
 */
package app.scheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class SchedulingCriticalSection implements SynchronizationGuard.CriticalSection {
    public final Object scheduler;
    public final Object context;
    public final Object event;

    public SchedulingCriticalSection(Object scheduler, Object context, Object event) {
        this.scheduler = scheduler;
        this.context = context;
        this.event = event;
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        DefaultScheduler defaultScheduler = (DefaultScheduler) this.scheduler;
        return DefaultScheduler.a(defaultScheduler, (TransportContext) this.context, (EventInternal) this.event);
    }
}
