/*
 * On click, shows a themed dialog titled with the fragment's change-language text that lists the
 * Italian, English and German labels. The tap is handled by a LanguageSelectListener bound to the
 * same fragment.
 */
package app.profile.ui;

import android.app.AlertDialog;
import android.view.View;

import com.jallazo.gardalandexpress.R;

/**
 * Shows the language picker dialog.
 */
public final class LanguagePickerClickListener implements View.OnClickListener {

    public final ProfileFragment fragment;

    public LanguagePickerClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override // View.OnClickListener
    public final void onClick(View v) {
        // The dialog listener receives the tapped position, so this order fixes Italian at 0,
        // English at 1 and German at 2.
        String[] languages = {
                fragment.italianLabel,
                fragment.englishLabel,
                fragment.germanLabel
        };
        AlertDialog.Builder languageDialog = new AlertDialog.Builder(fragment.getContext(), R.style.AlertDialogStyleLanguage);
        languageDialog.setTitle(fragment.changeLanguageTitle);
        languageDialog.setItems(languages, new LanguageSelectListener(this.fragment));
        languageDialog.create().show();
    }
}
