/*
 * Groups application keys, ids and secrets for external services, with one nested constants class
 * per service. All values are compile-time strings, and the class has no logic.
 */
package com.cyvario.library.sdk;

public class SDKConstant {

    public static final class Umeng {
        public static final String UM_KEY = "YOUR_UMENG_KEY";
    }

    /**
     * Holds credential pairs, an id or key plus a secret or key, for three sharing platforms.
     */
    public static final class Share {
        public static final String WX_APP_ID = "YOUR_WX_APP_ID";
        public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
        public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
        public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
        public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
        public static final String WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET";
    }

    public static final class TencentCloud {
        public static final String APP_ID = "YOUR_TENCENT_CLOUD_APP_ID";
        public static final String BUCKET = "YOUR_BUCKET";
    }

    public static final class XunFei {
        public static final String XF_APP_ID = "YOUR_XF_APP_ID";
    }

    public static final class AliPay {
        public static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";
    }

    /**
     * Keeps separate keys for ID card recognition and bank detail lookup, plus one general key.
     */
    public static final class Juhe {
        /** 身份证识别key **/
        public static final String ID_CARD_APP_KEY = "YOUR_ID_CARD_APP_KEY";
        public static final String BANK_DETAIL_APP_KEY = "YOUR_BANK_DETAIL_APP_KEY";
        public static final String APP_KEY = "YOUR_JUHE_APP_KEY";
    }
}
