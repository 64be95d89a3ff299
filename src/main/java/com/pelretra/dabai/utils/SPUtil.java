package com.pelretra.dabai.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * SharedPreferences access by value type; keys without a file name go to the default file.
 */
public class SPUtil {
    private static final String FILE_NAME = "dabai_sp";
    /**
     * volatile, so the double-checked creation in getInstance never hands out a half-built
     * instance.
     */
    private static volatile SPUtil instance;
    private Context context;

    private SPUtil() {
    }

    public static SPUtil getInstance() {
        if (instance == null) {
            synchronized (SPUtil.class) {
                if (instance == null) {
                    instance = new SPUtil();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so the singleton holds no activity. init must run before
        // any put, get or remove.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences sp(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        put(FILE_NAME, key, value);
    }

    /**
     * Stores a String, Integer, Boolean or Set of Strings; a null value removes the key.
     */
    @SuppressWarnings("unchecked")
    public void put(String file, String key, Object value) {
        SharedPreferences.Editor editor = sp(file).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Any other type lands here: null and String work, while a Long or Float fails the
            // cast.
            editor.putString(key, (String) value);
        }
        // apply writes to disk in the background; this process can read the new value at once.
        editor.apply();
    }

    public Object get(String key, Object defaultValue) {
        return get(FILE_NAME, key, defaultValue);
    }

    /**
     * The type of defaultValue selects the getter, so it must match the type that was stored.
     */
    @SuppressWarnings("unchecked")
    public Object get(String file, String key, Object defaultValue) {
        SharedPreferences sp = sp(file);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Set) {
            return sp.getStringSet(key, (Set<String>) defaultValue);
        }
        // A null default reads a String, so a key that was stored with another type throws
        // ClassCastException here.
        return sp.getString(key, (String) defaultValue);
    }

    public void remove(String key) {
        // remove only ever acts on the default file.
        sp(FILE_NAME).edit().remove(key).apply();
    }
}
