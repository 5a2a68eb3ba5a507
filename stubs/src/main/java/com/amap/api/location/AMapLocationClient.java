// Stand-in for the AMap location SDK (com.amap.api.location): one fix from a setting.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * startLocation posts one fix to the main looper, at the system properties byelone.lat / byelone.lng /
 * byelone.city (defaults below), failed with the error code byelone.locError when that is set.
 */
public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private final Runnable report = () -> {
        if (listener != null) listener.onLocationChanged(currentFix());
    };

    public AMapLocationClient(Context context) {
    }

    private static AMapLocation currentFix() {
        AMapLocation fix = new AMapLocation(Double.parseDouble(System.getProperty("byelone.lat", "39.9087")),
                Double.parseDouble(System.getProperty("byelone.lng", "116.3975")),
                System.getProperty("byelone.city", "Beijing"));
        fix.setErrorCode(Integer.parseInt(System.getProperty("byelone.locError", "0")));
        return fix;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        main.removeCallbacks(report);
        main.post(report);
    }

    public void stopLocation() {
        main.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
