/*
 * Reads and writes files as UTF-8 text or raw bytes, creates directories and deletes directory
 * trees. Both readers go through readStream, which drains a stream in 8 KB chunks and closes it in
 * finally. Writers create parent directories, then replace the file's contents. I/O errors are
 * logged, not thrown: readers return null, and writers have no return value.
 */
package com.cyvario.library.utils;

import android.content.Context;

import com.cyvario.library.utils.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件读写
 */
public final class FileUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private FileUtils() {
    }

    /**
     * 读取文本文件，不存在或读取失败时返回null
     */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            // readStream closes the FileInputStream itself, so no close is needed here.
            return new String(readStream(new FileInputStream(file)), UTF8);
        } catch (IOException e) {
            Logger.e(e);
            return null;
        }
    }

    /**
     * 读取assets下的文本文件，失败时返回null
     */
    public static String readAssetsFile(Context context, String name) {
        try {
            return new String(readStream(context.getAssets().open(name)), UTF8);
        } catch (IOException e) {
            Logger.e(e);
            return null;
        }
    }

    public static void write(File file, String data) {
        // A null string writes an empty file instead of failing.
        write(file, data == null ? new byte[0] : data.getBytes(UTF8));
    }

    public static void write(File file, byte[] data) {
        if (file.getParentFile() != null) {
            mkDirs(file.getParentFile());
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so this replaces the contents rather
            // than appending.
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            Logger.e(e);
        } finally {
            close(out);
        }
    }

    public static void mkDirs(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 删除目录下的所有文件，deleteSelf为true时连目录本身一并删除
     */
    public static void deleteChildFiles(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Recurses with deleteSelf true, because a directory must be empty before it can
                // be deleted. The results of delete calls are not checked.
                if (child.isDirectory()) {
                    deleteChildFiles(child, true);
                } else {
                    child.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    private static byte[] readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of stream, and n can be smaller than the buffer, so only
            // n bytes are copied each time.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.e(e);
            }
        }
    }
}
