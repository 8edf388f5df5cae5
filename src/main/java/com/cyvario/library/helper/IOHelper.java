/*
 * Persists objects as JSON text in files, optionally passing that text through DES or AES, and
 * reads them back as single objects or lists; JSON can also be read from assets. Every file read
 * and write goes through the private read and write helpers, so a file must be read with the
 * cipher it was written with: writeObjectWithAES pairs with readObjectWithAES or readArrayWithAES.
 * It also clears web view databases and cache directories.
 */
package com.cyvario.library.helper;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cyvario.library.encrypt.AES;
import com.cyvario.library.encrypt.DES;
import com.cyvario.library.utils.FileUtils;
import com.cyvario.library.utils.StorageUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class IOHelper {

    public static <T> T readObjectWithDES(File file, Class<T> tClass) {
        return JsonHelper.fromJson(DES.decrypt(read(file)), tClass);
    }

    public static <T> List<T> readArrayWithDES(File file, Class<T> tClass) {
        return JsonHelper.fromArrayJson(DES.decrypt(read(file)), tClass);
    }

    /**
     * Serialization comes before encryption, and a null data object reaches the cipher as the
     * empty string that toJson returns for null.
     */
    public static <T> void writeObjectWithDES(File file, T data) {
        write(file, DES.encrypt(JsonHelper.toJson(data)));
    }

    public static <T> T readObjectWithAES(File file, Class<T> tClass) {
        return JsonHelper.fromJson(AES.decrypt(read(file)), tClass);
    }

    public static <T> List<T> readArrayWithAES(File file, Class<T> tClass) {
        return JsonHelper.fromArrayJson(AES.decrypt(read(file)), tClass);
    }

    public static <T> void writeObjectWithAES(File file, T data) {
        write(file, AES.encrypt(JsonHelper.toJson(data)));
    }

    public static <T> T readObjectFromAssets(Context context, String name, Class<T> tClass) {
        return JsonHelper.fromJson(FileUtils.readAssetsFile(context, name), tClass);
    }

    /**
     * Unlike the other array readers this takes a Type, which JsonHelper uses as the whole list
     * type rather than the element type, so callers must pass a parameterized list type.
     */
    public static <T> List<T> readArrayFromAssets(Context context, String name, Type type) {
        return JsonHelper.fromArrayJson(FileUtils.readAssetsFile(context, name), type);
    }

    public static <T> T readObject(File file, Class<T> tClass) {
        return JsonHelper.fromJson(read(file), tClass);
    }

    public static <T> List<T> readArray(File file, Class<T> tClass) {
        return JsonHelper.fromArrayJson(read(file), tClass);
    }

    public static <T> void writeObject(File file, T data) {
        write(file, JsonHelper.toJson(data));
    }

    /**
     * Each web view database name is removed together with its -shm and -wal files; the app cache
     * directory is emptied only when a context is given, while StorageUtils' cache directory is
     * emptied even when the context is null.
     */
    public static void clearCache(@NonNull Context context) {
        if (context != null) {
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webview.db-shm");
            context.deleteDatabase("webview.db-wal");
            context.deleteDatabase("webviewCache.db");
            context.deleteDatabase("webviewCache.db-shm");
            context.deleteDatabase("webviewCache.db-wal");

            FileUtils.deleteChildFiles(context.getCacheDir(), false);
        }
        FileUtils.deleteChildFiles(StorageUtils.getCacheDir(), false);
    }

    private static void write(File file, String data) {
        FileUtils.write(file, data);
    }

    private static String read(File file) {
        return FileUtils.readFile(file);
    }

}
