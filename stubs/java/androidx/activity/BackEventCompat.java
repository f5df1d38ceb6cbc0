// Stand-in for androidx.activity.BackEventCompat (activity 1.8+), a back gesture's progress event.
// The activity version that links here (1.2.4; 1.8 needs core >= 1.9) has no such class, and the
// code only passes the type along.
package androidx.activity;

public final class BackEventCompat {
}
