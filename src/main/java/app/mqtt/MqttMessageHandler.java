/*
 * Handles MQTT messages for three topic families and pushes the results into preferences, AppState
 * and local broadcasts. On the waiting-time topic it parses a JSON array of attraction statuses,
 * applies each one to the matching attraction in AppState and to the matching entry of the stored
 * WAITINGTIME list, then saves that list and broadcasts UPDATE_ATTRACTION_TIMES. On booking topics
 * it copies call times from the payload onto the stored booking with the matching call id,
 * rewrites the BOOKING preference and AppState.bookings, and broadcasts UPDATE_BOOKING. On order
 * topics it asynchronously fetches subscriptions for the user id held in the stored JWT and, on
 * success, saves them and broadcasts UPDATE_ORDER.
 */
package app.mqtt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.auth0.android.jwt.JWT;
import com.google.gson.Gson;
import com.jallazo.gardalandexpress.adapters.IdMatchPredicate;
import com.jallazo.gardalandexpress.api.SubscriptionService;
import com.jallazo.gardalandexpress.dto.mqtt.AttractionStatus;
import com.jallazo.gardalandexpress.dto.mqtt.MqttCallNotification;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionListResponse;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.Bookings;
import com.jallazo.gardalandexpress.models.WaitingTime;
import com.jallazo.gardalandexpress.models.WaitingTimes;
import com.jallazo.gardalandexpress.ui.TabBarActivity;
import com.jallazo.gardalandexpress.ui.attraction.AttractionStatusConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONObject;

import app.helper.AppUtils;
import app.helper.BookingHelper;
import app.helper.BookingPredicate;
import app.helper.PrefsStore;
import network.ServiceFactory;
import app.state.AppState;

