// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient). No location service
// is asked: startLocation reports the test fix (setTestLocation; by default an address in Shenzhen)
// on the main looper, once a second until stopLocation. setTestLocation(null, ..) makes it fail.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    static final long INTERVAL_MS = 1_000;

    private static volatile String testAddress = "广东省深圳市福田区深南大道";
    private static volatile double testLatitude = 22.5431;
    private static volatile double testLongitude = 114.0579;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    /**
     * The context is not used in this stub, and no location service is asked; the real client
     * needs the context to reach the device's location service, while here every fix comes from
     * setTestLocation.
     */
    public AMapLocationClient(Context context) {
    }

    public static void setTestLocation(String address, double latitude, double longitude) {
        testAddress = address;
        testLatitude = latitude;
        testLongitude = longitude;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        main.post(this::report);
    }

    private void report() {
        if (!started) {
            return;
        }
        AMapLocation location = new AMapLocation("lbs");
        String address = testAddress;
        if (address == null) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            location.setErrorInfo("location failed");
        } else {
            location.setAddress(address);
            location.setLatitude(testLatitude);
            location.setLongitude(testLongitude);
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
        if (started) {
            main.postDelayed(this::report, INTERVAL_MS);
        }
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
