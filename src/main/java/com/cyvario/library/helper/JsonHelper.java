/*
 * Converts between JSON text and Java objects with one shared Gson instance carrying
 * GsonNullStringToEmptyAdapterFactory, and uses org.json to pick a single key's value out of an
 * outer object. Object readers return null and list readers return an empty list when the input
 * text or type is empty, and the keyed variants parse the whole text when the key is empty.
 * Malformed text handed to Gson is not caught here and propagates to the caller.
 */
package com.cyvario.library.helper;

import android.text.TextUtils;

import com.cyvario.library.utils.gson.GsonNullStringToEmptyAdapterFactory;
import com.cyvario.library.utils.logger.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHelper {

    /**
     * Gson instances are thread-safe, so this single instance serves every static method.
     */
    private static final Gson mGson = new GsonBuilder()
            .registerTypeAdapterFactory(new GsonNullStringToEmptyAdapterFactory<>())
            .create();

    public static <T> T fromJson(final String data, final Class<T> type) {
        return !TextUtils.isEmpty(data) && type != null ? mGson.fromJson(data, type) : null;
    }

    public static <T> T fromJson(final String data, final Type type) {
        return !TextUtils.isEmpty(data) && type != null ? mGson.fromJson(data, type) : null;
    }

    /**
     * With a key, the outer text is parsed as a JSONObject, and the key's value is taken as text
     * and parsed again into type; a missing key makes getString throw, which is logged and yields
     * null. Example: data {"user":{"id":1}} with key user parses {"id":1}.
     */
    public static <T> T fromJson(String data, Class<T> type, String key) {
        T t = null;

        if (TextUtils.isEmpty(data) || type == null) {
            return null;
        }

        if (TextUtils.isEmpty(key)) {
            t = fromJson(data, type);
        } else {
            JSONObject jsonObject;
            String _data = null;
            try {
                jsonObject = new JSONObject(data);
                _data = jsonObject.getString(key);
            } catch (JSONException e) {
                Logger.e(e);
            }
            t = TextUtils.isEmpty(_data) ? null : fromJson(_data, type);
        }

        return t;
    }

    /**
     * Same key lookup as the Class overload, but with a Type so generic targets can be named.
     */
    public static <T> T fromJson(String data, Type type, String key) {
        T t = null;

        if (TextUtils.isEmpty(data) || type == null) {
            return null;
        }

        if (TextUtils.isEmpty(key)) {
            t = fromJson(data, type);
        } else {
            JSONObject jsonObject;
            String _data = null;
            try {
                jsonObject = new JSONObject(data);
                _data = jsonObject.getString(key);
            } catch (JSONException e) {
                Logger.e(e);
            }
            t = TextUtils.isEmpty(_data) ? null : fromJson(_data, type);
        }

        return t;
    }

    public static <T> List<T> fromArrayJson(final String data, final Class<T> clazz) {
        if (TextUtils.isEmpty(data) || clazz == null) {
            return Collections.emptyList();
        }
        // Building ArrayList<clazz> gives Gson the element type; a raw list type would not tell it
        // what to create for each entry.
        final Type type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, clazz);
        return mGson.fromJson(data, type);
    }

    /**
     * The Type is used as the whole list type here, not as the element type.
     */
    public static <T> List<T> fromArrayJson(final String data, final Type type) {
        if (TextUtils.isEmpty(data) || type == null) {
            return Collections.emptyList();
        }
        return mGson.fromJson(data, type);
    }


    public static <T> List<T> fromArrayJson(final String data, final Class<T> type, final String key) {
        List<T> list = null;

        if (TextUtils.isEmpty(data) || type == null) {
            return Collections.emptyList();
        }

        if (TextUtils.isEmpty(key)) {
            list = fromArrayJson(data, type);
        } else {
            JSONObject jsonObject;
            String _data = null;
            try {
                jsonObject = new JSONObject(data);
                // optString, unlike getString in fromJson, returns an empty string for a missing
                // key, so a missing key gives an empty list without logging.
                _data = jsonObject.optString(key);
            } catch (JSONException e) {
                Logger.e(e);
            }
            if (TextUtils.isEmpty(_data)) {
                list = Collections.emptyList();
            } else {
                final Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, type);
                list = mGson.fromJson(_data, t);
            }

        }

        return list;
    }

    public static <T> List<T> fromArrayJson(final String data, final Type type, final String key) {
        List<T> list = null;

        if (TextUtils.isEmpty(data) || type == null) {
            return Collections.emptyList();
        }

        if (TextUtils.isEmpty(key)) {
            list = fromArrayJson(data, type);
        } else {
            JSONObject jsonObject;
            String _data = null;
            try {
                jsonObject = new JSONObject(data);
                _data = jsonObject.optString(key);
            } catch (JSONException e) {
                Logger.e(e);
            }
            if (TextUtils.isEmpty(_data)) {
                list = Collections.emptyList();
            } else {
                // Here type is again the whole list type, whereas the Class overload above wraps
                // its element class in ArrayList.
                list = mGson.fromJson(_data, type);
            }

        }

        return list;
    }

    /**
     * Null becomes the empty string, which the readers above map back to null or an empty list.
     */
    public static <T> String toJson(final T object) {
        if (object == null) {
            return "";
        }
        return mGson.toJson(object);
    }

    public static String[] getStringArrayFromJsonArray(JSONArray ja) {
        // A null array yields a zero-length result, and optString turns each entry into text.
        // Example: [1,"a"] gives {"1","a"}.
        int length = ja == null ? 0 : ja.length();
        String[] ret = new String[length];
        for (int i = 0; i < length; ++i)
            ret[i] = ja.optString(i);
        return ret;
    }

    public static int[] getIntArrayFromJsonArray(JSONArray ja) {
        // optInt turns entries that are not numbers into 0, so [3,"x"] gives {3,0}.
        int length = ja == null ? 0 : ja.length();
        int[] ret = new int[length];
        for (int i = 0; i < length; ++i)
            ret[i] = ja.optInt(i);
        return ret;
    }
}
