/*
 * Runs EmojiCompat over text as it is typed into an EditText. When EmojiCompat reports load state
 * 1, onTextChanged processes just the changed range at once. For states 0 and 3 it registers one
 * lazily created init callback, and once EmojiCompat finishes initialising that callback
 * reprocesses the whole text through reprocessText and puts the selection back. The callback holds
 * the EditText only through a WeakReference, so reprocessText may receive null and then does
 * nothing.
 */
package emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

public final class EmojiEditTextWatcher implements TextWatcher {
    /**
     * Created on first need and reused, so repeated edits register the same callback object.
     */
    public EditTextReprocessCallback callback;
    public final EditText editText;
    /**
     * When false, onTextChanged does nothing.
     */
    public boolean enabled;

    public static final class EditTextReprocessCallback extends EmojiCompat.InitCallback {

        public final WeakReference<EditText> editTextRef;

        public EditTextReprocessCallback(EditText editText) {
            this.editTextRef = new WeakReference<>(editText);
        }

        @Override
        public final void onInitialized() {
            EmojiEditTextWatcher.reprocessText(this.editTextRef.get(), 1);
        }
    }

    public EmojiEditTextWatcher(EditText editText) {
        this.editText = editText;
        this.enabled = true;
    }

    /**
     * Works only for load state 1 and a non-null EditText attached to a window; otherwise the text
     * is left alone.
     */
    public static void reprocessText(EditText editText, int loadState) {
        if (loadState != 1) {
            return;
        }
        if ((editText == null || !editText.isAttachedToWindow()) ? false : true) {
            Editable editableText = editText.getEditableText();
            // Selection ends are captured before processing so they can be restored afterwards.
            int selectionStart = Selection.getSelectionStart(editableText);
            int selectionEnd = Selection.getSelectionEnd(editableText);
            EmojiCompat compat = EmojiCompat.get();
            int length = 0;

            if (editableText != null) {
                compat.getClass();
                length = editableText.length();
            }

            compat.process(editableText, 0, length);

            // When only one end is valid the cursor collapses to it; for example start 3 and end
            // -1 puts the cursor at 3, and when both are negative no selection is set.
            if (selectionStart < 0 || selectionEnd < 0) {
                if (selectionStart >= 0) {
                    Selection.setSelection(editableText, selectionStart);
                } else if (selectionEnd >= 0) {
                    Selection.setSelection(editableText, selectionEnd);
                }
            } else {
                Selection.setSelection(editableText, selectionStart, selectionEnd);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        EditText editText2 = this.editText;
        // before <= count means edits that did not shrink the text, so pure deletions are skipped;
        // text that is not Spannable is also skipped.
        if (!editText2.isInEditMode() && this.enabled && EmojiCompat.isConfigured() && before <= count && (charSequence instanceof Spannable)) {
            int b = EmojiCompat.get().getLoadState();
            if (b != 0) {
                if (b != 1) {
                    if (b != 3) {
                        return;
                    }
                } else {
                    // Processes only the new characters; typing two characters at offset 10
                    // processes the range 10 to 12.
                    EmojiCompat.get().process((Spannable) charSequence, start, count + start);
                    return;
                }
            }
            EmojiCompat compat = EmojiCompat.get();
            if (this.callback == null) {
                this.callback = new EditTextReprocessCallback(editText2);
            }
            compat.registerInitCallback(this.callback);
        }
    }
}
