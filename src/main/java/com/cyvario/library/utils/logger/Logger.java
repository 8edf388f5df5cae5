/*
 * Formats a message, optionally prefixes the thread name and appends caller stack frames, then
 * writes it through android.util.Log under the tag and minimum level held in one shared Settings
 * instance. initialize replaces that instance, and the Settings it returns is configured by
 * chaining.
 */
package com.cyvario.library.utils.logger;

import android.util.Log;

/**
 * 日志工具，通过android.util.Log输出
 */
public final class Logger {

    private static Settings sSettings = new Settings("Logger");

    private Logger() {
    }

    public static Settings initialize(String tag) {
        sSettings = new Settings(tag);
        return sSettings;
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    public static void e(Throwable throwable) {
        // getMessage may return null; format then substitutes the text "null".
        log(Log.ERROR, throwable, throwable == null ? "null" : throwable.getMessage());
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    private static void log(int priority, Throwable throwable, String message, Object... args) {
        // The shared field is read once, so one message uses a single Settings even if initialize
        // runs meanwhile.
        Settings settings = sSettings;
        // With the default level 0 every priority passes; a level of Log.WARN drops DEBUG and
        // INFO.
        if (priority < settings.logLevel) {
            return;
        }
        StringBuilder builder = new StringBuilder(format(message, args));
        if (settings.showThreadInfo) {
            builder.insert(0, "Thread: " + Thread.currentThread().getName() + " | ");
        }
        // With methodCount 2 this appends the caller and the frame above it.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // 0: log, 1: d/e/i/w, 2: caller
        for (int i = 2; i < trace.length && i < 2 + settings.methodCount; i++) {
            builder.append("\n    at ").append(trace[i].toString());
        }
        if (throwable != null) {
            builder.append('\n').append(Log.getStackTraceString(throwable));
        }
        Log.println(priority, settings.tag, builder.toString());
    }

    /**
     * 含%时按String.format格式化，否则把参数依次接在后面
     */
    private static String format(String message, Object... args) {
        if (message == null) {
            message = "null";
        }
        // Without arguments the message is returned unformatted, so a literal % is kept.
        if (args == null || args.length == 0) {
            return message;
        }
        if (message.contains("%")) {
            try {
                return String.format(message, args);
            } catch (RuntimeException ignored) {
                // 格式不符时按普通文本拼接
            }
        }
        // Reached when there is no % or String.format threw, for example format("id", 7) gives "id
        // 7".
        StringBuilder builder = new StringBuilder(message);
        for (Object arg : args) {
            builder.append(' ').append(arg);
        }
        return builder.toString();
    }
}
