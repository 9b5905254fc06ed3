/*
 * Maps the device manufacturer reported by Build.MANUFACTURER to a display label. The value is
 * lowercased and compared against a fixed set of known names. Anything that does not match, or any
 * exception, gives the same fallback label.
 */
package com.lannonia.keqiaoapplication.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class GetCallInfoUtils {
    /**
     * Returns the raw manufacturer string. Callers lowercase it before comparing.
     */
    private static String getMobileType()
    {
        return Build.MANUFACTURER;
    }

    /***
     * 根据手机厂商返回对应的品牌名称
     */
    public static String getCallInfo(Context context)
    {

        Intent localIntent = new Intent();
        try
        {
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Logs the lowercased manufacturer on each call, before any match is tried.
            Log.e("HLQ_Struggle","当前手机型号为："+getMobileType().toLowerCase());

                // Every branch lowercases before comparing, so a mixed-case manufacturer value
                // still matches its branch.
                if ((getMobileType().toLowerCase().equals("xiaomi")))
                {
                    return "小米";
                }
                else if (getMobileType().toLowerCase().equals("letv"))
                {
                    return "乐视";
                }
                else if (getMobileType().toLowerCase().equals("samsung"))
                {
                    return "三星";
                }
                else if (getMobileType().toLowerCase().equals("huawei"))
                {
                    return "华为";
                }
                else if (getMobileType().toLowerCase().equals("vivo"))
                {
                    return "VIVO";
                }
                else if (getMobileType().toLowerCase().equals("meizu"))
                {
                    return "魅族";
                }
                else if (getMobileType().toLowerCase().equals("oppo"))
                {
                    return "OPPO";
                }
            else if (getMobileType().toLowerCase().equals("ulong"))
            {
                return "360";
            }
                else
                {
                    // An unknown manufacturer gets the same label as the exception path below.
                    return "其他手机";
                }
        }
        catch (Exception e)
        {

        }
        // Reached only through the catch, for example if toLowerCase throws because the
        // manufacturer value is null.
        return "其他手机";
    }
}
