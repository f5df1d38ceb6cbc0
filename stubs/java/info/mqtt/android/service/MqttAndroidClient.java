/*
 * Stand-in for the Android MQTT service library's client, which is not served here. It hands on
 * to the served Paho client (org.eclipse.paho.client.mqttv3): connect, subscribe, and the callback
 * in the app's listener type. As the library's service does, each callback reaches the app on the
 * main thread in a Bundle, read back with app.accessibility.CompatHelper.
 */
package info.mqtt.android.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import app.accessibility.CompatHelper;
import mqtt.DeliveryToken;
import mqtt.MqttListener;
import mqtt.MqttMessage;

public class MqttAndroidClient {
    private final MqttAsyncClient client;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Unlike the library's client, whose constructor takes a Context and binds its background
     * service, this one takes none and runs the connection in the app's process.
     */
    public MqttAndroidClient(String serverURI, String clientId) throws MqttException {
        client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
    }

    public void setCallback(MqttListener listener) {
        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                main.post(() -> listener.connectComplete(serverURI, reconnect));
            }

            @Override
            public void connectionLost(Throwable cause) {
                Bundle data = new Bundle();
                data.putSerializable(".exception", cause);
                main.post(() -> {
                    Throwable reason = (Throwable) CompatHelper.getThrowable(data);
                    listener.connectionLost(reason instanceof Exception ? (Exception) reason : new Exception(reason));
                });
            }

            @Override
            public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) {
                Bundle data = new Bundle();
                // Only the payload goes on; the library's parcelable message also carries the
                // arrived message's qos, retained and duplicate flags, which arrive here at their
                // defaults.
                data.putParcelable(".PARCEL", new h_2(message.getPayload()));
                main.post(() -> {
                    try {
                        listener.messageArrived(topic, (MqttMessage) CompatHelper.getParcel(data));
                    } catch (Exception ignored) {
                        // as the library does, a listener's failure does not end the connection
                    }
                });
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                // The listener gets an empty token, where the library passes the delivered
                // message's token.
                main.post(() -> listener.deliveryComplete(new DeliveryToken() { }));
            }
        });
    }

    public void connect(MqttConnectOptions options, IMqttActionListener listener) throws MqttException {
        client.connect(options, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                Bundle data = new Bundle();
                data.putSerializable(".callbackStatus", Status.OK);
                result(data, token, listener);
            }

            @Override
            public void onFailure(IMqttToken token, Throwable exception) {
                Bundle data = new Bundle();
                data.putSerializable(".callbackStatus", Status.ERROR);
                data.putSerializable(".exception", exception);
                result(data, token, listener);
            }
        });
    }

    void result(Bundle data, IMqttToken token, IMqttActionListener listener) {
        main.post(() -> {
            if (CompatHelper.getCallbackStatus(data) == Status.OK) listener.onSuccess(token);
            else listener.onFailure(token, (Throwable) CompatHelper.getThrowable(data));
        });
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
