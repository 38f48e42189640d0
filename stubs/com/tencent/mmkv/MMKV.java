// Stand-in for MMKV (com.tencent.mmkv), whose real store is native code the JVM cannot load: a
// key-value store on SharedPreferences, one file per id; every put is written at once, and
// Parcelables are kept as their marshalled bytes (stubs/, not the real library).
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class MMKV {
    private static Context sContext;
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();

    private final SharedPreferences mPreferences;
    private boolean mLastWrite = true;

    private MMKV(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static synchronized String initialize(Context context) {
        sContext = context.getApplicationContext();
        INSTANCES.clear();
        // Only returns the path: no file is made there, since data goes to SharedPreferences files
        // named after the id, unlike MMKV, which keeps its memory-mapped files in this directory.
        return sContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static synchronized MMKV mmkvWithID(String id) {
        if (sContext == null) throw new IllegalStateException("MMKV.initialize() has not been called");
        MMKV kv = INSTANCES.get(id);
        if (kv == null) {
            kv = new MMKV(sContext.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE));
            INSTANCES.put(id, kv);
        }
        return kv;
    }

    private MMKV write(SharedPreferences.Editor editor) {
        mLastWrite = editor.commit();
        return this;
    }

    /** Whether the last write reached the file (each put is written at once). */
    public boolean commit() {
        return mLastWrite;
    }

    public boolean encode(String key, boolean value) {
        return putBoolean(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return putString(key, value).commit();
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).commit();
        } finally {
            parcel.recycle();
        }
    }

    public String decodeString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    /** null when the key is missing or its bytes do not read back as the class. */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String text = mPreferences.getString(key, null);
        if (text == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Field creator = tClass.getField("CREATOR");
            return ((Parcelable.Creator<T>) creator.get(null)).createFromParcel(parcel);
        } catch (Exception e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public MMKV putString(String key, String value) {
        return write(mPreferences.edit().putString(key, value));
    }

    public MMKV putBoolean(String key, boolean value) {
        return write(mPreferences.edit().putBoolean(key, value));
    }

    public MMKV putInt(String key, int value) {
        return write(mPreferences.edit().putInt(key, value));
    }

    public MMKV putLong(String key, long value) {
        return write(mPreferences.edit().putLong(key, value));
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        // A key stored as another type throws ClassCastException here, coming from
        // SharedPreferences, whereas MMKV keeps no type with a value and does not throw.
        return mPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public boolean containsKey(String key) {
        return mPreferences.contains(key);
    }

    public String[] allKeys() {
        return mPreferences.getAll().keySet().toArray(new String[0]);
    }

    public MMKV remove(String key) {
        return write(mPreferences.edit().remove(key));
    }
}
