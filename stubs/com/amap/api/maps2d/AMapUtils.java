/*
 * Stand-in for the AMap 2D SDK's AMapUtils: opens the AMap app's driving route (GCJ-02 points)
 * by its amapuri:// intent.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps2d.model.RoutePara;

/**
 * Unlike AMap's AMapUtils, where openAMapDrivingRoute is static, this stub makes it an instance
 * method, so callers need an AMapUtils object.
 */
public class AMapUtils {
    public void openAMapDrivingRoute(RoutePara para, Context context) throws AMapException {
        if (para.getStartPoint() == null || para.getEndPoint() == null) throw new AMapException("起点或终点为空");
        Uri uri = Uri.parse("amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&slat=" + para.getStartPoint().latitude + "&slon=" + para.getStartPoint().longitude
                + "&sname=" + Uri.encode(para.getStartName())
                + "&dlat=" + para.getEndPoint().latitude + "&dlon=" + para.getEndPoint().longitude
                + "&dname=" + Uri.encode(para.getEndName()) + "&dev=0&t=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new AMapException("移动设备上未安装高德地图或高德地图版本较旧");
        }
        context.startActivity(intent);
    }
}
