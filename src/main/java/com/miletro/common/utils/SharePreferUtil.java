package com.miletro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small wrapper over one SharedPreferences file.
 */
public class SharePreferUtil {
    private final SharedPreferences preferences;

    public SharePreferUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Booleans are stored as booleans, null removes the key, anything else is stored as its
     * string form.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
