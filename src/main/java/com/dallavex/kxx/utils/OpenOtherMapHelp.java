/*
 * Builds each map app's own URI scheme and sends it as ACTION_VIEW pinned to that app's package,
 * so no other app or chooser receives it. The availability checks ask the PackageManager whether
 * the package exists. Callers check before opening, because a pinned intent for an absent app
 * throws ActivityNotFoundException.
 */
package com.dallavex.kxx.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/** Opens a route to a point (or just the map) in the Baidu, Amap or Tencent map app, through each app's own URI. */
public class OpenOtherMapHelp {
    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String AMAP = "com.autonavi.minimap";
    private static final String TENCENT = "com.tencent.map";

    public static boolean isBaiduAvailable(Context context) {
        return isInstalled(context, BAIDU);
    }

    public static boolean isAmapAvailable(Context context) {
        return isInstalled(context, AMAP);
    }

    public static void openBaiduMap(Context context, LatLng latLng) {
        // Baidu and Tencent take latitude then longitude in one value: LatLng(40.0, 116.0) gives
        // "latlng:40.0,116.0" and "tocoord=40.0,116.0". Amap takes them as separate dlat and dlon
        // parameters.
        open(context, BAIDU, "baidumap://map/direction?destination=latlng:" + latLng.latitude + "," + latLng.longitude
                + "|name:目的地&coord_type=wgs84&mode=driving&src=" + context.getPackageName());
    }

    public static void openAmapMap(Context context, LatLng latLng) {
        open(context, AMAP, "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&dlat=" + latLng.latitude + "&dlon=" + latLng.longitude + "&dname=目的地&dev=1&t=0");
    }

    public static void openTencentMap(Context context, LatLng latLng, String name) {
        // Here the destination label is the caller's name instead of a fixed text. Every builder
        // adds the calling app's package as the source.
        open(context, TENCENT, "qqmap://map/routeplan?type=drive&to=" + name + "&tocoord="
                + latLng.latitude + "," + latLng.longitude + "&coord_type=1&referer=" + context.getPackageName());
    }

    public static void openBaiduMapNotDestination(Context context) {
        open(context, BAIDU, "baidumap://map?src=" + context.getPackageName());
    }

    public static void openAmapMapNotDestination(Context context) {
        open(context, AMAP, "amapuri://home?sourceApplication=" + context.getPackageName());
    }

    public static void openTencentMapNotDestination(Context context) {
        open(context, TENCENT, "qqmap://map?referer=" + context.getPackageName());
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 suffices, since only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void open(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        context.startActivity(intent);
    }
}
