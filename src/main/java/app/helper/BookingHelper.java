/*
 * Static helpers that look up bookings and subscriptions in the shared AppState singleton, work
 * out a booking's display status, and rebuild the customer list from subscription data.
 * saveSubscriptions replaces the stored subscriptions with a server response, while
 * mergeSubscriptions folds new ones into what is already stored. Both run the same customer pass
 * through addOrUpdateCustomer, createCustomer and findCustomerId, and both write the SUBSCRIPTIONS
 * and CUSTOMERS keys through PrefsStore. They then publish the list to AppState and call
 * updateWaitingTimesVisibility, which reads AppState.user; if no user is set, the resulting
 * exception is swallowed by the sync's catch.
 */
package app.helper;

import com.google.gson.Gson;

import android.content.Context;
import android.os.Build;

import com.jallazo.gardalandexpress.adapters.FieldMatchPredicate;
import com.jallazo.gardalandexpress.adapters.FilterPredicate;
import com.jallazo.gardalandexpress.dto.badge.Badge;
import com.jallazo.gardalandexpress.dto.badge.BadgeResponse;
import com.jallazo.gardalandexpress.dto.subscription.Subscription2;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionListResponse;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.Customer;
import com.jallazo.gardalandexpress.models.Customers;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.models.Subscriptions;
import com.jallazo.gardalandexpress.models.User;
import com.jallazo.gardalandexpress.ui.attraction.AttractionFilter;
import com.jallazo.gardalandexpress.ui.attraction.IdMatchPredicate;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import app.state.AppState;

public final class BookingHelper {

	/**
	 * Returns the first AppState booking that IdMatchPredicate accepts for this id, or null when
	 * none does, so callers must null-check.
	 */
	public static Booking findBooking(int bookingId) {
		AppState state = AppState.INSTANCE;
		Optional<Booking> optional = state.getBookings().stream().filter(new IdMatchPredicate(bookingId, 8)).findFirst();
		return optional.isPresent() ? optional.get() : null;
	}

	/**
	 * Returns the booking's own status when it is positive, and 0 when the status is zero or less
	 * but the expiry (epoch seconds) is still ahead. A null or expired booking gives -1. For
	 * example, status 3 gives 3, status 0 with expiry now+60 gives 0, and status 0 with expiry
	 * now-60 gives -1.
	 */
	public static Integer bookingStatus(Booking booking) {
		// Both branches give the current time in whole epoch seconds; java.time.Instant is used
		// only from API level 26 (O) upward.
		long now = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? Instant.now().getEpochSecond()
				: System.currentTimeMillis() / 1000;
		Integer result = -1;
		if (booking != null) {
			if (booking.getStatus() > 0)
				result = booking.getStatus();
			else if (booking.getExpireDate() > now)
				result = 0;
		}
		return result;
	}

