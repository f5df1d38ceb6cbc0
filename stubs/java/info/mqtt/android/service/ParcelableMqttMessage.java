/*
 * Part of the stand-in for the Android MQTT service library: a received message as a callback
 * Bundle carries it under ".PARCEL" (read with app.accessibility.CompatHelper.getParcel).
 */
package info.mqtt.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import mqtt.MqttMessage;

public class ParcelableMqttMessage extends MqttMessage implements Parcelable {
    public ParcelableMqttMessage(byte[] payload) {
        super(payload);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(getPayload());
    }
}
