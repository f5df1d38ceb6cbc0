/*
 * Stream filter that accepts a Translation whose page and label both equal the given strings; any
 * other object type fails the cast with a ClassCastException.
 */
package app.helper;

import com.jallazo.gardalandexpress.models.Translation;

import java.util.function.Predicate;

public final class TranslationPredicate implements Predicate<Object> {
	public final String page;
	public final String label;

	public TranslationPredicate(String page, String label) {
		this.page = page;
		this.label = label;
	}

	@Override
	public boolean test(Object object) {
		Translation item = (Translation) object;
		return item.getPage().equals(this.page) &&
				item.getLabel().equals(this.label);
	}
}
