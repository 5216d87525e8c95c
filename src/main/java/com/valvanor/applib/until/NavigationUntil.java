/*
 * Opens an external map app to navigate to a coordinate. With type 2 it builds a route link for
 * one specific map app; otherwise it builds a generic geo link that any map app can handle. If
 * nothing can open the link, it shows a toast.
 */
package com.valvanor.applib.until;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 调起外部地图导航到目的地
 */
public class NavigationUntil {

    /** type 2：高德地图；其他：系统 geo 地图 */
    public static void navToMap(Context ctx, int type, double lat, double lon, String appName, String destName) {
        String name = destName == null ? "" : destName;
        Intent intent;
        if (type == 2) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=" + Uri.encode(appName)
                    + "&dlat=" + lat + "&dlon=" + lon + "&dname=" + Uri.encode(name) + "&dev=0&t=0"));
            // Limiting the intent to that package means that when the app is missing,
            // startActivity throws and the toast is shown.
            intent.setPackage("com.autonavi.minimap");
        } else {
            // e.g. lat 39.9, lon 116.4 and name "A B" give geo:39.9,116.4?q=39.9,116.4(A%20B).
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon + "(" + Uri.encode(name) + ")"));
        }
        // NEW_TASK lets ctx be a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, "未安装地图应用", Toast.LENGTH_SHORT).show();
        }
    }
}
