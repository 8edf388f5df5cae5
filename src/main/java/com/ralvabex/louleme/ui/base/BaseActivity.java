/*
 * Shared base for the app's screens. It binds views with ButterKnife after each setContentView and
 * tracks Rx requests in one CompositeSubscription that onDestroy unsubscribes. It draws a
 * full-window loading view and an empty view over the content with addContentView. A receiver
 * registered in onCreate and removed in onDestroy handles two app broadcasts by sending the user
 * back to RootActivity with type 1, after a logout in the "other where" case. Subclasses supply a
 * request through load(); performLoad and reload start it, and the empty view's reload button
 * calls reload.
 */
package com.ralvabex.louleme.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.utils.AsyLoaderListener;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.view.EmptyView;
import com.cyvario.library.helper.BroadcastReceiverHelper;
import com.cyvario.library.helper.ViewHelper;
import com.cyvario.library.utils.logger.Logger;
import com.cyvario.library.view.loading.MaterialLoadingView;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 基本Activity 类
 */
public abstract class BaseActivity extends ImmerseBaseActivity implements AsyLoaderListener {

    private Unbinder mUnbinder;

    private CompositeSubscription mSubscriptions;

    private EmptyView mEmptyView;

    private MaterialLoadingView mLoadingView;

    /**
     * Set in onPause and cleared in onResume; showProgress checks it so no spinner starts while
     * the screen is in the background.
     */
    private boolean isPause = false;

    /**
     * True while the loading view is spinning. showProgress and hideProgress only touch the view
     * when this flag changes, so repeated calls don't restart the animation; BaseFragment reads it
     * through isRefreshing().
     */
    protected boolean isRefreshing;

    /**
     * Every live BaseActivity registers its own copy, so one broadcast reaches each such screen in
     * the stack; both branches end in redirect2Login, which finishes this activity.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralvabex.louleme.auth".equalsIgnoreCase(intent.getAction())) {
                redirect2Login();
            } else if ("com.ralvabex.louleme.login.other.where".equalsIgnoreCase(intent.getAction())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this, R.style.AlertDialog_V7);
                builder.setMessage("异地登录，退出当前帐号！");
                builder.setNegativeButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseActivity.this.logout();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseActivity.this.logout();
                    }
                });
                // Cancelling is turned off on both builder and dialog, and for outside touches
                // too, so the user can only leave through a button, and both buttons log out.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // activity instance.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "com.ralvabex.louleme.auth", "com.ralvabex.louleme.login.other.where");
        Logger.w("Current:" + getClass().getSimpleName());
        mSubscriptions = new CompositeSubscription();
    }

    private void afterSetContentView() {
        // Runs after the view tree exists so ButterKnife can find the bound views; each
        // setContentView overload below ends here.
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        MobclickAgent.onResume(this);
    }

    /**
     * Does nothing once finishing; otherwise detaches the empty view and drops the reference, so
     * the next showEmptyView builds a new one.
     */
    protected void removeEmptyView() {
        if (isFinishing()) {
            return;
        }
        if (mEmptyView != null) {
            ViewHelper.removeViewFromParent(mEmptyView);
            mEmptyView = null;
        }
    }

    protected void showEmptyView() {
        showEmptyView(null);
    }

    /**
     * The view is inflated and added only when none exists, and msg sets its text only then; later
     * calls keep the old text and just make it visible again. A null or empty msg keeps the
     * layout's default text, and MATCH_PARENT makes the view cover the content area.
     */
    protected void showEmptyView(CharSequence msg) {
        if (isFinishing()) {
            return;
        }
        if (mEmptyView == null) {
            mEmptyView = (EmptyView) View.inflate(this, R.layout.view_empty_base, null);
            if (!TextUtils.isEmpty(msg)) {
                ((TextView) mEmptyView.findViewById(R.id.tv_empty_view_base)).setText(msg);
            }
            addContentView(mEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mEmptyView.registerReloadListener(new EmptyView.OnReloadListener() {
                @Override
                public void onReload() {
                    BaseActivity.this.reload();
                }
            });
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Skipped while finishing or paused. The loading view is created lazily and stays attached; it
     * is made clickable while refreshing, so touches stop there instead of reaching the content
     * below.
     */
    @Override
    public void showProgress() {
        if (isFinishing() || isPause()) {
            return;
        }
        if (mLoadingView == null) {
            mLoadingView = (MaterialLoadingView) View.inflate(this, R.layout.loading_dialog, null);
            mLoadingView.setColorSchemeColors(getResources().getColor(R.color.color_2b2d7b_toolbar));
            ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(mLoadingView, lps);
        }
        if (isRefreshing == false) {
            isRefreshing = true;
            mLoadingView.setRefreshing(true);
            mLoadingView.setClickable(true);
        }
    }

    /**
     * Unlike showProgress it does not check the pause state, so a request finishing in the
     * background can still stop the spinner.
     */
    @Override
    public void hideProgress() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingView != null && isRefreshing) {
            isRefreshing = false;
            mLoadingView.setRefreshing(false);
            mLoadingView.setClickable(false);
        }
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Sends type 0 with CLEAR_TOP, which clears the screens above RootActivity; RootActivity
     * finishes on that type.
     */
    protected void exitApp() {
        Intent intent = new Intent(this, RootActivity.class);
        // 0: RootActivity finishes itself
        intent.putExtra("INTENT_EXTRA_TYPE", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    // 下线或注销
    protected void logout() {
        // The server call is composed with SchedulersCompat.applySilentAsySchedulers and has an
        // empty success handler; its subscription is not added to mSubscriptions, so onDestroy
        // does not cancel it. Local user data is cleared right after, without waiting for the
        // response.
        RestClient.create(UserApi.class).logout(UserKeeper.getInstance().getMUId(), UserKeeper.getInstance().getDid())
                .compose(SchedulersCompat.applySilentAsySchedulers())
                .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                    @Override
                    protected void onSuccess(BaseEntity result) {
                    }
                });
        UserKeeper.getInstance().logout();
        redirect2Login();
    }

    // 跳转到登录页面
    private void redirect2Login() {
        Intent intent = new Intent(this, RootActivity.class);
        // 1: RootActivity opens the login screen
        intent.putExtra("INTENT_EXTRA_TYPE", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoadFailure(String msg) {

    }

    /**
     * load() returns null by default and addSubscription ignores null, so without an override this
     * does nothing.
     */
    public void performLoad() {
        performRxRequest(load());
    }

    @Override
    public void performRxRequest(Subscription subscription) {
        addSubscription(subscription);
    }

    private void addSubscription(Subscription subscription) {
        if (subscription != null) {
            // Locks on the composite so adds from several threads run one at a time.
            synchronized (mSubscriptions) {
                if (mSubscriptions != null) {
                    mSubscriptions.add(subscription);
                }
            }
        }
    }

    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    protected Subscription load() {
        return null;
    }

    /**
     * Shows the spinner before starting the request; the empty view's reload button lands here,
     * and the empty view itself stays until removeEmptyView is called.
     */
    protected void reload() {
        Logger.d("reload");
        showProgress();
        performLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
        // unsubscribe and free resources
        // but at first unbind all of views
        if (mUnbinder != null) mUnbinder.unbind();
        // Unsubscribing the composite cancels every request added through performRxRequest, and
        // RxJava unsubscribes anything added to it afterwards straight away.
        unsubscribe(mSubscriptions);
    }
}
