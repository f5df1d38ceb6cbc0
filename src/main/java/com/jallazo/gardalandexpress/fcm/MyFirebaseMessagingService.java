/*
 * Handles Firebase Cloud Messaging events. It stores each refreshed token in shared preferences,
 * routes each incoming message by its data payload, and shows the message's notification part if
 * there is one. Data without orderId opens TabBarActivity at once on the booking detail or the
 * booking list. Data with orderId first fetches the user's subscriptions, saves them through
 * BookingHelper, then opens the ticket list. The type and bookingId read from the data are reused
 * for the notification's tap intent; the target screen travels in the main01 extra and a booking
 * id in main02.
 */
package com.jallazo.gardalandexpress.fcm;

import android.content.Context;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import android.app.NotificationChannel;

import app.helper.AppUtils;
import app.helper.BookingHelper;
import app.state.AppState;

import com.auth0.android.jwt.JWT;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jallazo.gardalandexpress.api.SubscriptionService;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionListResponse;
import com.jallazo.gardalandexpress.ui.TabBarActivity;

import network.ServiceFactory;

import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final int DEFAULT_TYPE = 0;

    /**
     * Keeps the new token under USER_FIREBASE_TOKEN in the GARDALANDEXPRESS preferences. The token
     * value itself is not logged.
     */
    @Override
    public final void onNewToken(String refreshedToken) {
        AppUtils.log("MyFirebaseMsgService", "Refreshed token received");
        // commit writes synchronously, so the token is stored before this method returns.
        SharedPreferences.Editor edit = getApplicationContext().getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit();
        edit.putString("USER_FIREBASE_TOKEN", refreshedToken);
        edit.commit();
    }

    /**
     * The data part and the notification part are handled one after the other. A message carrying
     * both can start an activity or a network call and also post a notification.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        AppUtils.log("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        // type starts empty so the notification branch's equals checks still have a value when the
        // message has no data payload.
        String type = "";
        // Assigned on both branches below before the notification step. It can still be null when
        // the data lacks a bookingId key.
        String bookingId;
        if (!remoteMessage.getData().isEmpty()) {
            AppUtils.log("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            type = AppUtils.nullToEmpty(remoteMessage.getData().get("type"));
            bookingId = remoteMessage.getData().get("bookingId");
            String orderId = remoteMessage.getData().get("orderId");
            // Without orderId, type 0 opens that booking's detail and any other type, including
            // empty, opens the booking list. For example, type "0" with bookingId "42" gives
            // main01 booking_detail and main02 42.
            if (orderId == null) {
                try {
                    Intent intent = new Intent(this, TabBarActivity.class);
                    if (type.equals("0")) {
                        intent.putExtra("main01", "booking_detail");
                        intent.putExtra("main02", bookingId);
                    } else {
                        intent.putExtra("main01", "booking_list");
                    }
                    // FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_NEW_TASK
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A Service context needs FLAG_ACTIVITY_NEW_TASK to start an activity. Any
                    // exception here is caught, so handling goes on to the notification part.
                    startActivity(intent);
                } catch (Exception e) {
                    e.getMessage();
                }
            } else {
                String userId = "";
                try {
                    try {
                        // The user id is read from the name identifier claim of the stored JWT
                        AppState appState = AppState.INSTANCE;
                        // Any exception from AppState or the JWT parse is swallowed, so a failed
                        // decode only skips the refresh below.
                        userId = new JWT(appState.getJwtToken()).getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
                    } catch (Exception e2) {
                    }
                    // Still the initial literal when the token could not be decoded
                    if (userId != "") {
                        // enqueue runs the request asynchronously. onMessageReceived returns
                        // first, and the ticket list is opened later from the callback.
                        ServiceFactory.create(SubscriptionService.class).getSubscriptions(userId).enqueue(new Callback<SubscriptionListResponse>() {
                            @Override
                            public final void onResponse(Call<SubscriptionListResponse> call, Response<SubscriptionListResponse> response) {
                                // Saving and navigation happen only on an HTTP success whose body
                                // reports succeeded with a non-null subscription list. Any other
                                // outcome, including onFailure, does nothing.
                                if (response.raw().isSuccessful()) {
                                    SubscriptionListResponse subscriptionListResponse = response.body();
                                    if (subscriptionListResponse.getSucceeded() && subscriptionListResponse.getSubscriptions() != null) {
                                        BookingHelper.saveSubscriptions(MyFirebaseMessagingService.this.getApplicationContext(), subscriptionListResponse);
                                        Intent intent = new Intent(MyFirebaseMessagingService.this.getApplicationContext(), TabBarActivity.class);
                                        intent.putExtra("main01", "ticket_list");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        MyFirebaseMessagingService.this.startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public final void onFailure(Call<SubscriptionListResponse> call, Throwable t) {
                            }
                        });
                    }
                } catch (Exception e3) {
                }
            }
        } else {
            bookingId = "";
        }
        if (remoteMessage.getNotification() != null) {
            AppUtils.log("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            // Tapping the notification opens TabBarActivity. The PendingIntent gets a random request
            // code, so intents that differ only in extras are not merged.
            Intent intent2 = new Intent(this, TabBarActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // type picks the screen opened on tap: 0 gives booking_detail with the booking id, 1
            // and 2 give booking_list, 3 gives ticket_list. Any other value leaves main01 unset.
            if (type.equals("0")) {
                intent2.putExtra("main01", "booking_detail");
                intent2.putExtra("main02", bookingId);
            }
            if (type.equals("1")) {
                intent2.putExtra("main01", "booking_list");
            }
            if (type.equals("3")) {
                intent2.putExtra("main01", "ticket_list");
            }
            if (type.equals("2")) {
                intent2.putExtra("main01", "booking_list");
            }
            // FLAG_IMMUTABLE
            PendingIntent activity = PendingIntent.getActivity(this, new Random().nextInt(89999) + 10000, intent2, 67108864);
            Uri defaultUri = RingtoneManager.getDefaultUri(2);
            // The channel id set here must match the channel created below on API 26 and above.
            // Creating it again on each message is allowed by the platform.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "fcm_gardaland_channel");
            builder.setContentTitle(title);
            builder.setContentText(body);
            builder.setAutoCancel(true);
            builder.setSound(defaultUri);
            builder.setContentIntent(activity);
            int i = Build.VERSION.SDK_INT;
            builder.setSmallIcon(2131689472);
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            if (i >= 26) {
                notificationManager.createNotificationChannel(new NotificationChannel("fcm_gardaland_channel", "fcm_gardaland_channel", NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The notification is posted only when the permission check returns 0, the granted
            // result. Otherwise it is dropped without notice, and the data branch above is
            // unaffected.
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0) {
                // nextInt(89999) yields 0 to 89998, so the id lies between 10000 and 99998.
                // Separate messages therefore usually get separate notifications instead of
                // replacing one another.
                notificationManager.notify(new Random().nextInt(89999) + 10000, builder.build());
            }
        }
    }
}