	/**
	 * Builds a new customer named customerName; the first argument only acts as a switch. When it
	 * is empty, the customer gets an empty id and badge id 0, e.g. createCustomer(ctx, "",
	 * "Tickets") yields Customer("", "Tickets", 0, false). Otherwise the customer gets a random
	 * UUID and a badge id picked at random from the badge list cached under BADGES.
	 */
	public static Customer createCustomer(Context context, String verificationCode, String customerName) {

		String id = "";
		if (!verificationCode.equals(""))
			id = UUID.randomUUID().toString();
		Integer hex = 0;
		if (!verificationCode.isEmpty()) {
			PrefsStore store = new PrefsStore(context);
			BadgeResponse badgesResponse = null;
			// Badges are read raw from the preferences file rather than through PrefsStore; a
			// missing or empty entry leaves badgesResponse null and the badge id at 0.
			String badgeList = context
					.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE)
					.getString("BADGES", "");
			if (badgeList != null && badgeList.length() > 0)
				badgesResponse = (BadgeResponse) new Gson().fromJson(badgeList, BadgeResponse.class);
			if (badgesResponse != null) {
				List<Badge> avatars = badgesResponse.getData().getValues().stream().collect(Collectors.toList());
				List<Customer> customers = store.getCustomers();
				// When customers are already stored, the candidates are narrowed by
				// AttractionFilter against the badge ids those customers hold; if that leaves
				// nothing, the full badge list is used again.
				if (customers != null && customers.size() > 0) {
					List<Integer> current = customers.stream().map(o -> o.getBadgeImageId()).collect(Collectors.toList());
					avatars = (List<Badge>) badgesResponse.getData().getValues().stream()
							.filter(new AttractionFilter(current, 7)).collect(Collectors.toList());
					if (avatars.size() == 0)
						avatars = badgesResponse.getData().getValues().stream().collect(Collectors.toList());
				}
				Random random = new Random();
				// nextInt needs a positive bound, so an empty badge list throws here, outside the
				// try below; when called from addOrUpdateCustomer, that exception is swallowed and
				// no customer is added.
				int i = random.nextInt(avatars.size());
				try {
					hex = avatars.get(i).getId();
				} catch (Exception ignored) {
				}
			}
		}
		return new Customer(id, customerName, hex, false);
	}

	/**
	 * Returns the id of the first customer that FieldMatchPredicate accepts for this name, or an
	 * empty string when none does.
	 */
	public static String findCustomerId(String customerName, List<Customer> customers) {
		Optional<Customer> optionalCustomer = customers.stream().filter(new FieldMatchPredicate(customerName, 7)).findFirst();
		return optionalCustomer.isPresent() ? optionalCustomer.get().getId() : "";
	}

	/**
	 * Ensures the caller's list holds a customer for customerName, mutating that list in place. An
	 * empty name is swapped for the localized lblTitleOtherTickets label of the ticket page, but
	 * createCustomer still receives the original empty string, so that customer gets an empty id
	 * and badge 0.
	 */
	public static void addOrUpdateCustomer(Context context, List<Customer> customers, String customerName) {
		try {
			String name;
			if (customerName.equals("")) {
				LocalizedStrings strings = new LocalizedStrings(context);
				name = strings.get("ticket", "lblTitleOtherTickets");
			} else
				name = customerName;
			Optional<Customer> optional = customers.stream().filter(new FieldMatchPredicate(name, 6)).findFirst();
			// A matching customer is rebuilt in place from its id, name and badge id with a false
			// final flag, so the list never gains a second entry for the same match.
			if (!optional.isPresent())
				customers.add(createCustomer(context, customerName, name));
			else
				customers.set(
						customers.indexOf(optional.get()),
						new Customer(
								optional.get().getId(),
								optional.get().getName(),
								optional.get().getBadgeImageId(),
								false
						)
				);
		} catch (Exception e) {
			// Any exception, including one thrown from createCustomer, leaves the list as it was
			// and is not reported.
			return;
		}
	}

	/**
	 * Returns the first AppState subscription that FieldMatchPredicate accepts for the media code,
	 * or null.
	 */
	public static Subscription findSubscription(String mediaCode) {
		AppState state = AppState.INSTANCE;
		Optional<Subscription> optional = state.getSubscriptions().stream().
				filter(new FieldMatchPredicate(mediaCode, 5)).findFirst();
		return optional.isPresent() ? optional.get() : null;
	}

	/**
	 * Builds a user with placeholder first and last names, an empty id and empty tokens, with the
	 * user name doubling as the e-mail address.
	 */
	public static User createUser(String userName, String password, boolean isLoggedUser) {
		User user = new User();
		user.setId("");
		user.setFirstName("User");
		user.setLastName("Basic");
		user.setEmail(userName);
		user.setUserName(userName);
		user.setPassword(password);
		user.setJwtToken("");
		user.setJwtRefreshToken("");
		user.setLoggedUser(isLoggedUser);
		return user;
	}

	/**
	 * Replaces the stored subscriptions with those in the response. Every customer is marked
	 * deleted first; then each subscription's customer name is added or refreshed and its id
	 * linked; customers still marked afterwards are dropped. A null response or list saves an
	 * empty subscription list and leaves every stored customer marked for removal.
	 */
	public static void saveSubscriptions(Context context, SubscriptionListResponse response) {
		try {
			PrefsStore store = new PrefsStore(context);
			List<Subscription> subscriptions = new ArrayList<>();
			List<Customer> customers = store.getCustomers();
			for (Customer subscription : customers)
				subscription.setDeleted(true);
			if (response != null && response.getSubscriptions() != null)
				for (Subscription2 dto : response.getSubscriptions()) {
					String customerName = dto.getCustomerName();
					Subscription subscription = DtoMapper.toSubscription(dto);
					addOrUpdateCustomer(context, customers, customerName);
					// Must follow addOrUpdateCustomer, because a name seen for the first time has
					// no customer to look up until that call adds one.
					subscription.setCustomerId(findCustomerId(customerName, customers));
					subscriptions.add(subscription);
				}
			for (ListIterator i = customers.listIterator(); i.hasNext(); ) {
				Customer item = (Customer) i.next();
				if (item.isDeleted())
					i.remove();
			}
			Subscriptions items = new Subscriptions();
			items.setItems(subscriptions);
			// Each put commits on its own, so an exception after this line still leaves the new
			// subscriptions saved while CUSTOMERS keeps its old value.
			store.putObject(items, "SUBSCRIPTIONS");
			Customers customerList = new Customers();
			customerList.setItems(customers);
			store.putObject(customerList, "CUSTOMERS");
			AppState state = AppState.INSTANCE;
			state.subscriptions = subscriptions;
			BookingHelper.updateWaitingTimesVisibility();
		} catch (Exception e) {
		}
	}

	/**
	 * Folds new subscriptions into the stored ones instead of replacing them: each incoming
	 * subscription removes the first stored one that SubscriptionMatcher accepts and is appended
	 * at the end. Customers go through the same mark, refresh and sweep as in saveSubscriptions. A
	 * customer is also kept when any merged subscription, old or new, matches it through
	 * AttractionFilter.
	 */
	public static void mergeSubscriptions(Context context, List<Subscription2> subscriptionsDto) {
		try {
			PrefsStore store = new PrefsStore(context);
			List<Subscription> subscriptions = new ArrayList<>();
			String items = store.context
					.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE)
					.getString("SUBSCRIPTIONS", "");
			if (items != null && items.length() > 0) {
				Subscriptions subscriptionList = (Subscriptions) new Gson().fromJson(items, Subscriptions.class);
				if (subscriptionList != null)
					subscriptions = subscriptionList.getItems();
			}
			List<Customer> customers = store.getCustomers();
			for (Customer subscription : customers)
				subscription.setDeleted(true);
			if (subscriptionsDto != null)
				for (Subscription2 dto : subscriptionsDto) {
					String customerName = dto.getCustomerName();
					Subscription subscription = DtoMapper.toSubscription(dto);
					addOrUpdateCustomer(context, customers, customerName);
					subscription.setCustomerId(findCustomerId(customerName, customers));
					Optional<Subscription> optional = subscriptions.stream()
							.filter(new SubscriptionMatcher(subscription, 0)).findFirst();
					if (optional.isPresent())
						subscriptions.remove(optional.get());
					subscriptions.add(subscription);
				}
			// Preferences are rewritten only when something is left to store; with both lists
			// empty, the stored keys stay as they were, yet AppState still receives the empty list
			// below.
			if (subscriptions.size() > 0 || customers.size() > 0) {
				Subscriptions subscriptionList = new Subscriptions();
				subscriptionList.setItems(subscriptions);
				store.putObject(subscriptionList, "SUBSCRIPTIONS");
				for (Customer customer : customers) {
					Optional<Subscription> optional = subscriptions.stream()
							.filter(new AttractionFilter(customer, 8)).findFirst();
					if (optional.isPresent())
						customer.setDeleted(false);
				}
				for (ListIterator i = customers.listIterator(); i.hasNext(); ) {
					Customer item = (Customer) i.next();
					if (item.isDeleted())
						i.remove();
				}
				Customers customerList = new Customers();
				customerList.setItems(customers);
				store.putObject(customerList, "CUSTOMERS");
			}
			AppState state = AppState.INSTANCE;
			state.subscriptions = subscriptions;
			updateWaitingTimesVisibility();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Sets the current user's waiting-times flag to whether any AppState subscription passes
	 * FilterPredicate, then writes the same user object back. AppState.user must be non-null or
	 * this throws.
	 */
	public static void updateWaitingTimesVisibility() {
		AppState state = AppState.INSTANCE;
		boolean canSeeWaitingTimes = state.getSubscriptions().stream()
				.filter(new FilterPredicate(18)).findFirst().isPresent();
		User user = state.user;
		user.setCanSeeWaitingTimes(canSeeWaitingTimes);
		state.user = user;
	}

}
