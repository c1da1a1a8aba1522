/*
 * Process-wide key-value store backed by one private SharedPreferences file named by init. init
 * must run before getLocalDataConfigImpl, which returns null until then. Every setter saves with
 * apply(), so reads see the value at once while the disk write finishes later.
 */
package com.meldemex.redapplebook.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Local key-value cache in the named SharedPreferences file. */
public class LocalDataConfigImpl {
    private static LocalDataConfigImpl instance;
    private final SharedPreferences sp;

    private LocalDataConfigImpl(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * A second call replaces the instance, so later reads and writes go to the new file.
     */
    public static void init(Context context, String fileName) {
        instance = new LocalDataConfigImpl(context, fileName);
    }

    public static LocalDataConfigImpl getLocalDataConfigImpl() {
        return instance;
    }

    public String getString(String key, String defValue) { return sp.getString(key, defValue); }
    public void setString(String key, String value) { sp.edit().putString(key, value).apply(); }
    public long getLong(String key, long defValue) { return sp.getLong(key, defValue); }
    public void setLong(String key, long value) { sp.edit().putLong(key, value).apply(); }
    public boolean getBoolean(String key, boolean defValue) { return sp.getBoolean(key, defValue); }
    public void setBoolean(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }
}
