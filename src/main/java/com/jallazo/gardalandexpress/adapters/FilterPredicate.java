/*
 * Holds many tests in one Predicate class: the constructor argument picks which test runs, and
 * callers pass new FilterPredicate(n) to stream filters or removeIf. Each case casts its argument
 * to the type that test needs, so an object of another type throws ClassCastException. Several
 * numbers share a test: 0 and 2, 1 and 3, 4 and 6, and also 9, 11, 22 and the default all check
 * the same condition.
 */
package com.jallazo.gardalandexpress.adapters;

import app.state.AppState;

import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.Customer;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.models.Translation;

import java.util.function.Predicate;

/**
 * Sottocartella: adapters
 * -----------------------
 * Predicate parametrizzato: il tipo di filtro passato al costruttore decide
 * quale test applicare (lingua dei contenuti, clienti, attrazioni attive,
 * stato di abbonamenti e prenotazioni, impostazioni).
 */
public final class FilterPredicate implements Predicate<Object> {

    public final int filterType;

    public FilterPredicate(int i) {
        filterType = i;
    }

    @Override
    public final boolean test(Object o) {

        switch (filterType) {

            case 0:
                // Compares against the current AppState locale; case 1 is the fixed en-US
                // counterpart, and cases 19 and 20 do the same for ride content.
                return ((com.jallazo.gardalandexpress.dto.commerce.ProductContent) o).getLanguage().equals(AppState.INSTANCE.locale);
            case 1:
                return ((com.jallazo.gardalandexpress.dto.commerce.ProductContent) o).getLanguage().equals("en-US");

            case 2:
                return ((com.jallazo.gardalandexpress.dto.commerce.ProductContent) o).getLanguage().equals(AppState.INSTANCE.locale);

            case 3:
                return ((com.jallazo.gardalandexpress.dto.commerce.ProductContent) o).getLanguage().equals("en-US");

            case 4:
                // Cases 4 and 6 keep customers with a non-empty id; case 5 keeps those with an
                // empty id.
                return !((Customer) o).getId().isEmpty();
            case 5:
                return ((Customer) o).getId().isEmpty();

            case 6:
                return !((Customer) o).getId().isEmpty();

            case 7:
                return ((Attraction) o).isActive();

            case 8:
                // Matches subscription status 0 only.
                return ((Subscription) o).getStatus() == Integer.valueOf(0);

            case 9: {
                final var booking = (Booking) o;
                // Booking status 0, the same test as cases 11, 22 and the default; case 12 keeps
                // bookings with a status above 0.
                return booking.getStatus() == 0;
            }

            case 10:
                // Picks the app setting whose key is minAndroidVersion.
                return ((com.jallazo.gardalandexpress.dto.appsetting.AppSettingValue) o).getKey().equals("minAndroidVersion");
            case 11:
                return ((Booking) o).getStatus() == 0;
            case 12:
                return ((Booking) o).getStatus() > 0;

            case 13: {
                final var subscription = (Subscription) o;
                // Needs a non-empty customer id and no father media code.
                return !subscription.getCustomerId().isEmpty() && subscription.getFatherMediaCode() == null;
            }

            case 14:
                // isSeasonPass is numeric; any positive value counts.
                return ((Subscription) o).getIsSeasonPass() > 0;
            case 15:
                return ((Subscription) o).getNameRequired();

            case 16: {
                final var subscription = (Subscription) o;
                // Accepts statuses below 3 (negatives included), 5 and 6; for example, status 4
                // fails and status 5 passes.
                return subscription.getStatus() < 3 || subscription.getStatus() == Integer.valueOf(5)
                        || subscription.getStatus() == Integer.valueOf(6);
            }

            case 17: {
                final var subscription = (Subscription) o;
                // Exactly 3 or 4, the statuses that case 16 rejects.
                return subscription.getStatus() == Integer.valueOf(3) || subscription.getStatus() == Integer.valueOf(4);
            }

            case 18: {
                final var subscription = (Subscription) o;
                // Needs both the active flag and status 0.
                return subscription.getActive() && subscription.getStatus() == Integer.valueOf(0);
            }
            case 19:
                return ((com.jallazo.gardalandexpress.dto.ride.RideContent) o).getLanguage().equals(AppState.INSTANCE.locale);
            case 20:
                return ((com.jallazo.gardalandexpress.dto.ride.RideContent) o).getLanguage().equals("en-US");

            case 21:
                // Translations use getLanguageCode, and only the current locale is tested, with no
                // en-US counterpart.
                return ((Translation) o).getLanguageCode().equals(AppState.INSTANCE.locale);

            case 22:
                return ((Booking) o).getStatus() == 0;

            default:
                // Any type number not listed, such as 23 or -1, behaves like booking status 0.
                return ((Booking) o).getStatus() == 0;

        }
    }
}
