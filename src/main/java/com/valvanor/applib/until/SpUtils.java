/*
 * Static wrapper over one private SharedPreferences file; Parcelable objects are stored as Base64
 * text. init must run before any other method, because every method uses the sp field it sets.
 */
package com.valvanor.applib.until;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

/**
 * 键值存储（SharedPreferences）。整数统一按 long 保存，所以 encode(key, 0) 写入的值也能用 decodeLong 读出
 */
public class SpUtils {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("app_sp", Context.MODE_PRIVATE);
    }

    public static void encode(String key, String value) {
        // apply returns at once and writes to disk in the background; the new value is readable
        // through sp immediately.
        sp.edit().putString(key, value).apply();
    }

    public static void encode(String key, int value) {
        // Widened to long so decodeLong can read it back; SharedPreferences getters throw
        // ClassCastException when a key holds a different type.
        encode(key, (long) value);
    }

    public static void encode(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static void encode(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static String decodeString(String key, String def) {
        return sp.getString(key, def);
    }

    public static boolean decodeBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public static long decodeLong(String key) {
        return sp.getLong(key, 0L);
    }

    public static void encodeObject(String key, Parcelable obj) {
        Parcel parcel = Parcel.obtain();
        obj.writeToParcel(parcel, 0);
        // The marshalled bytes become a single-line NO_WRAP Base64 string stored as an ordinary
        // string value.
        encode(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        parcel.recycle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T decodeObject(String key, Class<T> cls, T def) {
        String str = sp.getString(key, null);
        if (str == null) return def;
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(str, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end, so it must be rewound before the
            // creator reads.
            parcel.setDataPosition(0);
            // The class's public static CREATOR field is read by reflection; a missing field, bad
            // Base64 or a failed read all land in the catch and return def.
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) cls.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (Exception e) {
            return def;
        } finally {
            parcel.recycle();
        }
    }
}
