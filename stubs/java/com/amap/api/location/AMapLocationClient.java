// Stand-in for the AMap SDK's com.amap.api.location.AMapLocationClient (the SDK locates through the device
// and its maker's servers). On each startLocation it reads the fix from a settings file and delivers it to
// the listener later on the main thread, once; stopLocation drops a fix not yet delivered. The file is the
// one named by the System property amap.location.file (an empty value means no fix), else the classpath's
// /amap/location.properties (UTF-8: errorCode, errorInfo, province, city, district, cityCode, adCode).
// With no file or no keys the listener gets a failure (NO_FIX).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AMapLocationClient {
    public static final String FILE_PROPERTY = "amap.location.file";
    /** errorCode of the failure delivered when no fix is set. */
    public static final int NO_FIX = 13;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    /**
     * The context is ignored here, unlike the SDK's client, which uses it to reach the device's
     * location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        AMapLocation fix = readFix();
        handler.post(() -> listener.onLocationChanged(fix));
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    private static AMapLocation readFix() {
        Properties settings = new Properties();
        String file = System.getProperty(FILE_PROPERTY);
        try (InputStream in = file == null ? AMapLocationClient.class.getResourceAsStream("/amap/location.properties")
                : file.isEmpty() ? null : new FileInputStream(file)) {
            if (in != null) settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            settings.clear();
        }
        AMapLocation fix = new AMapLocation();
        if (settings.isEmpty()) {
            fix.errorCode = NO_FIX;
            fix.errorInfo = "no location fix is set";
            return fix;
        }
        fix.errorCode = Integer.parseInt(settings.getProperty("errorCode", "0"));
        fix.errorInfo = settings.getProperty("errorInfo", "success");
        fix.province = settings.getProperty("province");
        fix.city = settings.getProperty("city");
        fix.district = settings.getProperty("district");
        fix.cityCode = settings.getProperty("cityCode");
        fix.adCode = settings.getProperty("adCode");
        return fix;
    }
}
