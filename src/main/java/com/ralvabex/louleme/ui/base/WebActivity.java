/*
 * Hosts one web page in a WebView, opened through openWeb with a URL and an optional title carried
 * as intent extras. onCreate reads the extras, sets the toolbar title and share menu, and shows
 * progress before loading. It then configures and loads the WebView through initWebView. The
 * WebViewClient keeps http, https and asset links in this view and hands every other scheme to the
 * system, hiding progress when a page finishes. The WebChromeClient fills in a missing title and
 * starts an image or file picker whose result onActivityResult passes back to the waiting page
 * callback.
 */
package com.ralvabex.louleme.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ralvabex.louleme.R;
import com.cyvario.library.sdk.share.UmengShareSDK;
import com.cyvario.library.utils.logger.Logger;

/**
 * WebView的Activity
 *
 */
public class WebActivity extends BaseActivity {

    //页面传递标记
    private static final String INTENT_EXTRA_URL = "INTENT_EXTRA_URL";
    private static final String INTENT_EXTRA_TITLE = "INTENT_EXTRA_TITLE";

    protected WebView mWebView;//webView
    private String mUrl;//网页链接
    /**
     * Holds the title passed in the intent, or the page's own title when none was passed; the
     * share menu also uses it as the share title.
     */
    protected String mTitle;//网页标题

    /**
     * 展示填充webview
     *
     * @param activity
     * @param url
     */
    public static void openWeb(Activity activity, String url) {
        // An empty title makes onCreate fall back to the app name until onReceivedTitle supplies
        // the page title.
        openWeb(activity, url, "");
    }

    /**
     * 展示填充webview
     *
     * @param activity Activity对象
     * @param url      需要展示的网页
     * @param title    网页的名称
     */
    public static void openWeb(Activity activity, String url, String title) {
        activity.startActivity(getIntent(activity, url, title));
    }

    /**
     * 初始化Intent意图
     *
     * @param context 上下文
     * @param url     需要展示的网页
     * @param title   网页的名称
     * @return 封装好的Intent意图
     */
    private static Intent getIntent(Context context, String url, String title) {
        // The intent always targets WebActivity itself, so a subclass that calls openWeb still
        // opens this class.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(INTENT_EXTRA_URL, url);
        intent.putExtra(INTENT_EXTRA_TITLE, title);
        return intent;
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        //获取需要展示的网页的网页标题
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(INTENT_EXTRA_TITLE);

        // Null and empty titles both take the app-name branch.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        } else {
            setTitle(getString(R.string.app_name));
        }
        setDisplayHomeAsUp();//显示返回图标
        setDisplayMenu("分享");//分享文本展示

        // The progress indicator stays visible until onPageFinished calls hideProgress.
        showProgress();//展示进度表盘
        mUrl = intent.getStringExtra(INTENT_EXTRA_URL);

        // initWebView assigns mWebView, so it must run before the chrome client is set on the next
        // line; the other order would dereference a null view.
        initWebView(mUrl);//初始化
        mWebView.setWebChromeClient(new MyWebChromeClient());//设置处理文件选择和标题的WebChromeClient
    }

    /**
     * 重写实现分享功能
     */
    @Override
    protected void onMenuPressed() {
        super.onMenuPressed();
        // Shares the URL the activity was opened with, not the page the user has navigated to,
        // because navigation never updates mUrl.
        new UmengShareSDK(this).setTitle(mTitle).setShareUrl(mUrl).open();
    }

    /**
     * 初始化WebView
     *
     * @param url 需要展示的网页
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(String url) {
        Logger.d("WebView load Url:", url);
        mWebView = (WebView) findViewById(R.id.webView);
        // The check is true only for API levels 11 to 16, which covers the HONEYCOMB target of
        // fixWebView.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            fixWebView();//修复WebView
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        WebSettings webSetting = mWebView.getSettings();
        //设置支持JavaScript
        webSetting.setJavaScriptEnabled(true);
        //禁用WebView的缩放控制
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        //使用宽视口
        webSetting.setUseWideViewPort(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //加载WebView的概览模式
        webSetting.setLoadWithOverviewMode(true);
        //设置缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.loadUrl(url);
        //设置WebView处理将改变主窗口的网址
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:///android_asset")) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles the scheme; the page stays as it is.
                    }
                }
                // Returning true tells the WebView the URL was handled here, so in-app links load
                // only through the loadUrl call above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();//隐藏进度表盘
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only the older error callback that takes an int code is overridden, and it
                // replaces the page with the empty layout.
                showEmptyView();//显示空布局
            }
        });
    }

    /**
     * 重载WebView
     */
    @Override
    protected void reload() {
        // Attaches a new chrome client before reloading the current page.
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.reload();
    }

    /**
     * 移除系统注入的searchBoxJavaBredge_接口
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void fixWebView() {
        // Removes the named JavaScript interface from the WebView; initWebView calls this only on
        // API 11 to 16.
        mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
    }

    /**
     * Waiting page callback that takes a single Uri, set by the three openFileChooser variants.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Waiting page callback that takes a Uri array, set by onShowFileChooser.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Request code that every chooser launch uses, so onActivityResult can recognise the picker's
     * reply.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;

    /**
     * Activity的回调事件
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param intent      意图
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (mFilePathCallback != null) {
                // The array callback receives null on cancel rather than an empty array.
                mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                // Clearing each callback after it fires means it is answered only once; a later
                // result finds nothing to call.
                mFilePathCallback = null;
            }
            if (null == mUploadMessage) {
                return;
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView's history first and closes the activity only when no
        // earlier page remains.
        if (mWebView.canGoBack()) {//如果可以返回
            mWebView.goBack();//回退
        } else {
            super.onBackPressed();//关闭当前
        }
    }

    /**
     * web客户端的会话类
     */
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * 打开文件选择器
         *
         * @param uploadMsg 上传文件的回调类
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // A new chooser replaces any callback that is still pending, and only the latest one
            // receives the result.
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        /**
         * 打开文件选择器
         *
         * @param uploadMsg
         * @param acceptType
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            // The accept type is not read, and the picker offers any MIME type.
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        /**
         * 打开文件选择器
         *
         * @param uploadMsg
         * @param acceptType
         * @param capture
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The accept type and capture arguments are not read, and only images are offered.
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

        }

        /**
         * 打开文件选择器 (API 21 起 WebView 只调用这个方法)
         *
         * @param webView
         * @param filePathCallback
         * @param fileChooserParams
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView this method owns the callback and will answer it
            // from onActivityResult.
            mFilePathCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            return true;
        }

        /**
         * 返回当前页面标题
         *
         * @param view  WebView
         * @param title WebView的页面标题
         */
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is used only when no title came in the intent; once mTitle holds a
            // non-empty page title, later pages keep it.
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = title;
                setTitle(mTitle);
            }
        }
    }
}
