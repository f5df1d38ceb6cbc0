// Stand-in for androidx.activity.BackEventCompat (activity 1.8+), a back gesture's progress event.
// The activity version that links here (1.2.4; 1.8 needs core >= 1.9) has no such class.
package androidx.activity;

public final class BackEventCompat {
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;

    public BackEventCompat(float touchX, float touchY, float progress, int swipeEdge) {
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }
}
