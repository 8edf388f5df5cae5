package com.ralvabex.louleme.utils.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.AppUtils;
import com.cyvario.library.utils.MathUtils;

import java.util.Locale;

/**
 * Navigation helpers. Target coordinates arrive in the Baidu coordinate system, and only the Baidu
 * Map app receives them unchanged.
 */
public class MapUtils {

    private static final double BAIDU_PI = 52.35987755982988;
    private static final String BAIDU_MAP_PACKAGE_NAME = "com.baidu.BaiduMap";
    private static final String AMAP_PACK_NAME = "com.autonavi.minimap";

    /**
     * 解密百度坐标系
     *
     * @param lat 纬度
     * @param lng 经度
     * @return 解密后的经纬度
     */
    private static double[] decryptBaiduLatLng(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * BAIDU_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * BAIDU_PI);
        double latitude = z * Math.sin(theta);
        double longitude = z * Math.cos(theta);
        // Result order is {latitude, longitude}, the same order as the parameters.
        return new double[]{latitude, longitude};
    }

    /**
     * 地图导航主入口
     *
     * @param context  上下文
     * @param slat     开始纬度
     * @param slng     开始经度
     * @param endlat   目标纬度
     * @param endlng   目标经度
     */
    public static void navigation(Context context, double slat, double slng, double endlat, double endlng) {
        //解密百度坐标系
        double[] pair = decryptBaiduLatLng(endlat, endlng);
        double lat = pair[0];
        double lng = pair[1];
        // Fallback order is Baidu Map, then AMap, then any app that handles geo: URIs. Only Baidu
        // Map uses the start point.
        if (AppUtils.isInstalled(context, BAIDU_MAP_PACKAGE_NAME)) {
            //百度地图使用原始坐标
            openBaiduMapDrivePlan(context, slat, slng, endlat, endlng);
        } else if (AppUtils.isInstalled(context, AMAP_PACK_NAME)) {
            openAMapNavigation(context, lat, lng);
        } else {
            openMapApp(context, lat, lng);
        }
    }

    /**
     * 打开百度地图
     *
     * @param context 上下文
     * @param slat    开始纬度
     * @param slng    开始经度
     * @param endlat  目标纬度
     * @param endlng  目标经度
     */
    public static void openBaiduMapDrivePlan(Context context, double slat, double slng, double endlat, double endlng) {
        LatLng spt = new LatLng(slat, slng);
        LatLng ept = new LatLng(endlat, endlng);
        NaviParaOption para = new NaviParaOption().startPoint(spt).endPoint(ept);
        // If the installed Baidu Map cannot navigate, the exception is only logged and no map
        // opens.
        try {
            BaiduMapNavigation.openBaiduMapNavi(para, context);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开高德地图并导航
     *
     * @param context 上下文
     * @param endlat  纬度
     * @param endlng  经度
     */
    public static void openAMapNavigation(Context context, double endlat, double endlng) {
        // %f prints six decimals, so 39.9 becomes 39.900000.
        String format = String.format(Locale.US,
                "androidamap://navi?sourceApplication=%s&lat=%f&lon=%f&dev=0&style=%d",
                AppUtils.getApkPackageName(), endlat, endlng, 2);
        // navigation() calls this only after finding AMap installed. Without AMap, startActivity
        // throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(format)));
    }

    /**
     * 调用系统地图打开具体位置
     *
     * @param context 上下文
     * @param endlat  纬度
     * @param endlng  经度
     */
    public static void openMapApp(Context context, double endlat, double endlng) {
        // For example, 39.9 and 116.4 give "geo:39.9,116.4".
        String uriString = "geo:" + endlat + "," + endlng;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
        // Checking for a handler first avoids ActivityNotFoundException when no map app is
        // installed.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastHelper.showToast("请您先安装【百度地图】");
        }
    }

    /**
     * 计算两个经纬度之间的直线距离
     *
     * @param lat1 纬度
     * @param lng1 经度
     * @param lat2 纬度
     * @param lng2 经度
     * @return 单位：m
     */
    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        LatLng latLng = new LatLng(lat1, lng1);
        LatLng latLng2 = new LatLng(lat2, lng2);
        return DistanceUtil.getDistance(latLng, latLng2);
    }

    /**
     * 获取距离
     * 小于1000显示米，否则显示千米
     *
     * @param dist 距离，单位：m
     */
    public static String getDistance(double dist) {
        String distance;
        // Below 1000 m the value is truncated, not rounded: 999.9 gives "999m", while 1000
        // switches to km.
        if (dist >= 1000) {
            distance = MathUtils.getDecimalPlaces((float) (dist / 1000f)) + "km";
        } else {
            distance = (int) dist + "m";
        }
        return distance;
    }

    /**
     * 把经纬度合并
     *
     * @param lat 纬度
     * @param lng 经度
     */
    public static final String getLatAddLng(double lat, double lng) {
        String latString = String.valueOf(lat);
        String lngString = String.valueOf(lng);
        return latString + lngString;
    }
}
