/*
 * Wraps one private SharedPreferences file that holds app data as strings, with objects serialized
 * to JSON by Gson. The readers parse the BOOKING and CUSTOMERS keys, and caller-chosen user keys,
 * back into models; a missing key gives an empty list, null or an empty string. The writers use
 * commit, so each value is written before the call returns. The context field is public, and
 * BookingHelper also uses it to read some keys from the same file directly.
 */
package app.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.Bookings;
import com.jallazo.gardalandexpress.models.Customer;
import com.jallazo.gardalandexpress.models.Customers;
import com.jallazo.gardalandexpress.models.User;

import java.util.ArrayList;
import java.util.List;

public final class PrefsStore {

	public final Context context;

	public PrefsStore(Context context) {
		this.context = context;
	}

	/**
	 * Removes only the user record of the given kind plus the SUBSCRIPTIONS and BOOKING keys;
	 * CUSTOMERS and BADGES stay in place.
	 */
	public void clearSession(boolean isLoggedUser) {
		if (isLoggedUser)
			removePref("LOGGED_USER");
		else
			removePref("TEMPORARY_USER");
		removePref("SUBSCRIPTIONS");
		removePref("BOOKING");
	}

	public void removePref(String key) {
		SharedPreferences.Editor editor =
				context
						.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE)
						.edit();
		editor.remove(key);
		editor.commit();
	}

	public List<Booking> getBookings() {
		List<Booking> bookings = new ArrayList<>();
		SharedPreferences prefs = context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE);
		String items = prefs.getString("BOOKING", "");
		if (items != null && items.length() > 0) {
			// Malformed JSON throws out of this method, whereas getCustomers catches the error and
			// returns an empty list.
			Bookings bookingList = (Bookings) new Gson().fromJson(items, Bookings.class);
			if (bookingList != null)
				bookings = bookingList.getItems();
		}
		return bookings;
	}

	public User getUser(String key) {
		User user = null;
		SharedPreferences prefs = context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE);
		String item = prefs.getString(key, "");
		if (item != null && item.length() > 0)
			user = (User) new Gson().fromJson(item, User.class);
		return user;
	}

	public List<Customer> getCustomers() {
		List<Customer> customers = new ArrayList<>();
		try {
			SharedPreferences prefs = context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE);
			String items = prefs.getString("CUSTOMERS", "");
			if (items != null && items.length() > 0) {
				Customers customerList = new Gson().fromJson(items, Customers.class);
				if (customerList != null)
					customers = customerList.getItems();
			}
		} catch (Exception ignored) {
		}
		return customers;
	}

	/**
	 * Returns the stored string, or an empty string when the key is absent or holds an empty
	 * value.
	 */
	public String getString2(String key) {
		String result = "";
		SharedPreferences prefs = context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE);
		String item = prefs.getString(key, "");
		if (item != null && item.length() > 0)
			result = item;
		return result;
	}

	/**
	 * Serializes any object with Gson and stores it under the key, replacing the previous value.
	 */
	public void putObject(Object objectToSave, String key) {
		SharedPreferences.Editor editor =
				context
						.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE)
						.edit();
		Gson gson = new Gson();
		String objectString = gson.toJson(objectToSave);
		editor.putString(key, objectString);
		editor.commit();
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor editor =
				context
						.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE)
						.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
