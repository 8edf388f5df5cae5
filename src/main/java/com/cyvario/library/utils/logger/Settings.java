/*
 * Holds the tag, minimum priority, stack-frame count and thread-info flag that Logger reads on
 * each call; the setters return this for chaining.
 */
package com.cyvario.library.utils.logger;

/**
 * 日志设置（由Logger.initialize返回）
 */
public final class Settings {

    String tag;
    int logLevel;
    int methodCount = 2;
    boolean showThreadInfo = true;

    Settings(String tag) {
        this.tag = tag;
    }

    /**
     * 低于此优先级（android.util.Log.VERBOSE…ASSERT）的日志不输出；0为全部输出
     */
    public Settings logLevel(int level) {
        this.logLevel = level;
        return this;
    }

    /**
     * 每条日志附带的调用栈行数
     */
    public Settings methodCount(int count) {
        // Negative counts are clamped to 0, which turns the stack frames off.
        this.methodCount = Math.max(0, count);
        return this;
    }

    public Settings hideThreadInfo() {
        this.showThreadInfo = false;
        return this;
    }
}
