package emoji.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

/**
 * Input filter that EmojiTextViewHelper puts on a TextView: new text gets its emoji spans as it
 * is set. While EmojiCompat is still loading, the text is kept as it is and processed once
 * loading succeeds.
 */
public final class EmojiInputFilter implements InputFilter {
    public final TextView textView;
    public TextViewReprocessCallback callback;

    public EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    /**
     * Holds the TextView weakly, so the callback kept by EmojiCompat does not keep the view alive.
     */
    public static final class TextViewReprocessCallback extends EmojiCompat.InitCallback {
        public final WeakReference<TextView> textViewRef;

        public TextViewReprocessCallback(TextView textView) {
            this.textViewRef = new WeakReference<>(textView);
        }

        @Override
        public final void onInitialized() {
            TextView textView = this.textViewRef.get();
            // A collected or detached view is skipped, and its text is never reprocessed.
            if (textView == null || !textView.isAttachedToWindow()) {
                return;
            }
            CharSequence text = textView.getText();
            CharSequence processed = EmojiCompat.get().process(text);
            // setText is called only when process gave back a different object, so unchanged text
            // is not set again or run through the filter again.
            if (processed != text) {
                textView.setText(processed);
            }
        }
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // In the layout editor, or before EmojiCompat is configured, text passes through
        // unchanged.
        if (this.textView.isInEditMode() || !EmojiCompat.isConfigured()) {
            return source;
        }
        EmojiCompat compat = EmojiCompat.get();
        switch (compat.getLoadState()) {
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                // Only the inserted part is processed: an empty insert (a deletion) is left alone.
                if (source == null || start == end) {
                    return source;
                }
                // The whole source is used as is. Otherwise only its slice is processed: source
                // "abc" with start 1 and end 3 gives "bc".
                CharSequence inserted = (start == 0 && end == source.length()) ? source : source.subSequence(start, end);
                return compat.process(inserted, 0, inserted.length());
            case EmojiCompat.LOAD_STATE_LOADING:
            case EmojiCompat.LOAD_STATE_DEFAULT:
                // One callback is made per filter and reused for every call while loading.
                if (this.callback == null) {
                    this.callback = new TextViewReprocessCallback(this.textView);
                }
                compat.registerInitCallback(this.callback);
                return source;
            // After a failed load, text stays without emoji spans.
            default:
                return source;
        }
    }
}
