/*
 * Shows a waiting screen whose prompt comes from the AuthingPageType passed in the launching
 * intent, plus actions to phone support and to exit. The phone number comes from app config: the
 * application's cached copy is used if present, otherwise load fetches it into entity. Until
 * entity is set, call does nothing.
 */
package com.ralvabex.louleme.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.SystemApi;
import com.ralvabex.louleme.entity.AppConfigEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.SystemUtils;

import rx.Subscription;

public class AuthingActivity extends BaseActivity {

    /**
     * Enum constants are Serializable, which lets start put the page type straight into the intent
     * and onCreate read it back with getSerializableExtra.
     */
    public enum AuthingPageType {
        COMMIT_SUCCESS("认证资料提交成功请耐心等待，客户将在24小时内进行审核！"),
        AUTHING("您的认证资料正在审核请耐心等待，客户将在24小时内进行审核！");

        private String prompt;

        public String getPrompt() {
            return prompt;
        }

        AuthingPageType(String prompt) {
            this.prompt = prompt;
        }
    }

    @BindView(R.id.tv_authing_prompt)
    TextView tvAuthingPrompt;

    /**
     * Config that supplies the number dialled by call; null until the cached copy exists or load
     * succeeds.
     */
    private AppConfigEntity entity;

    public static void start(Context context, AuthingPageType type) {
        Intent intent = new Intent(context, AuthingActivity.class);
        // Start through this method; onCreate expects the "INTENT_EXTRA_TYPE" extra, and without
        // it pageType would be null when getPrompt is called.
        intent.putExtra("INTENT_EXTRA_TYPE", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authing);
        setTitle("审核中");

        AuthingPageType pageType = (AuthingPageType) getIntent().getSerializableExtra("INTENT_EXTRA_TYPE");
        tvAuthingPrompt.setText(pageType.getPrompt());

        entity = LoulemeApplication.getInstance().getAppConfig();
        // A network fetch is started only when the application has no config yet.
        if(entity == null) {
            performLoad();
        }
    }

    @Override
    protected Subscription load() {
        return RestClient.create(SystemApi.class)
                .getAppConfig().compose(SchedulersCompat.<AppConfigEntity>applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<AppConfigEntity>(this) {
                    @Override
                    protected void onSuccess(AppConfigEntity appConfigEntity) {
                        // Only this screen's field is set; the application's cached config is left
                        // unchanged by this load.
                        entity = appConfigEntity;
                    }
                });
    }

    public void call(View view) {
        // The config may not be loaded yet
        if(entity == null) {
            return;
        }
        // Dials the 400-number field from the loaded config.
        SystemUtils.call(this, entity.getNum400());
    }

    public void exit(View view) {
        exitApp();
    }
}
