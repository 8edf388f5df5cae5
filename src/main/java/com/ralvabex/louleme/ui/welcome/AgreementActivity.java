/*
 * Shows the service agreement from the app configuration. It loads the config from SystemApi,
 * renders its protocol_content as scrollable HTML text, and shows the image at protocol_url sized
 * to the screen width. The size is computed in onCreate before loading, so it is ready when the
 * response arrives.
 */
package com.ralvabex.louleme.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.SystemApi;
import com.ralvabex.louleme.entity.AppConfigEntity;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.fresco.ImageHelper;
import com.cyvario.library.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import rx.Subscription;

public class AgreementActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AgreementActivity.class));
    }

    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.iv_agreement)
    SimpleDraweeView ivAgreement;

    private int targetWidth;
    private int targetHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setTitle("服务协议");
        setDisplayHomeAsUp();

        // Screen width minus a 15dp margin on each side. For example, on a 1080px screen at 3x
        // density: 1080 - 45 * 2 = 990.
        targetWidth = (int) (DensityUtils.getScreenWidth() - DensityUtils.dipToPx(15) * 2);
        // A 1.3 width-to-height ratio, truncated. For example, 990 / 1.3 = 761.5, which becomes
        // 761.
        targetHeight = (int) (targetWidth / 1.3);

        performLoad();
    }

    @Override
    protected Subscription load() {
        return RestClient.create(SystemApi.class)
                .getAppConfig()
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<AppConfigEntity>(this) {
                    @Override
                    protected void onSuccess(AppConfigEntity mObject) {
                        // The text view is made visible only once content exists, so nothing
                        // partial is shown before the request succeeds.
                        tvAgreement.setVisibility(View.VISIBLE);
                        tvAgreement.setText(Html.fromHtml(mObject.getProtocol_content()));
                        tvAgreement.setMovementMethod(ScrollingMovementMethod.getInstance());
                        ImageHelper.load(ivAgreement, mObject.getProtocol_url(), targetWidth, targetHeight);
                    }
                });
    }
}
