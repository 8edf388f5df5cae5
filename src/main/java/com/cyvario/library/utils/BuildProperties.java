/*
 * Loads the build.prop file from the system root directory into a Properties object once, in the
 * constructor, and answers lookups from that snapshot. newInstance passes on the IOException when
 * the file is missing or unreadable, so callers choose their own fallback.
 */
package com.cyvario.library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 /system/build.prop 系统属性
 */
public class BuildProperties {

    private final Properties properties = new Properties();

    private BuildProperties() throws IOException {
        InputStream in = new FileInputStream(new File(android.os.Environment.getRootDirectory(), "build.prop"));
        try {
            properties.load(in);
        } finally {
            // Closed in finally, so a failure during parsing still releases the stream.
            in.close();
        }
    }

    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }
}