import mqtt.DeliveryToken;
import mqtt.MqttListener;
import mqtt.MqttMessage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MqttMessageHandler implements MqttListener {
    /**
     * Supplies the SharedPreferences and the context that PrefsStore and BookingHelper need.
     */
    public final TabBarActivity activity;
    /**
     * Its broadcastManager sends every broadcast this handler emits.
     */
    public final BackgroundSyncService owner;

    public MqttMessageHandler(BackgroundSyncService service, TabBarActivity context) {
        this.owner = service;
        this.activity = context;
    }

    @Override
    public void messageArrived(String str, MqttMessage mqttMessage) throws Exception {
        mqttMessage.toString();
        AppUtils.log("MQTT", "Arrivato messaggio " + mqttMessage.toString());
        if (str.equals("gardalandexpress/waitingtime")) {
            try {
                List<Attraction> attractions = AppState.INSTANCE.getAttractions();
                // The stored list is read first, so entries the payload does not mention keep
                // their stored values when the list is written back.
                String string = this.activity.getSharedPreferences("GARDALANDEXPRESS",
                        Context.MODE_PRIVATE).getString("WAITINGTIME", "");
                List<WaitingTime> items = new ArrayList<>();
                // A missing or empty preference leaves items as an empty list, so only the
                // AppState attractions can be updated.
                if (string != null && string.length() > 0) {
                    WaitingTimes waitingTimes =
                            new Gson().fromJson(string, WaitingTimes.class);
                    if (waitingTimes != null && waitingTimes.getItems() != null) {
                        items = waitingTimes.getItems();
                    }
                }

                // The payload must be a JSON array of objects; anything else throws here and lands
                // in the outer catch, so nothing is saved and no broadcast is sent.
                JSONArray array = new JSONArray(mqttMessage.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // Each element is turned back into a string and parsed by Gson into an
                    // AttractionStatus.
                    AttractionStatus attractionStatus = new Gson().fromJson(jsonObject.toString(), AttractionStatus.class);
                    if (attractionStatus != null) {
                        int id = attractionStatus.getId();
                        // The payload carries an open flag, while the consumer receives its
                        // negation as closed.
                        boolean closed = !attractionStatus.getOpen();
                        String message = attractionStatus.getMessage();
                        int standardTime = attractionStatus.getStandardTime();
                        int expressTime = attractionStatus.getExpressTime();
                        boolean limited = attractionStatus.getLimited();
                        // Each lookup has its own try, so if updating AppState's list throws (for
                        // example when it is null) the stored waiting-time entry is still updated
                        // and the loop goes on.
                        try {
                         attractions.stream().filter(new com.jallazo.gardalandexpress.ui.attraction.IdMatchPredicate(id, 4)).findFirst().ifPresent(new AttractionStatusConsumer(closed, limited, message, standardTime, expressTime, 1));
                        } catch (Exception exception) {

                        }
                        try {
                         items.stream().filter(new com.jallazo.gardalandexpress.ui.attraction.IdMatchPredicate(id, 5)).findFirst().ifPresent(new AttractionStatusConsumer(closed, limited, message, standardTime, expressTime, 2));
                        } catch (Exception ignored) {

                        }
                    }
                }
                // Stored back even when the array was empty.
                AppState.INSTANCE.setAttractions(attractions);
                WaitingTimes waitingTimes2 = new WaitingTimes();
                // With an empty list setItems is skipped, so the saved JSON holds whatever items a
                // new WaitingTimes starts with.
                if (items.size() > 0) {
                    waitingTimes2.setItems(items);
                }
                SharedPreferences.Editor edit = this.activity.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit();
                edit.putString("WAITINGTIME", new Gson().toJson(waitingTimes2));
                // commit writes synchronously, so receivers of the broadcast below read the new
                // WAITINGTIME value.
                edit.commit();
                this.owner.broadcastManager.sendBroadcast(new Intent("UPDATE_ATTRACTION_TIMES"));
            } catch (Exception e) {
                AppUtils.log("gardalandexpress/waitingtime", "Error: " + e.getMessage());
            }
        }
        // Matched with contains, so any topic holding this prefix, such as one ending in a booking
        // id, lands here.
        if (str.contains("gardalandexpress/booking/")) {
            try {
                mqttMessage.toString();
                if (mqttMessage.toString().length() > 0) {
                    MqttCallNotification mqttCallNotification = (MqttCallNotification) new Gson().fromJson(mqttMessage.toString(), MqttCallNotification.class);
                    if (mqttCallNotification != null) {
                        Integer callId = mqttCallNotification.getCallId();
                        List<Booking> items2 = new ArrayList<>();
                        String string2 = this.activity.getSharedPreferences("GARDALANDEXPRESS",
                                Context.MODE_PRIVATE).getString("BOOKING", "");
                        if (string2 != null && string2.length() > 0) {
                            Bookings bookings =
                                    new Gson().fromJson(string2, Bookings.class);
                            if (bookings != null) {
                                items2 = bookings.getItems();
                            }
                        }
                        // Picks the first stored booking that IdMatchPredicate accepts for the
                        // notification's call id.
                        Optional<Booking> booking = items2.stream().filter(new IdMatchPredicate(callId, 3)).findFirst();
                        Booking booking2 = booking.isPresent() ? booking.get() : null;
                        if (booking2 != null) {
                            // Copies the Unix-time call fields and the estimated time from the
                            // notification onto the booking found above.
                            booking2.setExpireDate(mqttCallNotification.getExpireDateUnix());
                            booking2.setCallDate(mqttCallNotification.getCallDateUnix());
                            booking2.setEstimatedCall(mqttCallNotification.getEstimatedCallUnix());
                            booking2.setEstimatedTime(mqttCallNotification.getEstimatedTime());

                            // The bookings are read a second time through PrefsStore; the updated
                            // object replaces the first entry BookingPredicate matches, and if
                            // none matches the list is saved unchanged.
                            PrefsStore prefsStore = new PrefsStore(this.activity);
                            List<Booking> bookings2 = prefsStore.getBookings();
                            Optional<Booking> booking3 = bookings2.stream().filter(new BookingPredicate(booking2, 0)).findFirst();
                            if (booking3.isPresent()) {
                                // indexOf uses equals, so the first element equal to the matched
                                // booking is replaced.
                                bookings2.set(bookings2.indexOf(booking3.get()), booking2);
                            }
                            // An empty list is not saved, so the BOOKING preference then keeps its
                            // previous contents.
                            if (bookings2.size() > 0) {
                                Bookings bookings3 = new Bookings();
                                bookings3.setItems(bookings2);
                                prefsStore.putObject(bookings3, "BOOKING");
                            }
                            // When a booking matched, the in-memory bookings are replaced by this list,
                            // even when it is empty.
                            AppState.INSTANCE.bookings = bookings2;
                        }
                    }
                }
                // An empty or unparsable payload still triggers a refresh
                this.owner.broadcastManager.sendBroadcast(new Intent("UPDATE_BOOKING"));
            } catch (Exception e2) {
                AppUtils.log("gardalandexpress/booking/", "Error: " + e2.getMessage());
            }
        }
        if (str.contains("gardalandexpress/order/")) {
            String str2 = "";
            try {
                try {
                    // Any exception while decoding the token or reading the name-identifier claim
                    // is swallowed and leaves str2 as the empty string, so no request is sent.
                    str2 = new JWT(AppState.INSTANCE.getJwtToken()).getClaim(
                            "http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
                } catch (Exception e3) {
                }
                if (str2 != "") {
                    // enqueue is asynchronous; the callback runs after messageArrived has
                    // returned, so the surrounding try does not cover it.
                    ServiceFactory.create(SubscriptionService.class)
                            .getSubscriptions(str2)
                            .enqueue(new Callback<SubscriptionListResponse>() {
                                @Override
                                public void onResponse(Call<SubscriptionListResponse> call, Response<SubscriptionListResponse> response) {
                                    // Subscriptions are saved and UPDATE_ORDER is sent only for a
                                    // successful HTTP response whose body reports success with a
                                    // non-null subscription list; every other outcome, including
                                    // onFailure, does nothing.
                                    if (response.raw().isSuccessful()) {
                                        SubscriptionListResponse subscriptionListResponse = response.body();
                                        if (subscriptionListResponse.getSucceeded() && subscriptionListResponse.getSubscriptions() != null) {
                                            BookingHelper.saveSubscriptions(activity, subscriptionListResponse);
                                            owner.broadcastManager.sendBroadcast(new Intent("UPDATE_ORDER"));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<SubscriptionListResponse> call, Throwable th) {

                                }
                            });
                }
            } catch (Exception e4) {
            }
        }
    }


    @Override
    public void connectionLost(Exception exc) {
        // Only logs; this handler itself starts no reconnect.
        AppUtils.log("MQTT", "Disconnesso MQTT");
    }

    @Override
    public void connectComplete(String str, boolean z) {
        // Only logs the connection; this method subscribes to nothing.
        this.owner.getClass();
        AppUtils.log("MQTT", "Connesso MQTT");
    }

    @Override
    public void deliveryComplete(DeliveryToken token) {
    }
}
