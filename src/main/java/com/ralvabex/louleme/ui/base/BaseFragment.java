/*
 * Base for the app's fragments: onCreateView inflates the layout named by getLayoutId and binds it
 * with ButterKnife, and onDestroyView unbinds it. Rx requests go into a CompositeSubscription
 * created in onCreate and cancelled in onDestroy, so they outlive view recreation but not the
 * fragment. Progress calls are forwarded to the host when it is a BaseActivity, and the empty view
 * is added inside the fragment's own root rather than over the whole window.
 */
package com.ralvabex.louleme.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.utils.AsyLoaderListener;
import com.ralvabex.louleme.view.EmptyView;
import com.cyvario.library.helper.ViewHelper;
import com.cyvario.library.utils.KeyboardUtils;
import com.cyvario.library.utils.logger.Logger;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 基本Fragment 类
 */
public abstract class BaseFragment extends Fragment implements AsyLoaderListener {

    private Unbinder mUnbinder;

    private CompositeSubscription mSubscriptions;

    /**
     * Root returned by onCreateView; showEmptyView adds the empty view into it.
     */
    private View mRootView;

    private EmptyView mEmptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Final, so every subclass gets inflation and binding here; subclasses choose the layout
     * through getLayoutId and set up views in onViewCreated.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    /**
     * Re-declared abstract so each subclass must implement it; the CallSuper mark asks
     * implementations to call Fragment's version.
     */
    @CallSuper
    @Override
    public abstract void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    @CallSuper
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) mUnbinder.unbind();
        // The empty view belongs to the old root, so a new root gets its own.
        mEmptyView = null;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Hands the destroyed fragment to the application's ref watcher, so a reference still held
        // to it can be reported.
        LoulemeApplication.getRefWatcher().watch(this);
        // unsubscribe and free resources
        if (mSubscriptions != null && !mSubscriptions.isUnsubscribed()) {
            mSubscriptions.unsubscribe();
        }
    }

    @Override
    public void showProgress() {
        FragmentActivity activity = getActivity();
        // With no host, or a host that is not a BaseActivity, the progress calls do nothing and
        // isRefreshing returns false.
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress();
        }
    }

    @Override
    public void hideProgress() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgress();
        }
    }

    protected boolean isRefreshing() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isRefreshing();
        }
        return false;
    }

    @Override
    public void performRxRequest(Subscription subscription) {
        addSubscription(subscription);
    }

    private void addSubscription(Subscription subscription) {
        if (subscription != null) {
            synchronized (mSubscriptions) {
                if (mSubscriptions != null) {
                    mSubscriptions.add(subscription);
                }
            }
        }
    }

    /**
     * Hides the soft keyboard before passing back to the host; returns true in every case, even
     * with no host.
     */
    protected boolean onBackPressed() {
        Activity activity = getActivity();
        if (activity != null) {
            KeyboardUtils.hideKeyboard(activity);
            activity.onBackPressed();
        }
        return true;
    }

    protected abstract int getLayoutId();

    public void performLoad() {
        performRxRequest(load());
    }

    protected Subscription load() {
        return null;
    }

    @Override
    public void onLoadFailure(String msg) {
    }

    protected void removeEmptyView() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mEmptyView != null) {
            ViewHelper.removeViewFromParent(mEmptyView);
            mEmptyView = null;
        }
    }

    protected void showEmptyView() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The empty view needs a ViewGroup root to be added into; with any other root, or before
        // onCreateView, nothing is shown.
        if (!(mRootView instanceof ViewGroup)) {
            return;
        }
        if (mEmptyView == null) {
            mEmptyView = (EmptyView) View.inflate(getActivity(), R.layout.view_empty_base, null);
            ((ViewGroup) mRootView).addView(mEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mEmptyView.registerReloadListener(new EmptyView.OnReloadListener() {
                @Override
                public void onReload() {
                    // The fragment's reload does not start the spinner, unlike
                    // BaseActivity.reload, so the reload button shows it first.
                    BaseFragment.this.showProgress();
                    BaseFragment.this.reload();
                }
            });
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

    protected void reload() {
        Logger.e("reload");
        performLoad();
    }
}
