// Stand-in for the phone maker's device-identifier (OAID) service: answers the identifier that the device itself
// reports (Settings.Secure.ANDROID_ID), or "" when the device reports none.
// Not the vendor's code; only the member this SDK calls.
package com.xh.stubs.oaid;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdService {

    /** The device's anonymous identifier; "" = the device has none. */
    public static String getOAID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
