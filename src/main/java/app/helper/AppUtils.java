package app.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import app.state.AppState;

/**
 * Static helpers of the screens: logging, dialogs, texts, formats, the device identity and the
 * stored user.
 */
public final class AppUtils {
	/**
	 * The 21 characters that open a transfer QR code; the origin user and the media codes follow.
	 */
	public static final String TRANSFER_PREFIX = "PARK-TICKET-TRANSFER:";

	/**
	 * Drops emoji and other symbols from typed text.
	 */
	public static final InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
		// Rebuilds the typed range without surrogate halves (which make up emoji) and OTHER_SYMBOL
		// characters.
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++) {
			int type = Character.getType(source.charAt(i));
			if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) kept.append(source.charAt(i));
		}
		// null tells the framework to keep the input as typed. Example: typing "a☺b" returns "ab".
		return kept.length() == end - start ? null : kept.toString();
	};

	/**
	 * Media codes are letters and digits only.
	 */
	public static final InputFilter mediaCodeFilter = (source, start, end, dest, dstart, dend) -> {
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++)
			if (Character.isLetterOrDigit(source.charAt(i))) kept.append(source.charAt(i));
		// Example: pasting "AB-12" keeps "AB12".
		return kept.length() == end - start ? null : kept.toString();
	};

	public static void log(String tag, String message) {
		// String.valueOf turns a null message into "null"; Android's Log throws on a null message.
		Log.i(tag, String.valueOf(message));
	}

	public static void logDebug(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void logInfo(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void logWarning(String tag, String message) {
		Log.w(tag, String.valueOf(message));
	}

	public static void logError(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	/**
	 * A dialog with a title and a message; each non-empty label adds a button that closes it.
	 */
	public static AlertDialog.Builder buildDialog(Context context, String title, String message, String positiveLabel, String negativeLabel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// A button with a null listener still dismisses the dialog when tapped.
		if (positiveLabel != null && !positiveLabel.isEmpty())
			builder.setPositiveButton(positiveLabel, null);
		if (negativeLabel != null && !negativeLabel.isEmpty())
			builder.setNegativeButton(negativeLabel, null);
		return builder;
	}

	public static String nullToEmpty(String text) {
		return text == null ? "" : text;
	}

	/**
	 * Fills the placeholders {0}, {1}, ... of a translated template in order.
	 */
	public static String format(String template, String... args) {
		String text = nullToEmpty(template);
		for (int i = 0; i < args.length; i++)
			text = text.replace("{" + i + "}", nullToEmpty(args[i]));
		return text;
	}

	public static CharSequence toHtml(String text) {
		return Html.fromHtml(nullToEmpty(text), Html.FROM_HTML_MODE_LEGACY);
	}

	/**
	 * Epoch seconds as the local time of day, HH:mm.
	 */
	public static String formatTime(long epochSeconds) {
		// A fresh SimpleDateFormat each call, since a shared one is not thread-safe. Seconds
		// become milliseconds here.
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(epochSeconds * 1000L));
	}

	/**
	 * Epoch seconds as the local date, dd/MM/yyyy.
	 */
	public static String formatDate(long epochSeconds) {
		return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(epochSeconds * 1000L));
	}

	/**
	 * Whole minutes from now to the given epoch second, never below 0.
	 */
	public static String minutesUntil(long epochSeconds) {
		// Division truncates toward zero: 119 s ahead gives 1, 59 s ahead gives 0, and past times
		// clamp to 0.
		long minutes = (epochSeconds - System.currentTimeMillis() / 1000L) / 60L;
		return String.valueOf(Math.max(0L, minutes));
	}

	/**
	 * The closure reasons (page closecode), one a line.
	 */
	public static String formatClosureMessage(Context context, Stack<String> codes) {
		LocalizedStrings strings = new LocalizedStrings(context);
		List<String> lines = new ArrayList<>();
		// A Stack iterates from bottom to top, so the lines come in push order.
		for (String code : codes)
			lines.add(strings.get("closecode", code));
		return String.join("\n", lines);
	}

	/**
	 * The translated text (page errors) of a server error code, or "" when there is none.
	 */
	public static String getErrorMessage(Context context, String errorCode) {
		if (errorCode == null || errorCode.isEmpty()) return "";
		return new LocalizedStrings(context).get("errors", errorCode);
	}

	/**
	 * The translated texts of the server's error codes, one a line; codes without a text are left
	 * out.
	 */
	public static String formatErrors(Context context, List<String> errors) {
		List<String> lines = new ArrayList<>();
		for (String error : errors) {
			String line = getErrorMessage(context, error);
			if (!line.isEmpty()) lines.add(line);
		}
		return String.join("\n", lines);
	}

	/**
	 * Gives a list inside a scrolling screen the height of all its rows.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) return;
		int height = 0;
		// Rows are measured at the list's current width, which is 0 before its first layout.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every row view is built new, with no recycling, so the cost grows with the row
			// count.
			View row = adapter.getView(i, null, listView);
			row.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
			height += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 50 px with 2 px dividers give 154.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * The start-up check of the network: the type number of the connected network (e.g. "1" for
	 * Wi-Fi), "" when none is connected, or a text ending in ERROR when the state can't be read.
	 */
	public static String networkType(Context context) {
		// Any failure, such as a SecurityException without the network-state permission, gives the
		// error text instead of an exception.
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = manager.getActiveNetworkInfo();
			// A network that is still connecting counts as none.
			return network != null && network.isConnected() ? String.valueOf(network.getType()) : "";
		} catch (Exception e) {
			return "NETWORK_STATE_ERROR";
		}
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * SHA-256 of the text, as lower-case hex.
	 */
	public static String hash(String text) {
		try {
			// A null text hashes as the empty text. UTF-8 makes the digest the same on every
			// device.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(nullToEmpty(text).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			// %02x keeps the leading zero and prints negative bytes unsigned (0x0f gives "0f", -1
			// gives "ff"), so the result is always 64 characters.
			for (byte b : digest) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Makes the user the session's user and stores it: a real account as LOGGED_USER, the device
	 * account as TEMPORARY_USER.
	 */
	public static void saveUser(Context context, User user) {
		AppState.INSTANCE.user = user;
		// The session user is set before storing, even if storing throws. The user must not be
		// null, since isLoggedUser is called on it.
		new PrefsStore(context).putObject(user, user.isLoggedUser() ? "LOGGED_USER" : "TEMPORARY_USER");
	}

	/**
	 * An attraction whose express queue is full (limited) takes no express bookings.
	 */
	public static boolean isExpressUnavailable(Attraction attraction) {
		return attraction.isLimited();
	}

	/**
	 * A transfer QR code: the prefix, then "originUserId|mediaCode$verificationCode|...".
	 */
	public static boolean isTicketQrCode(String code) {
		// A case-sensitive prefix match; null is never a transfer code.
		return code != null && code.startsWith(TRANSFER_PREFIX);
	}

	/**
	 * The "mediaCode$verificationCode" items of a transfer text, after its origin user id.
	 */
	public static ArrayList<String> parseMediaCodes(String text) {
		// split drops trailing empty parts: "u|a$1||" gives [u, a$1].
		List<String> parts = Arrays.asList(nullToEmpty(text).split("\\|"));
		// Math.min guards a text of only separators: "|" splits to no parts. "u1|A$1|B$2" gives
		// [A$1, B$2].
		return new ArrayList<>(parts.subList(Math.min(1, parts.size()), parts.size()));
	}
}
