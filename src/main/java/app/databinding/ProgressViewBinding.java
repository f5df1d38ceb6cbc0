/*
 * Groups a constraint layout root with its progress bar and its title and subtitle texts. The
 * caller supplies all four views, which are kept in final fields.
 */
package app.databinding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ProgressViewBinding {
	@NonNull
	public final ConstraintLayout rootLayout;
	@NonNull
	public final ProgressBar progressBar;
	@NonNull
	public final AppCompatTextView titleText;
	@NonNull
	public final AppCompatTextView subtitleText;

	/**
	 * Arguments map to fields by position. Title and subtitle share a type, so passing them in the
	 * wrong order compiles silently.
	 */
	public ProgressViewBinding(
		@NonNull ConstraintLayout rootLayout,
		@NonNull ProgressBar progressBar,
        @NonNull AppCompatTextView titleText,
		@NonNull AppCompatTextView subtitleText
    ){
		this.rootLayout = rootLayout;
		this.progressBar = progressBar;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
	}
}
