package com.tordabex.keto.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtil {

    /**
     * The platform's own id of this device (ANDROID_ID).
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
