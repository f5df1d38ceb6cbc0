/*
 * Part of the stand-in for the Android MQTT service library, which is not served here: the
 * callback the app implements, with the argument orders the app's code declares.
 */
package mqtt;

public interface MqttListener {
    void messageArrived(String topic, MqttMessage message) throws Exception;

    void connectionLost(Exception cause);

    void connectComplete(String serverURI, boolean reconnect);

    void deliveryComplete(DeliveryToken token);
}
