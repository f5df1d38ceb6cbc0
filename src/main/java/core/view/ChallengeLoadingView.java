/*
 * Challenge screen variant that shows the loading layout. The three-argument constructor builds
 * the base view and then disables the cancel button if the layout contains one. getLayoutId hands
 * the view to the static resolveLayout, which updates two static counters and returns
 * R.layout.a3ds2_view_challenge_loading. The counters never change which layout is returned.
 */
package core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.concurrent.futures.a_2;

import com.adyen.threeds2.R;

public final class ChallengeLoadingView extends BaseChallengeView<core.model.ChallengeModel, core.callback.ChallengeCallback> {
    private static int layoutCounter;
    private static int layoutSeed = 1;

    public ChallengeLoadingView(Context context) {
        this(context, null);
    }

    public ChallengeLoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ChallengeLoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The lookup runs on this view after the base constructor, and the null check lets layouts
        // without a cancel button pass.
        Button button = (Button) findViewById(R.id.button_cancel);
        if (button != null) {
            button.setEnabled(false);
        }
    }

    @Override
    public final int getLayoutId() {
        return ((Integer) resolveLayout(new Object[]{this}, -1420096395, 1420096395,
                System.identityHashCode(this))).intValue();
    }

    // Returns the loading layout id; the counter arithmetic only updates internal state.
    public static Object resolveLayout(Object[] args, int key, int keyComplement, int identity) {
        ChallengeLoadingView view = (ChallengeLoadingView) args[0];
        int counter = layoutCounter;
        int common = counter & 0x3d;
        // diff is counter XOR 0x3d and carry holds the shared bits shifted left, so diff plus
        // carry equals counter + 61; for example counter 0 gives 61 and counter 100 gives 161 %
        // 128 = 33.
        int diff = (counter | 0x3d) & ~common;
        int carry = common << 1;
        int next = ((diff ^ carry) + ((diff & carry) << 1)) % 128;
        layoutSeed = next;
        int layoutId = R.layout.a3ds2_view_challenge_loading;
        // The first argument equals next XOR 0x33.
        layoutCounter = a_2.x(next & ~0x33 | ~next & 0x33, ~((next & 0x33) << 1), 1, 128);
        return layoutId;
    }
}
