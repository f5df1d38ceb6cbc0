package app.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.jallazo.gardalandexpress.adapters.FilterPredicate;
import com.jallazo.gardalandexpress.dto.translation.TranslationEntry;
import com.jallazo.gardalandexpress.dto.translation.TranslationResponse;
import com.jallazo.gardalandexpress.models.Translation;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The app's texts: a label of a page in the language of AppState.locale, read from the cached
 * translations (TRANSLATIONS). A label that isn't there reads as "".
 */
public final class LocalizedStrings {
	public final List<Translation> translations = new ArrayList<>();

	public LocalizedStrings(Context context) {
		try {
			String json = context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).getString("TRANSLATIONS", "");
			if (json != null && json.length() > 0) {
				TranslationResponse response = new Gson().fromJson(json, TranslationResponse.class);
				for (TranslationEntry entry : response.getData().getValues())
					translations.add(new Translation(entry.getLanguage(), entry.getPage(), entry.getCode(), entry.getText()));
			}
		} catch (Exception e) {
			AppUtils.logWarning("LocalizedStrings", e.getMessage());
		}
	}

	public String get(String page, String label) {
		Optional<Translation> translation = translations.stream()
				.filter(new FilterPredicate(21))
				.filter(new TranslationPredicate(page, label))
				.findFirst();
		return translation.isPresent() && translation.get().getValue() != null ? translation.get().getValue() : "";
	}
}
