package app.helper;

import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.Subscription;

import java.util.function.Predicate;

/**
 * Raw Predicate: element types are not checked. The wrong element type for kind throws
 * ClassCastException.
 */
public final class BookingPredicate implements Predicate<Object> {
	public final int kind;
	public final Booking booking;

	public BookingPredicate(Booking booking, int kind) {
		this.kind = kind;
		this.booking = booking;
	}

	// kind 0 matches bookings by id; any other kind matches subscriptions whose media code belongs to the booking
	@Override
	public boolean test(Object object) {
		switch (kind) {
			case 0:
				return ((Booking) object).getId() == this.booking.getId();
			default: {
				Subscription subscription = (Subscription) object;
				return this.booking.getMediaCodes().contains(subscription.getMediaCode());
			}
		}
	}
}
