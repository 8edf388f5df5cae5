/*
 * Fills the "me" tab from the current user and the app config, and routes taps on its rows to
 * other screens. setData reads the avatar, name, qualification and service number from the
 * application. It runs when the view is created and again on every resume, so changes made
 * elsewhere show on return. onClick maps row ids to activities, and the service row dials the
 * configured number.
 */
package com.ralvabex.louleme.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.entity.AppConfigEntity;
import com.ralvabex.louleme.entity.UserEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.BaseFragment;
import com.ralvabex.louleme.ui.my.evaluate.EvaluateActivity;
import com.ralvabex.louleme.ui.my.property.MyPropertyActivity;
import com.ralvabex.louleme.ui.my.settings.SettingsActivity;
import com.ralvabex.louleme.ui.my.survey.FixOrderActivity;
import com.ralvabex.louleme.ui.my.user.UserInfoActivity;
import com.ralvabex.louleme.utils.SystemUtils;
import com.ralvabex.louleme.utils.fresco.ImageHelper;
import com.cyvario.library.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 首页 "我" 的页面
 */
public class MyFragment extends BaseFragment {

    @BindView(R.id.iv_my_avatar)
    SimpleDraweeView ivMyAvatar;
    @BindView(R.id.tv_my_name)
    TextView tvMyName;
    @BindView(R.id.tv_my_craft)
    TextView tvMyCraft;
    @BindView(R.id.tv_my_cs)
    TextView tvMyCs;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user may have been changed on another screen or refreshed by MainActivity.
        setData();
    }

    private void setData() {
        // Before the views are bound the fields are null, and setData returns without touching
        // anything.
        if (tvMyName == null) {
            return;
        }
        // The avatar is requested at 60dp converted to pixels on both sides, giving a square
        // source for the circle.
        int width = (int) DensityUtils.dipToPx(60);
        UserEntity user = LoulemeApplication.getInstance().getCurrentUser();
        // With no current user, the name, qualification and avatar keep whatever they showed
        // before.
        if (user != null) {
            // An empty or null avatar URL falls back to the app logo.
            if (!TextUtils.isEmpty(user.getAvatar())) {
                ImageHelper.loadAsCircle(ivMyAvatar, user.getAvatar(), width, width);
            } else {
                ImageHelper.loadAsCircle(ivMyAvatar, R.mipmap.ic_logo, width, width);
            }
            tvMyName.setText(user.getName());
            tvMyCraft.setText(user.getQualification());
        }
        AppConfigEntity config = LoulemeApplication.getInstance().getAppConfig();
        // With no config loaded, the service number text is left unchanged.
        if (config != null) {
            tvMyCs.setText(config.getNum400());
        }
    }

    /**
     * 商城订单和积分还没有对应的页面，点击不做处理。
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_my:
                UserInfoActivity.start(getActivity());
                break;
            case R.id.rl_my_fix_order:
                FixOrderActivity.start(getActivity());
                break;
            case R.id.rl_my_shop_order:
                break;
            case R.id.rl_my_property:
                MyPropertyActivity.start(getActivity());
                break;
            case R.id.rl_my_comment:
                EvaluateActivity.start(getActivity());
                break;
            case R.id.rl_my_integral:
                break;
            case R.id.rl_my_settings:
                SettingsActivity.start(getActivity());
                break;
            case R.id.rl_my_cs:
                AppConfigEntity config = LoulemeApplication.getInstance().getAppConfig();
                // The call is skipped while the app config is not loaded, so the tap then does
                // nothing.
                if (config != null) {
                    SystemUtils.call(getActivity(), config.getNum400());
                }
                break;
            default:
                break;
        }
    }
}
