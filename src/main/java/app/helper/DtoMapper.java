/*
 * Converts server DTOs for rides, bookings and subscriptions into the app's Attraction, Booking
 * and Subscription models. Each mapper copies fields across one by one and fills in defaults where
 * the DTO may be incomplete. Nullable Boolean flags become false, a ride without content falls
 * back to its own name, and a ride without a matching schedule keeps empty status and schedule
 * strings. BookingHelper's subscription syncs call toSubscription for every entry they receive.
 */
package app.helper;

import com.jallazo.gardalandexpress.adapters.FilterPredicate;
import com.jallazo.gardalandexpress.dto.booking.Booking2;
import com.jallazo.gardalandexpress.dto.ride.Ride;
import com.jallazo.gardalandexpress.dto.ride.RideContent;
import com.jallazo.gardalandexpress.dto.ride.RideDto;
import com.jallazo.gardalandexpress.dto.subscription.Subscription2;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionCounter;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.DailyAttractionLimit;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.attraction.IdMatchPredicate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Optional;

public final class DtoMapper {

	public static Attraction toAttraction(Ride item) {

		// Title and content default to the ride name, and info and restriction to empty; these
		// values stay when the ride has no content entries.
		String title = item.getName();
		String content = item.getName();
		String info = "";
		String restriction = "";
		if (item.getContents() != null) {
			// Content is picked in order of preference: the first entry FilterPredicate(19)
			// accepts, then one FilterPredicate(20) accepts, then simply the first entry.
			// Whichever wins supplies all four fields together.
			Optional<RideContent> optional = item.getContents().stream().filter(new FilterPredicate(19)).findFirst();
			if (optional.isPresent()) {
				title = optional.get().getName();
				content = optional.get().getDescription();
				info = optional.get().getInformation();
				restriction = optional.get().getRestriction();
			} else {
				optional = item.getContents().stream().filter(new FilterPredicate(20)).findFirst();
				if (optional.isPresent()) {
					title = optional.get().getName();
					content = optional.get().getDescription();
					info = optional.get().getInformation();
					restriction = optional.get().getRestriction();
				} else {
					optional = item.getContents().stream().findFirst();
					if (optional.isPresent()) {
						title = optional.get().getName();
						content = optional.get().getDescription();
						info = optional.get().getInformation();
						restriction = optional.get().getRestriction();
					}
				}
			}
		}
		String activityStatus = "";
		String activitySchedule = "";
		if (item.getScheduler() != null && item.getScheduler().size() > 0) {
			Calendar calendar = Calendar.getInstance();
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday in the device's time
			// zone, so a Monday looks up 2. The first scheduler entry IdMatchPredicate accepts for
			// that value supplies the note and the schedule.
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			Optional<RideDto> optional = item.getScheduler().stream()
					.filter(new IdMatchPredicate(day, 9)).findFirst();
			if (optional.isPresent()) {
				activityStatus = optional.get().getNote();
				activitySchedule = optional.get().getSchedule();
			}
		}
		boolean showPhotoMessage = false;
		// Null is checked before unboxing and anything else thrown is ignored, so this flag and
		// the time-table flag both default to false.
		try {
			if (item.getShowPhotoMessage() != null)
				showPhotoMessage = item.getShowPhotoMessage();
		} catch (Exception ignored) {
		}
		boolean timeTable = false;
		try {
			if (item.getTimeTable() != null)
				timeTable = item.getTimeTable();
		} catch (Exception ignored) {
		}
		return new Attraction
				.Builder(
				item.getRideId(),
				title,
				item.getCoverImage(),
				item.getThumbImage(),
				item.getMaxBooking(),
				item.getActive(),
				showPhotoMessage,
				timeTable)
				.closureDetail(item.getClosed(), item.getCloseDescription())
				.contentDetail(content, restriction, info, activityStatus, activitySchedule)
				.build();
	}

	/**
	 * Copies the booking DTO field by field. Seat numbers stay an empty list only when the getter
	 * throws; a null returned by the getter is passed on as null.
	 */
	public static Booking toBooking(Booking2 booking2) {
		List<Integer> seatNumbers = new ArrayList<>();
		try {
			seatNumbers = booking2.getSeatNumbers();
		} catch (Exception ignored) {
		}
		return new Booking(
				booking2.getId(),
				booking2.getUserId(),
				booking2.getIsActive(),
				booking2.getCode(),
				booking2.getMediaCodes(),
				booking2.getVerificationCode(),
				booking2.getAttractionId(),
				booking2.getAttractionName(),
				booking2.getEstimatedCallUnix(),
				booking2.getExpireDateUnix(),
				booking2.getCallDateUnix(),
				booking2.getUsedDateUnix(),
				booking2.getStatus(),
				booking2.getEstimatedTime(),
				booking2.getTimeTable(),
				seatNumbers
		);
	}

	/**
	 * Copies each daily attraction counter into a DailyAttractionLimit of subscription id, count
	 * and limit; a null or empty counter list gives an empty list.
	 */
	public static Subscription toSubscription(Subscription2 subscriptionDto) {

		List<DailyAttractionLimit> dailyAttractionsLimits = new ArrayList<>();
		if (subscriptionDto != null && subscriptionDto.getDailyAttractionsLimits() != null && subscriptionDto.getDailyAttractionsLimits().size() > 0)
			for (SubscriptionCounter subscriptionCounter : subscriptionDto.getDailyAttractionsLimits()) {
				dailyAttractionsLimits.add(new DailyAttractionLimit(
						subscriptionCounter.getSubscriptionId(),
						subscriptionCounter.getCount(),
						subscriptionCounter.getLimit()));
			}
		boolean timeTable = false;
		// The time-table flag defaults to false when the DTO leaves it null.
		try {
			if (subscriptionDto.getTimeTable() != null)
				timeTable = subscriptionDto.getTimeTable();
		} catch (Exception ignored) {
		}
		return new Subscription.Builder(
				subscriptionDto.getSubscriptionId(),
				subscriptionDto.getMediaCode(),
				subscriptionDto.getVerificationCode(),
				subscriptionDto.getName(),
				subscriptionDto.getCustomerName())
				.contentDetail(
						subscriptionDto.getActive(),
						subscriptionDto.getSeasonPass(),
						subscriptionDto.getCode(),
						subscriptionDto.getFatherMediaCode(),
						subscriptionDto.getNameRequired(),
						subscriptionDto.getSubscriptionRequired(),
						subscriptionDto.getValidFromUnix(),
						subscriptionDto.getValidToUnix(),
						subscriptionDto.getStatus(),
						subscriptionDto.getValidFrom(),
						subscriptionDto.getValidTo(),
						timeTable,
						subscriptionDto.getValidOneDay())
				.counterDetail(
						subscriptionDto.getAttractionIds(),
						subscriptionDto.getAttractionsUsed(),
						subscriptionDto.getAttractionsAvailable(),
						subscriptionDto.getFirstRow(),
						subscriptionDto.getAttractionsLimit(),
						subscriptionDto.getAccessLimit(),
						subscriptionDto.getAccessDayLimit(),
						subscriptionDto.getAttractionsCount(),
						subscriptionDto.getAccessCount(),
						subscriptionDto.getValidOneDay(),
						subscriptionDto.getConditionId(),
						dailyAttractionsLimits,
						subscriptionDto.getAttractionsLimited(),
						subscriptionDto.getLimitedHourlyAccess(),
						subscriptionDto.getMaxLimitedAttractions()
				)
				.build();
	}

}
