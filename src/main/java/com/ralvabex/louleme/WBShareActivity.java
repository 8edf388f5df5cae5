/*
 * Empty subclass of the share library's callback activity; it adds no behavior of its own.
 */
package com.ralvabex.louleme;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
