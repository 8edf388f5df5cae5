package com.ralvabex.louleme.utils.fresco;

/**
 * Two int priority levels, with HIGH one step above LOW.
 */
public class FrescoPriority {

    public static final int LOW = 0x100;//LOW PRIORITY
    public static final int HIGH = 0x101;//HIGH PRIORITY
}
