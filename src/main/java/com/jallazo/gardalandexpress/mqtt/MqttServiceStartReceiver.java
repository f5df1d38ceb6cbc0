/*
 * On any broadcast it receives, starts BackgroundSyncService.
 */
package com.jallazo.gardalandexpress.mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.mqtt.BackgroundSyncService;

public class MqttServiceStartReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The explicit class intent ignores the received intent's action and extras.
        Intent serviceIntent = new Intent(context, BackgroundSyncService.class);
        context.startService(serviceIntent);
    }
}
