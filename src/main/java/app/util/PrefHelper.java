/*
 * Wraps SharedPreferences in one cached helper tied to the application context. Every read or
 * write first resolves a store by its int id and then works on that file. Writes go through apply,
 * so they reach memory at once and disk later.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper; the int given first picks the store (one file per id, e.g. 0, 123).
 */
public class PrefHelper {

    public static PrefHelper instance;
    public final Context context;

    public PrefHelper(Context context) {
        this.context = context;
    }

    public static synchronized PrefHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Rebuilt when the application object changes.
        if (instance == null || instance.context != appContext) {
            instance = new PrefHelper(appContext);
        }
        return instance;
    }

    public SharedPreferences store(int id) {
        // The file name is "pref_" plus the id, so id 0 opens "pref_0".
        return context.getSharedPreferences("pref_" + id, Context.MODE_PRIVATE);
    }

    /**
     * Stores a Boolean, Integer or String under the key.
     */
    public void putValue(int id, String key, Object value) {
        SharedPreferences.Editor editor = store(id).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Any other type is cast to String, so a Long or Float throws ClassCastException. A
            // null value also lands here, and putString with null removes the key.
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public Object getValue(int id, String key, Object defValue) {
        // Reads the whole map, so the result keeps the type it was written with. The default is
        // returned only when the key is absent.
        Object value = store(id).getAll().get(key);
        return value != null ? value : defValue;
    }

    public boolean getBoolean(int id, String key, boolean defValue) {
        return store(id).getBoolean(key, defValue);
    }

    public int getInt(int id, String key, int defValue) {
        return store(id).getInt(key, defValue);
    }

    public void putBoolean(int id, String key, boolean value) {
        store(id).edit().putBoolean(key, value).apply();
    }
}
