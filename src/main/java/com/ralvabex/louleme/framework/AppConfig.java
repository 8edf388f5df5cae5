package com.ralvabex.louleme.framework;

/**
 * Compile-time constant. When true, LoulemeApplication uses a disabled RefWatcher instead of
 * installing LeakCanary.
 */
public class AppConfig {
    /**
     * true: 正式环境下 false: 测试环境下
     */
    public static final boolean RELEASE = true;
}
