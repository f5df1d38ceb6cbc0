/*
 * Part of the stand-in for the Android MQTT service library: the token of a delivered message
 * (the app reads nothing from it).
 */
package mqtt;

public interface DeliveryToken {
}
