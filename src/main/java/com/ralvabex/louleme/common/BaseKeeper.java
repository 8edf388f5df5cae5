/*
 * Lets a subclass store and read single values under string keys in one SharedPreferences store
 * named by the subclass; keep() picks the typed setter from the value's runtime class, and each
 * getter reads back one type with a caller default.
 */
package com.ralvabex.louleme.common;

import com.cyvario.library.utils.SharedPreferencesUtils;

public abstract class BaseKeeper {

    /**
     * Only Integer, String, Boolean, Long and Float values are written; any other type, such as
     * Double, and null match no branch and are dropped without error.
     */
    protected final void keep(String key, Object value) {
        if (value instanceof Integer) {
            SharedPreferencesUtils.setSharedPreferences(getSharedPreferencesName(), key, ((Integer) value).intValue());
        } else if (value instanceof String) {
            SharedPreferencesUtils.setSharedPreferences(getSharedPreferencesName(), key, (String) value);
        } else if (value instanceof Boolean) {
            SharedPreferencesUtils.setSharedPreferences(getSharedPreferencesName(), key, ((Boolean) value).booleanValue());
        } else if (value instanceof Long) {
            SharedPreferencesUtils.setSharedPreferences(getSharedPreferencesName(), key, ((Long) value).longValue());
        } else if (value instanceof Float) {
            SharedPreferencesUtils.setSharedPreferences(getSharedPreferencesName(), key, ((Float) value).floatValue());
        }
    }

    /**
     * Unlike the other getters this takes no default and returns null for a missing key.
     */
    protected final String getString(String key) {
        return SharedPreferencesUtils.getSharedPreferencesString(getSharedPreferencesName(), key, null);
    }

    protected final int getInt(String key, int defValue) {
        return SharedPreferencesUtils.getSharedPreferencesInt(getSharedPreferencesName(), key, defValue);
    }

    protected final boolean getBoolean(String key, boolean defValue) {
        return SharedPreferencesUtils.getSharedPreferencesBoolean(getSharedPreferencesName(), key, defValue);
    }

    protected final float getFloat(String key, float defValue) {
        return SharedPreferencesUtils.getSharedPreferencesFloat(getSharedPreferencesName(), key, defValue);
    }

    protected final long getLong(String key, long defValue) {
        return SharedPreferencesUtils.getSharedPreferencesLong(getSharedPreferencesName(), key, defValue);
    }


    /**
     * Every read and write goes through this name, so a value is found again only under the name
     * it was kept with.
     */
    protected abstract String getSharedPreferencesName();
}
