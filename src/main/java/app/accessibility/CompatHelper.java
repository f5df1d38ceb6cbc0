package app.accessibility;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SubscriptionManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import info.mqtt.android.service.Status;
import info.mqtt.android.service.h_2;

import java.io.Serializable;

/**
 * Helper class for methods which were renamed/added/moved in different API levels.
 */
public final class CompatHelper {

    /**
     * Get serializable callback status from a bundle.
     * 
     * @param data Input bundle. 
     * @return Callback status.
     */
    public static Serializable getCallbackStatus(Bundle data) {
        // The typed getSerializable overload needs API 33. It returns null when the key is absent.
        return data.getSerializable(".callbackStatus", Status.class);
    }

    /**
     * Get service notification from an intent.
     * 
     * @param intent Input intent.
     * @return Service notification.
     */
    public static Object getForegroundNotification(Intent intent) {
        // The typed getParcelableExtra overload also needs API 33.
        return intent.getParcelableExtra("MqttService.FOREGROUND_SERVICE_NOTIFICATION", Notification.class);
    }

    /**
     * Get throwable from a bundle.
     * 
     * @param data Input bundle.
     * @return Throwable object.
     */
    public static Serializable getThrowable(Bundle data) {
        // Reads the same ".exception" key as getException, but accepts any Throwable, not only
        // Exception subclasses.
        return data.getSerializable(".exception", Throwable.class);
    }

    /**
     * Get exception from a bundle.
     *
     * @param data Input bundle.
     * @return Exception object.
     */
    public static Serializable getException(Bundle data) {
        return data.getSerializable(".exception", Exception.class);
    }

    /**
     * Get error message from a bundle.
     *
     * @param data Input bundle.
     * @return Serializable string object.
     */
    public static Serializable getErrorMessage(Bundle data) {
        return data.getSerializable(".errorMessage", String.class);
    }

    public static Object getParcel(Bundle data) {
        return data.getParcelable(".PARCEL", h_2.class);
    }

    public static void fetchPhoneNumber(SubscriptionManager sm, int subscriptionId) {
        sm.getPhoneNumber(subscriptionId);
    }

    public static OnBackInvokedCallback asBackCallback(Object nativeCallback) {
        // Throws ClassCastException unless nativeCallback implements OnBackInvokedCallback.
        return (OnBackInvokedCallback) nativeCallback;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // PRIORITY_OVERLAY places this callback ahead of callbacks registered with the default
        // priority.
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
