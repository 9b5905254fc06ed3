/*
 * Stand-in for the Baidu map SDK's BaiduMapRoutePlan: opens the Baidu Map app's driving route by
 * its baidumap:// intent.
 */
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;

public class BaiduMapRoutePlan {
    public static boolean openBaiduMapDrivingRoute(RouteParaOption o, Context context) {
        if (o.start == null || o.end == null) throw new BaiduMapAppNotSupportNaviException("起点或终点为空");
        Uri uri = Uri.parse("baidumap://map/direction?origin=name:" + Uri.encode(o.startName) + "|latlng:"
                + o.start.latitude + "," + o.start.longitude + "&destination=name:" + Uri.encode(o.endName)
                + "|latlng:" + o.end.latitude + "," + o.end.longitude
                + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new BaiduMapAppNotSupportNaviException("您未安装百度地图或版本过低");
        }
        context.startActivity(intent);
        return true;
    }
}
