package app.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallazo.gardalandexpress.ui.TabBarActivity;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import app.helper.AppUtils;
import info.mqtt.android.service.MqttAndroidClient;

/**
 * Keeps the live updates coming: connected to the broker (setting mqtt.broker.url, by default the
 * one on this machine), subscribed to every topic the screens asked for, with MqttMessageHandler
 * applying what arrives.
 */
public class BackgroundSyncService extends Service {
    public static final String BROKER_URL = System.getProperty("mqtt.broker.url", "tcp://localhost:18830");

    static final Set<String> topics = new LinkedHashSet<>();

    public LocalBroadcastManager broadcastManager;
    public MqttAndroidClient client;

    /**
     * Asks for a topic's messages, now if connected, else as soon as the connection is up.
     */
    public static synchronized void subscribe(String topic) {
        topics.add(topic);
        BackgroundSyncService running = TabBarActivity.backgroundSync;
        if (running != null && running.client != null && running.client.isConnected()) running.subscribeNow(topic);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TabBarActivity.backgroundSync = this;
        broadcastManager = LocalBroadcastManager.getInstance(this);
        try {
            client = new MqttAndroidClient(BROKER_URL, "app-" + UUID.randomUUID());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setAutomaticReconnect(true);
            options.setCleanSession(true);
            client.connect(options, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    synchronized (BackgroundSyncService.class) {
                        for (String topic : topics) subscribeNow(topic);
                    }
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    AppUtils.logError("MQTT", "connect: " + exception);
                }
            });
        } catch (Exception e) {
            AppUtils.logError("MQTT", "connect: " + e);
        }
    }

    void subscribeNow(String topic) {
        try {
            client.subscribe(topic, 1);
        } catch (Exception e) {
            AppUtils.logError("MQTT", "subscribe " + topic + ": " + e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The tab host starts the service on each resume: messages are applied to the one now
        // shown (a start at boot, with no tab host yet, leaves them to the next one).
        if (client != null && TabBarActivity.instance != null)
            client.setCallback(new MqttMessageHandler(this, TabBarActivity.instance));
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            client.disconnect();
        } catch (Exception e) {
            AppUtils.logWarning("MQTT", "disconnect: " + e);
        }
        TabBarActivity.backgroundSync = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
