/*
 * Keeps app settings in the private "app_config" SharedPreferences file and reads or writes one
 * value through a single pair of methods. The runtime type of the value passed chooses the typed
 * call: getParam uses the default's type and setParam uses the value's type.
 */
package com.meldemex.redapplebook.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed preferences: the default value's type picks the getter. */
public class SharedPreferencesUtils {
    private final SharedPreferences sp;

    public SharedPreferencesUtils(Context context) {
        sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * Any default that is not a Boolean, Integer, Long or Float is cast to String. A null default
     * therefore reads a string, and a Double default throws ClassCastException.
     */
    public Object getParam(String key, Object defaultObject) {
        if (defaultObject instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultObject);
        if (defaultObject instanceof Integer) return sp.getInt(key, (Integer) defaultObject);
        if (defaultObject instanceof Long) return sp.getLong(key, (Long) defaultObject);
        if (defaultObject instanceof Float) return sp.getFloat(key, (Float) defaultObject);
        return sp.getString(key, (String) defaultObject);
    }

    public void setParam(String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Boolean) editor.putBoolean(key, (Boolean) object);
        else if (object instanceof Integer) editor.putInt(key, (Integer) object);
        else if (object instanceof Long) editor.putLong(key, (Long) object);
        else if (object instanceof Float) editor.putFloat(key, (Float) object);
        else editor.putString(key, (String) object);
        // apply() writes to disk in the background, but getParam sees the new value at once.
        editor.apply();
    }
}
