/*
 * Holds two text views given by the caller. Both have the same type, so the argument order decides
 * which becomes firstText.
 */
package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TextPairBinding {
	@NonNull
	public final TextView firstText;
	@NonNull
	public final TextView secondText;

	public TextPairBinding(@NonNull TextView firstText, @NonNull TextView secondText) {
		this.firstText = firstText;
		this.secondText = secondText;
	}
}
