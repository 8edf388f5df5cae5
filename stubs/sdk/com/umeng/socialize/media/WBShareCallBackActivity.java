// Stand-in for the Umeng share SDK: the Sina Weibo callback activity. No Weibo app calls back here.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
