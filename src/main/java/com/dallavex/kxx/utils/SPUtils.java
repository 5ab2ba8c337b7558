/*
 * Both directions pick the typed SharedPreferences accessor from the runtime class, checking
 * Boolean, Long and Integer in turn, with strings as the fallback.
 */
package com.dallavex.kxx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallavex.kxx.App;

/** Keeps settings in the app's SharedPreferences; a value's type follows the default given. */
public class SPUtils {

    private static SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void setParam(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Every other type falls back to its String.valueOf text, so a Double 1.5 is stored as
            // "1.5" and must be read back with a String default.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object getParam(String key, Object defaultValue) {
        SharedPreferences preferences = preferences();
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        }
        // A default of another type than the one stored makes SharedPreferences throw
        // ClassCastException, for example an Integer default on a Boolean key.
        return preferences.getString(key, (String) defaultValue);
    }
}
