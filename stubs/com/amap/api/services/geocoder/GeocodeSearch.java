// Stand-in for AMap search SDK's GeocodeSearch: reverse geocoding asks <base_url>/v3/geocode/regeo of the backend stand-in.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_FAILURE = 1900;
    // The SDK signs each call with the app's AMap key (a placeholder here, as in the app's web calls).
    private static final String KEY = "YOUR_AMAP_API_KEY";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(() -> {
            RegeocodeResult result = null;
            // Every failure reports this one code and a null result, whether it is a network error
            // or a status other than "1"; the SDK reports a distinct error code for each cause.
            int code = CODE_FAILURE;
            try {
                // The request goes to the app's base_url string resource, not to the AMap service
                // the SDK contacts.
                int id = context.getResources().getIdentifier("base_url", "string", context.getPackageName());
                String url = context.getString(id) + "/v3/geocode/regeo?location=" + query.getPoint().getLongitude()
                        + "," + query.getPoint().getLatitude() + "&radius=" + (int) query.getRadius() + "&key=" + KEY;
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    JSONObject json = new JSONObject(response.body().string());
                    if ("1".equals(json.optString("status"))) {
                        String address = json.getJSONObject("regeocode").optString("formatted_address");
                        result = new RegeocodeResult(new RegeocodeAddress(address));
                        code = CODE_SUCCESS;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final RegeocodeResult r = result;
            final int c = code;
            handler.post(() -> listener.onRegeocodeSearched(r, c));
        }).start();
    }
}
