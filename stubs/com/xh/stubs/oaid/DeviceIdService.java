// Stand-in for the phone maker's device-identifier (OAID) service: answers as a phone whose service gives no id.
// Not the vendor's code; only the member this SDK calls.
package com.xh.stubs.oaid;

import android.content.Context;

public class DeviceIdService {

    /** The device's anonymous identifier; "" = the service has none. */
    public static String getOAID(Context context) {
        return "";
    }
}
