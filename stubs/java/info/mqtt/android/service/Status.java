/*
 * Part of the stand-in for the Android MQTT service library: the status a callback Bundle carries
 * under ".callbackStatus" (read with app.accessibility.CompatHelper.getCallbackStatus).
 */
package info.mqtt.android.service;

public enum Status {
    OK, ERROR
}
