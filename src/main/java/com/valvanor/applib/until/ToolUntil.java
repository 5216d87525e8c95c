/*
 * Static helpers for dp conversion, screen width, HTML wrapping, the app version name,
 * great-circle distance and full-width to half-width text.
 */
package com.valvanor.applib.until;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.valvanor.applib.AppAppliction;

/**
 * 常用工具
 */
public class ToolUntil {

    public static float dpToPx(Context context, float dp) {
        // e.g. 16 dp at density 3.0 gives 48 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        // Uses the application object's resources, so AppAppliction.appliction must be set before
        // this is called.
        return AppAppliction.appliction.getResources().getDisplayMetrics().widthPixels;
    }

    /** 包装 html 片段：适配屏幕宽度，图片不超出屏幕 */
    public static String dealWebStr(String html) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;word-wrap:break-word;}</style></head>"
                + "<body>" + html + "</body></html>";
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty string instead of an exception.
            return "";
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** 两点间距离，单位米 */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula on radians; the arguments take longitude before latitude. e.g. two
        // equator points one degree of longitude apart give b = 0.0174533 and s = b, which is
        // about 111319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // Earth radius in metres, using the WGS-84 equatorial value.
        return s * 6378137.0;
    }

    /** 全角转半角 */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // input must not be null. 12288 is the ideographic space; 65281 to 65374 are the
            // full-width forms of ASCII 33 to 126 and are shifted down by 65248, so 'Ａ' (65313)
            // becomes 'A' (65).
            if (c[i] == 12288) {
                c[i] = ' ';
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
