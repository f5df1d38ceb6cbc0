/*
 * Controls emoji support on one TextView. applyFilters adds or removes the emoji InputFilter in
 * the view's filter array, and wrapTransformationMethod wraps or unwraps the view's
 * TransformationMethod in EmojiTransformationMethod, both driven by the enabled flag.
 * EmojiEnabledHelper passes calls to EmojiTextHelper only when EmojiCompat is configured;
 * otherwise it returns inputs unchanged and setEnabled just records the flag. The outer class
 * always builds the EmojiEnabledHelper variant.
 */
package emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextViewHelper {
    public final EmojiHelperBase helper;

    public EmojiTextViewHelper(@NonNull TextView textView) {
        this.helper = new EmojiEnabledHelper(textView);
    }

    /**
     * Declares the shared operations; both subclasses override all five of them.
     */
    public static class EmojiHelperBase {
        @NonNull
        public InputFilter[] applyFilters(@NonNull InputFilter[] filters) {
            throw null;
        }

        public boolean isEnabled() {
            throw null;
        }

        public void updateTransformation(boolean useSystemAPI) {
            throw null;
        }

        public void setEnabled(boolean enabled) {
            throw null;
        }

        public TransformationMethod wrapTransformationMethod(TransformationMethod method) {
            throw null;
        }
    }

    public static final class EmojiEnabledHelper extends EmojiHelperBase {
        public final EmojiTextHelper textHelper;

        public EmojiEnabledHelper(TextView view) {
            this.textHelper = new EmojiTextHelper(view);
        }

        @Override
        @NonNull
        public final InputFilter[] applyFilters(@NonNull InputFilter[] filters) {
            // Without a configured EmojiCompat the filters are returned unchanged.
            return !EmojiCompat.isConfigured() ? filters : this.textHelper.applyFilters(filters);
        }

        @Override
        public final boolean isEnabled() {
            return this.textHelper.enabled;
        }

        @Override
        public final void updateTransformation(boolean useSystemAPI) {
            if (!EmojiCompat.isConfigured()) return;
            EmojiTextHelper emojiTextHelper = this.textHelper;
            emojiTextHelper.updateTransformation(useSystemAPI);
        }

        @Override
        public final void setEnabled(boolean z) {
            // When EmojiCompat is not configured only the flag is stored, without touching the
            // view's filters or transformation.
            boolean z2 = EmojiCompat.isConfigured();
            EmojiTextHelper emojiTextHelper = this.textHelper;
            if (!z2) {
                emojiTextHelper.enabled = z;
            } else {
                emojiTextHelper.setEnabled(z);
            }
        }

        @Override
        public final TransformationMethod wrapTransformationMethod(TransformationMethod method) {
            // Without a configured EmojiCompat the method is returned unchanged.
            return !EmojiCompat.isConfigured() ? method : this.textHelper.wrapTransformationMethod(method);
        }
    }

    public static final class EmojiTextHelper extends EmojiHelperBase {
        /**
         * Added to and removed from the view's filters by applyFilters; the enabled branch checks
         * for this exact instance.
         */
        public final EmojiInputFilter emojiFilter;
        public boolean enabled = true;
        public final TextView textView;

        public EmojiTextHelper(TextView view) {
            this.textView = view;
            this.emojiFilter = new EmojiInputFilter(view);
        }

        @Override
        @NonNull
        public final InputFilter[] applyFilters(@NonNull InputFilter[] inputFilterArr) {
            int i = 0;
            // Disabled: removes every EmojiInputFilter, not only this helper's own; for [A, emoji,
            // B] the SparseArray holds index 1 and the result is [A, B].
            if (!this.enabled) {
                SparseArray sparseArray = new SparseArray(1);
                for (int i2 = 0; i2 < inputFilterArr.length; i2++) {
                    InputFilter inputFilter = inputFilterArr[i2];
                    if (inputFilter instanceof EmojiInputFilter) {
                        sparseArray.put(i2, inputFilter);
                    }
                }
                // No emoji filter present, so the same array comes back.
                if (sparseArray.size() == 0) {
                    return inputFilterArr;
                }
                int length = inputFilterArr.length;
                InputFilter[] inputFilterArr2 = new InputFilter[(inputFilterArr.length - sparseArray.size())];
                int i3 = 0;
                while (i < length) {
                    if (sparseArray.indexOfKey(i) < 0) {
                        inputFilterArr2[i3] = inputFilterArr[i];
                        i3++;
                    }
                    i++;
                }
                return inputFilterArr2;
            }
            // Enabled: the array is returned unchanged if this exact filter is already present;
            // another EmojiInputFilter instance does not count.
            int length2 = inputFilterArr.length;
            for (int i4 = 0; i4 < length2; i4++) {
                if (inputFilterArr[i4] == this.emojiFilter) {
                    return inputFilterArr;
                }
            }
            // Appends the filter at the end, so [A, B] becomes [A, B, emojiFilter].
            InputFilter[] inputFilterArr3 = new InputFilter[(inputFilterArr.length + 1)];
            System.arraycopy(inputFilterArr, 0, inputFilterArr3, 0, length2);
            inputFilterArr3[length2] = this.emojiFilter;
            return inputFilterArr3;
        }

        @Override
        public final boolean isEnabled() {
            return this.enabled;
        }

        @Override
        public final void updateTransformation(boolean z) {
            // Only a true argument rewraps the current method; false leaves the view untouched.
            if (z) {
                TextView textView2 = this.textView;
                textView2.setTransformationMethod(wrapTransformationMethod(textView2.getTransformationMethod()));
            }
        }

        @Override
        public final void setEnabled(boolean z) {
            // The flag is set first because both wrapTransformationMethod and applyFilters read
            // it.
            this.enabled = z;
            TextView textView2 = this.textView;
            textView2.setTransformationMethod(wrapTransformationMethod(textView2.getTransformationMethod()));
            textView2.setFilters(applyFilters(textView2.getFilters()));
        }

        @Override
        public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            // Disabled unwraps one EmojiTransformationMethod layer; enabled wraps the method
            // unless it is already an EmojiTransformationMethod or a PasswordTransformationMethod,
            // so password fields are never wrapped.
            return !this.enabled ? transformationMethod instanceof EmojiTransformationMethod ? ((EmojiTransformationMethod) transformationMethod).wrapped : transformationMethod : ((transformationMethod instanceof EmojiTransformationMethod) || (transformationMethod instanceof PasswordTransformationMethod)) ? transformationMethod : new EmojiTransformationMethod(transformationMethod);
        }
    }
}
