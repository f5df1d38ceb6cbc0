package core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A view of the challenge screen that shows a model of type M and reports to a callback of type C.
 * It inflates its layout, given by getLayoutId, into itself.
 */
public abstract class BaseChallengeView<M, C> extends FrameLayout {

    protected BaseChallengeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // getLayoutId is called from this constructor, before a subclass's own fields are set. It
        // must not depend on any of them.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    public abstract int getLayoutId();
}
