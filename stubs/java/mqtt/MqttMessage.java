/*
 * Part of the stand-in for the Android MQTT service library: a received message, the served Paho
 * client's message (toString() is the payload as text).
 */
package mqtt;

public class MqttMessage extends org.eclipse.paho.client.mqttv3.MqttMessage {
    public MqttMessage(byte[] payload) {
        super(payload);
    }
}
