/*
 * Static helpers that read and write typed values in Android SharedPreferences, either in the file
 * named by sName or in a file the caller names. Every call looks up the preferences object again
 * through getSharedPreferences(name), which goes through BaseApplication's application context, so
 * BaseApplication.getInstance() must already return an instance before any helper runs. Each
 * setter opens its own editor and writes exactly one key. Each getter hands back the caller's
 * default when the key is absent.
 */
package com.cyvario.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.cyvario.library.framework.BaseApplication;

public class SharedPreferencesUtils {

    /**
     * Name of the file used by every overload that takes no name parameter; it is "default_sp"
     * unless it is reassigned.
     */
    private static String sName = "default_sp";

    public static String getDefaultName() {
        return sName;
    }

    public static SharedPreferences getSharedPreferences() {
        return getSharedPreferences(sName);
    }

    /**
     * Uses the application context rather than a caller's context, so no Activity is held.
     * MODE_PRIVATE restricts the file to this app. Any name refers to the same file wherever else
     * in the app it is opened, so two callers that use the same name share keys.
     */
    public static SharedPreferences getSharedPreferences(String name) {
        return BaseApplication.getInstance().getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the named file and writes synchronously with commit, so the returned
     * boolean reports whether the disk write succeeded; on the UI thread the call blocks until
     * then.
     */
    public static boolean clearSharedPreferences(String name) {
        return getSharedPreferences(name).edit().clear().commit();
    }

    /**
     * On API 9 (GINGERBREAD) and above, apply updates the in-memory map at once and writes to disk
     * in the background without reporting failure; below that only commit exists, which writes
     * synchronously. Either way a getter called right afterwards sees the new value. Every setter
     * below follows the same branch.
     */
    public static void setSharedPreferences(String key, int value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences().edit().putInt(key, value).apply();
        } else {
            getSharedPreferences().edit().putInt(key, value).commit();
        }
    }

    /**
     * Same write as the one-argument version, but against the file called name instead of sName.
     */
    public static void setSharedPreferences(String name, String key, int value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences(name).edit().putInt(key, value).apply();
        } else {
            getSharedPreferences(name).edit().putInt(key, value).commit();
        }
    }

    public static void setSharedPreferences(String key, long value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences().edit().putLong(key, value).apply();
        } else {
            getSharedPreferences().edit().putLong(key, value).commit();
        }
    }

    public static void setSharedPreferences(String name, String key, long value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences(name).edit().putLong(key, value).apply();
        } else {
            getSharedPreferences(name).edit().putLong(key, value).commit();
        }
    }

    /**
     * A null value goes straight to putString, which the SharedPreferences contract treats the
     * same as removing the key.
     */
    public static void setSharedPreferences(String key, String value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences().edit().putString(key, value).apply();
        } else {
            getSharedPreferences().edit().putString(key, value).commit();
        }
    }

    public static void setSharedPreferences(String name, String key, String value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences(name).edit().putString(key, value).apply();
        } else {
            getSharedPreferences(name).edit().putString(key, value).commit();
        }
    }

    public static void setSharedPreferences(String key, boolean value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences().edit().putBoolean(key, value).apply();
        } else {
            getSharedPreferences().edit().putBoolean(key, value).commit();
        }
    }

    public static void setSharedPreferences(String name, String key, boolean value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences(name).edit().putBoolean(key, value).apply();
        } else {
            getSharedPreferences(name).edit().putBoolean(key, value).commit();
        }
    }

    public static void setSharedPreferences(String key, float value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences().edit().putFloat(key, value).apply();
        } else {
            getSharedPreferences().edit().putFloat(key, value).commit();
        }
    }

    public static void setSharedPreferences(String name, String key, float value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences(name).edit().putFloat(key, value).apply();
        } else {
            getSharedPreferences(name).edit().putFloat(key, value).commit();
        }
    }

    /**
     * Returns defValue only when the key is missing. If the key holds another type, for example an
     * int written by setSharedPreferences(key, 5) and read here as a long, SharedPreferences
     * throws ClassCastException rather than converting the value.
     */
    public static long getSharedPreferencesLong(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    public static long getSharedPreferencesLong(String name, String key, long defValue) {
        return getSharedPreferences(name).getLong(key, defValue);
    }

    public static int getSharedPreferencesInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public static int getSharedPreferencesInt(String name, String key, int defValue) {
        return getSharedPreferences(name).getInt(key, defValue);
    }

    /**
     * defValue may be null, and then a missing key yields null.
     */
    public static String getSharedPreferencesString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public static String getSharedPreferencesString(String name, String key, String defValue) {
        return getSharedPreferences(name).getString(key, defValue);
    }

    public static boolean getSharedPreferencesBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public static boolean getSharedPreferencesBoolean(String name, String key, boolean defValue) {
        return getSharedPreferences(name).getBoolean(key, defValue);
    }

    /**
     * Same type rule as the long getter: a value stored as an int or a long under this key is not
     * widened to float and throws instead.
     */
    public static float getSharedPreferencesFloat(String key, float defValue) {
        return getSharedPreferences().getFloat(key, defValue);
    }

    public static float getSharedPreferencesFloat(String name, String key, float defValue) {
        return getSharedPreferences(name).getFloat(key, defValue);
    }

}
