/*
 * Static helpers shared across the app. The GCJ-02 conversion calls transform, which adds an
 * offset built by transformLat and transformLon, then subtracts that offset from the input. The
 * storage helpers create photo and cut directories under the app's files area. The two share
 * methods send text or an image through the system chooser, started from the application object.
 * The login and first-open checks read a static session id and a SharedPreferences flag.
 */
package com.lannonia.keqiaoapplication.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;
import com.lannonia.keqiaoapplication.KqApplication;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 工具类：字符串、登录状态、版本、坐标转换、文件路径、日期、分享
 */
public class Tools {
    /**
     * Used only by transform: A is the ellipsoid axis length and EE the squared eccentricity in
     * its curvature formulas.
     */
    private static final double PI = 3.1415926535897932384626;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * Whitespace-only strings such as "  " count as blank, the same as null and "".
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 没有同意过隐私协议就是第一次打开
     */
    public static boolean isFirstOpen(Context context) {
        // Only the exact string "yes" counts as agreed. A missing key reads as "", which means
        // first open.
        return !"yes".equals(context.getSharedPreferences("first_open", Context.MODE_PRIVATE).getString("first_open", ""));
    }

    /**
     * 网页登录后通过AndroidtoJs传回会话id，有会话id即已登录
     */
    public static boolean isLogin(Context context) {
        // Depends only on the static session id, so the result changes as soon as that field is
        // set or cleared; null or blank means logged out.
        return !isBlank(Constants.jSESSIONID);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * GCJ-02(火星坐标)转WGS-84
     */
    public static Gps gcj_To_Gps84(double lat, double lon) {
        // transform treats the GCJ point as if it were WGS-84 and returns it shifted by the offset
        // (dLat, dLon). 2·lat − (lat + dLat) = lat − dLat therefore removes that offset. The
        // offset is evaluated at the shifted point rather than the true one, so the result is an
        // approximation.
        Gps gps = transform(lat, lon);
        return new Gps(lat * 2 - gps.getWgLat(), lon * 2 - gps.getWgLon());
    }

    /**
     * WGS-84加上GCJ-02的偏移
     */
    private static Gps transform(double lat, double lon) {
        // Offsets are computed from coordinates measured relative to 105°E, 35°N.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Converts the metre-scale offsets to degrees using the meridian radius (latitude) and the
        // parallel radius A·cos(lat)/sqrtMagic (longitude).
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new Gps(lat + dLat, lon + dLon);
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }

    private static File dir(Context context, String name) {
        // getExternalFilesDir returns null when external storage is unavailable, so internal files
        // are used instead. The mkdirs result is not checked here.
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * 压缩后照片的保存目录
     */
    public static String getFilePath(String time, Context context) {
        return dir(context, "photo").getPath();
    }

    /**
     * 截图和拍照文件的完整路径，目录不可用时返回空串
     */
    public static String createFilePathCut(String name, Context context) {
        // The empty string returned when the directory is unusable is treated as blank by
        // MapShare, which then shares nothing.
        File dir = dir(context, "cut");
        return dir.isDirectory() ? new File(dir, name).getPath() : "";
    }

    public static String DateToStr(Date date) {
        // Each call builds its own formatter, so threads never share SimpleDateFormat's mutable
        // state.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /**
     * 用于文件名的时间串
     */
    public static String DateToStrGang(Date date) {
        // Hyphens replace the space and colons, so the result contains only digits and hyphens and
        // can be used in a file name.
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(date);
    }

    /**
     * 在应用内的WebActivity打开网页
     */
    public static void startWeb(Context context, String url) {
        Intent intent = new Intent();
        // The class is named by string, so a wrong name fails only when startActivity runs. No
        // FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity.
        intent.setClassName(context, "com.lannonia.keqiaoapplication.ui.activity.WebActivity");
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 页面加载完后把会话id和版本号传给网页
     */
    public static void sendInfotoWeb(Context context, WebView webView) {
        webView.loadUrl("javascript:getAppInfo('" + Constants.jSESSIONID + "','" + getVersionName(context) + "')");
    }

    /**
     * 是否安装了腾讯地图
     */
    public static boolean isInstalled() {
        try {
            // Looks the package up through the application's PackageManager; a
            // NameNotFoundException means it is not installed.
            KqApplication.getInstance().getPackageManager().getPackageInfo("com.tencent.map", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 用户同意后分享网页：标题、描述和链接
     */
    public static void submitPrivacyGrantResult(boolean granted, String title, String text, String url, String imgUrl) {
        if (!granted) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The shared text is title, description and link on three lines.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + url);
        share(intent, title);
    }

    /**
     * 分享地图截图
     */
    public static void MapShare(boolean granted, String path) {
        if (!granted || isBlank(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        Context context = KqApplication.getInstance();
        // The authority must match the manifest's provider, and path must lie under one of its
        // configured roots, or getUriForFile throws IllegalArgumentException. The read grant lets
        // the receiving app open the URI.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share(intent, "分享地图");
    }

    private static void share(Intent intent, String title) {
        Intent chooser = Intent.createChooser(intent, title);
        // NEW_TASK is needed because the chooser is started from the application context, not from
        // an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        KqApplication.getInstance().startActivity(chooser);
    }
}
