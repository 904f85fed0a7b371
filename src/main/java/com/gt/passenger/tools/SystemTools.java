/*
 * Reports whether the GPS location provider is currently enabled on the device.
 */
package com.gt.passenger.tools;

import android.content.Context;
import android.location.LocationManager;

/**
 *系统工具
 */

public class SystemTools {

    /**
     * 检查gps是否开启
     * @return true 开启 false 关闭
     */
    public static final boolean isOPenGPS(final Context context) {
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network-based location being on does not count.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

}
