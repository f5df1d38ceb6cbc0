/*
 * Stand-in for the Android MQTT service library's client, which is not served here. It hands on
 * to the served Paho client (org.eclipse.paho.client.mqttv3): connect, subscribe, and the callback
 * in the app's listener type.
 */
package info.mqtt.android.service;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import mqtt.DeliveryToken;
import mqtt.MqttListener;
import mqtt.MqttMessage;

public class MqttAndroidClient {
    private final MqttAsyncClient client;

    public MqttAndroidClient(String serverURI, String clientId) throws MqttException {
        client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
    }

    public void setCallback(MqttListener listener) {
        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                listener.connectComplete(serverURI, reconnect);
            }

            @Override
            public void connectionLost(Throwable cause) {
                listener.connectionLost(cause instanceof Exception ? (Exception) cause : new Exception(cause));
            }

            @Override
            public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) throws Exception {
                listener.messageArrived(topic, new MqttMessage(message.getPayload()));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                listener.deliveryComplete(new DeliveryToken() { });
            }
        });
    }

    public void connect(MqttConnectOptions options, IMqttActionListener listener) throws MqttException {
        client.connect(options, null, listener);
    }

    public void subscribe(String topic, int qos) throws MqttException {
        client.subscribe(topic, qos);
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public void disconnect() throws MqttException {
        client.disconnect();
    }
}
