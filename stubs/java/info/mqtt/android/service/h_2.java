/*
 * Part of the stand-in for the Android MQTT service library: its parcelable message, under the
 * shrunk name the app uses. A callback Bundle carries a received message under ".PARCEL" (read
 * with app.accessibility.CompatHelper.getParcel).
 */
package info.mqtt.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import mqtt.MqttMessage;

public class h_2 extends MqttMessage implements Parcelable {
    public h_2(byte[] payload) {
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
