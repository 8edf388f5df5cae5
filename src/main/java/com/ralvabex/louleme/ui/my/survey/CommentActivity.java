/*
 * Shows a screen for rating another user, in one of two modes chosen by the boolean
 * "INTENT_EXTRA_TYPE" extra. In edit mode, opened by start, the current user picks stars and
 * writes text, and the commit button sends them through addEvaluation. In read-only mode, opened
 * by seeDetail, a stored evaluation item is displayed with its stars and text locked.
 * "INTENT_EXTRA_DATA" holds a name string in edit mode and a serialized item in read-only mode.
 * When a user id is known, onCreate calls performLoad, and load fetches that user's profile to
 * fill the avatar, star score and order count and to enable the call button.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.entity.AppConfigEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.EvaluateEntity;
import com.ralvabex.louleme.entity.UserEntity;
import com.ralvabex.louleme.entity.UserJsonEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.SystemUtils;
import com.ralvabex.louleme.utils.fresco.ImageHelper;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.MathUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import rx.Subscription;

public class CommentActivity extends BaseActivity {
    private boolean isEditMode;
    /**
     * Id of the user being rated and whose profile load fetches; in read-only mode it is taken
     * from the item's from_mu_id.
     */
    private int to_mu_id;
    /**
     * Only set in edit mode; it is sent with the evaluation and stays 0 in read-only mode, where
     * the commit button is hidden.
     */
    private int ro_id;
    /**
     * Stays null until load succeeds, so the call button does nothing before then or when no
     * profile is fetched.
     */
    private UserEntity user;

    /**
     * Opens edit mode: fromMrId becomes to_mu_id, name is shown in the header and roId becomes
     * ro_id.
     */
    public static void start(Context context, String name, int fromMrId, int roId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("INTENT_EXTRA_ID", fromMrId);
        intent.putExtra("INTENT_EXTRA_DATA", name);
        intent.putExtra("INTENT_EXTRA_MESSAGE", roId);
        intent.putExtra("INTENT_EXTRA_TYPE", true);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_comment_name_no)
    TextView tvCommentNameNo;
    @BindView(R.id.star_comment)
    RatingBar starComment;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.iv_comment_avatar)
    SimpleDraweeView ivCommentAvatar;
    @BindView(R.id.tv_comment_star)
    TextView tvCommentStar;
    @BindView(R.id.tv_comment_order_count)
    TextView tvCommentOrderCount;
    @BindView(R.id.tv_comment_prompt)
    TextView tvCommentPrompt;
    @BindView(R.id.tv_comment_commit_prompt)
    TextView tvCommentCommitPrompt;
    @BindView(R.id.btn_comment_commit)
    Button btnCommentCommit;
    @BindView(R.id.ibtn_comment_call)
    ImageButton ibtnCommentCall;
    private EvaluateEntity.EvaluateItemEntity entity;

    /**
     * Opens read-only mode; entity must be non-null because onCreate reads it without a check, and
     * shiyong is passed as the "INTENT_EXTRA_INDEX" flag.
     */
    public static void seeDetail(Context context, EvaluateEntity.EvaluateItemEntity entity, boolean shiyong) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("INTENT_EXTRA_TYPE", false);
        intent.putExtra("INTENT_EXTRA_INDEX", shiyong);
        intent.putExtra("INTENT_EXTRA_DATA", entity);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("评价师傅");
        setDisplayHomeAsUp("返回");
        setContentView(R.layout.activity_comment);
        // Defaults to true, so an intent without this extra opens edit mode.
        isEditMode = getIntent().getBooleanExtra("INTENT_EXTRA_TYPE", true);
        if (!isEditMode) {
            entity = (EvaluateEntity.EvaluateItemEntity) getIntent().getSerializableExtra("INTENT_EXTRA_DATA");
            String content = entity.getContent();
            int star = entity.getStar();
            starComment.setRating(star);
            // Makes the rating bar display-only so the stored star value cannot be changed.
            starComment.setIsIndicator(true);
            tvCommentPrompt.setVisibility(View.GONE);
            tvCommentCommitPrompt.setText("评价内容：");
            etComment.setEnabled(false);
            etComment.setText(content);
            btnCommentCommit.setVisibility(View.GONE);
            String name = entity.getName();
            // With the flag false, the item's from_mu_id is shown as an id and its profile is
            // fetched; with it true, only the name is shown, no fetch runs, and the call button is
            // hidden because user would stay null.
            if (!getIntent().getBooleanExtra("INTENT_EXTRA_INDEX", false)) {
                to_mu_id = entity.getFrom_mu_id();
                // For example, name "A" and id 57 produce "A(工号DR0057)"; the id is appended as is,
                // with no padding.
                tvCommentNameNo.setText(name + "(工号DR00" + to_mu_id + ")");
                performLoad();
            } else {
                tvCommentNameNo.setText(name);
                ibtnCommentCall.setVisibility(View.INVISIBLE);
            }
            // Fills the avatar from the item at once; if load runs, its result replaces this image
            // and the star text.
            if (TextUtils.isEmpty(entity.getAvatar())) {
                ImageHelper.loadAsRoundedCorner(ivCommentAvatar, R.mipmap.ic_avatar_default, 100, 100);
            } else {
                ImageHelper.loadAsRoundedCorner(ivCommentAvatar, entity.getAvatar(), 100, 100);
            }
            tvCommentStar.setText(MathUtils.getDecimalPlaces(entity.getStar(), MathUtils.DecimalPlaces.ONE_DECIMAL_PLACES));
        } else {
            String name = getIntent().getStringExtra("INTENT_EXTRA_DATA");
            // Both ids default to 0 when the extras are missing.
            ro_id = getIntent().getIntExtra("INTENT_EXTRA_MESSAGE", 0);
            to_mu_id = getIntent().getIntExtra("INTENT_EXTRA_ID", 0);
            tvCommentNameNo.setText(name + "(工号DR00" + to_mu_id + ")");
            performLoad();
        }
    }

    @Override
    protected Subscription load() {
        // Fetches the profile for to_mu_id on the schedulers from SchedulersCompat; only the
        // success case is handled here.
        return RestClient.create(UserApi.class)
                .getUser(to_mu_id)
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<UserJsonEntity>(this) {
                    @Override
                    protected void onSuccess(UserJsonEntity entity) {
                        // The response can arrive after the screen is closed; returning early
                        // avoids updating views of a finishing activity.
                        if (isFinishing()) {
                            return;
                        }
                        user = entity.getUser_info();
                        if (TextUtils.isEmpty(user.getAvatar())) {
                            ImageHelper.loadAsRoundedCorner(ivCommentAvatar, R.mipmap.ic_avatar_default, 100, 100);
                        } else {
                            ImageHelper.loadAsRoundedCorner(ivCommentAvatar, user.getAvatar(), 100, 100);
                        }
                        tvCommentStar.setText(MathUtils.getDecimalPlaces(user.getStar(), MathUtils.DecimalPlaces.ONE_DECIMAL_PLACES));
                        // An order count of 12, for example, shows as "12单".
                        tvCommentOrderCount.setText(user.getOrder_num() + "单");
                    }
                });
    }

    @OnClick(R.id.btn_comment_commit)
    public void onClick() {
        // Requires a logged-in user, because getCurrentUser() is dereferenced without a null
        // check.
        int mu_id = LoulemeApplication.getInstance().getCurrentUser().getMu_id();
        String comment = etComment.getText().toString();
        // The cast drops the fraction, so a rating of 3.5 is sent as 3.
        int star = (int) starComment.getRating();
        // Text is sent exactly as typed, including an empty string; the screen closes only after
        // the server reports success.
        this.performRxRequest(RestClient.create(UserApi.class)
                .addEvaluation(to_mu_id, ro_id, star, comment, mu_id)
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        ToastHelper.showToast("评价成功!");
                        CommentActivity.this.finish();
                    }
                }));
    }

    @OnClick({R.id.ibtn_comment_call, R.id.btn_comment_complain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comment_complain:
                AppConfigEntity appConfig = LoulemeApplication.getInstance().getAppConfig();
                if (appConfig != null) {
                    SystemUtils.call(this, appConfig.getNum400());
                }
                break;
            case R.id.ibtn_comment_call:
                if (user != null) {
                    SystemUtils.call(this, user.getMobile());
                }
                break;
        }
    }
}
