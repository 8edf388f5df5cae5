/*
 * Reads a channel name from the app's own installed package. It opens the package file at
 * sourceDir as a zip and returns the suffix of the first entry under the META-INF/channel_ prefix.
 * Read errors end in the same fallback as finding no match.
 */
package com.ralvabex.louleme.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道包: 渠道名写在安装包的 META-INF/channel_渠道名 空文件里
 */
public class ChannelPackageUtils {

    private static final String CHANNEL_PREFIX = "META-INF/channel_";

    /**
     * 获取渠道名, 没有渠道文件时返回 ""
     */
    public static String getChannel(Context context) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_PREFIX)) {
                    // For example, an entry named META-INF/channel_abc gives abc.
                    return name.substring(CHANNEL_PREFIX.length());
                }
            }
        } catch (Exception e) {
            // 不是安装包或无法读取时没有渠道
        } finally {
            // The zip is closed on every path, including the early return from inside the loop.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "";
    }
}
