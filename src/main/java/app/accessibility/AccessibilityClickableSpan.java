/*
 * A ClickableSpan that forwards a click to an accessibility node by performing an action on it,
 * with the span's id in the arguments.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {
    public final int spanId;
    @NonNull
    public final AccessibilityNodeInfoCompat nodeInfo;
    public final int originalClickableSpanExtraDataTextIndex;

    public AccessibilityClickableSpan(
            int spanId,
            @NonNull AccessibilityNodeInfoCompat nodeInfo,
            int originalClickableSpanExtraDataTextIndex) {
        this.spanId = spanId;
        this.nodeInfo = nodeInfo;
        this.originalClickableSpanExtraDataTextIndex = originalClickableSpanExtraDataTextIndex;
    }

    @Override
    public final void onClick(@NonNull View view) {
        Bundle arguments = new Bundle();
        arguments.putInt(
                "ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);

        // originalClickableSpanExtraDataTextIndex is passed as the action id. The bundle's
        // ACCESSIBILITY_CLICKABLE_SPAN_ID entry tells the receiver which span was clicked, and the
        // boolean result is ignored.
        nodeInfo.performAction(originalClickableSpanExtraDataTextIndex, arguments);
    }
}
