/*
 * Static helpers that look up a served city by name and test whether a coordinate lies inside a
 * polygon of LatLng vertices.
 */
package com.gt.passenger.tools;

import com.google.android.gms.maps.model.LatLng;
import com.gt.passenger.app.bean.ConfigBean;

import java.util.List;

public class AppTools {

    /**
     * Returns the first city whose name equals cityName exactly. With no match, including an empty
     * list, it returns a new bean with _id "-1" and the requested name, so callers test the id
     * instead of null.
     */
    public static ConfigBean.RunCitysBean matchingCity(String cityName, List<ConfigBean.RunCitysBean> run_citys) {
        ConfigBean.RunCitysBean bean = new ConfigBean.RunCitysBean();
        bean.set_id( "-1");
        bean.setName(cityName);
        for (ConfigBean.RunCitysBean runCity : run_citys) {
            if (runCity.getName().equals(cityName)) {
                return runCity;
            }
        }
        return bean;
    }


    /**
     * 判断点是否在多边形内
     * @param ALon 点x坐标
     * @param ALat 点y坐标
     * @param ps 多边形坐标点描述
     * @return 点在多边形内返回true,否则返回false
     */
    public static boolean isPtInPoly(double ALon, double ALat, LatLng... ps) {
        if (ps.length < 3) {
            return false;
        }
        int iSum = 0;
        int iCount = ps.length;

        double dLon1 = 0;
        double dLon2 = 0;
        double dLat1 = 0;
        double dLat2 = 0;
        for ( int i = 0; i < iCount; i++) {
            if ( i == iCount - 1) {
                dLon1 = ps[i].longitude;
                dLat1 = ps[i].latitude;
                dLon2 = ps[0].longitude;
                dLat2 = ps[0].latitude;
            } else {
                dLon1 = ps[i].longitude;
                dLat1 = ps[i].latitude;
                dLon2 = ps[i + 1].longitude;
                dLat2 = ps[i + 1].latitude;
            }

            // 以下语句判断A点是否在边的两端点的水平平行线之间，在则可能有交点，开始判断交点
            if (((ALat >= dLat1) && (ALat < dLat2)) || ((ALat >= dLat2) && (ALat < dLat1))) {
                if (Math.abs(dLat1 - dLat2) > 0) {
                    //得到 A点向左射线与边的交点的x坐标：
                    double dLon = dLon1 - ((dLon1 - dLon2) * (dLat1 - ALat)) / (dLat1 - dLat2);
                    if (dLon < ALon) {
                        iSum++;
                    }
                }
            }
        }
        // Ray casting: an odd number of edges crossed left of the point means inside. For example,
        // with the square (0,0),(10,0),(10,10),(0,10) and the point lat 5, lon 5, only the edge at
        // lon 0 crosses to the left, so the sum is 1 and the result is true.
        return (iSum % 2) != 0;
    }

}
