/*
 * Decorates another TransformationMethod so displayed text also goes through EmojiCompat.
 * getTransformation first applies the wrapped method, which may be null, and then, when
 * EmojiCompat reports load state 1, processes the whole result. Focus changes are forwarded to the
 * wrapped method. In edit mode the text is returned untouched.
 */
package emoji.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.emoji2.text.EmojiCompat;

public final class EmojiTransformationMethod implements TransformationMethod {
    /**
     * May be null; both methods then skip it.
     */
    public final TransformationMethod wrapped;

    public EmojiTransformationMethod(TransformationMethod transformationMethod) {
        this.wrapped = transformationMethod;
    }

    @Override
    public final CharSequence getTransformation(CharSequence charSequence, @NonNull View view) {
        if (view.isInEditMode()) {
            return charSequence;
        }
        TransformationMethod transformationMethod = this.wrapped;
        if (transformationMethod != null) {
            charSequence = transformationMethod.getTransformation(charSequence, view);
        }
        // Any other load state, or a null result, returns the wrapped method's output unprocessed.
        if (charSequence != null && EmojiCompat.get().getLoadState() == 1) {
            EmojiCompat compat = EmojiCompat.get();
            compat.getClass();
            return compat.process(charSequence, 0, charSequence.length());
        }
        return charSequence;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence charSequence, boolean z, int i, Rect rect) {
        TransformationMethod transformationMethod = this.wrapped;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, charSequence, z, i, rect);
        }
    }
}
