/*
 * Collects a person's name and ID-card number, lets the user pick two photos, and submits a
 * personal verification request. Edits in either text field and each completed photo pick call
 * checkStatus, which enables commit only when both text fields are non-empty. On commit the input
 * is checked locally, then a remote ID-card check runs, and only on a reported match is the
 * verification sent together with the craft name from the launching intent. Success marks the
 * stored auth status as SUCCESS, opens the login screen and finishes. The activity owns the
 * decoded preview bitmaps, releasing them when they are replaced and in onDestroy.
 */
package com.ralvabex.louleme.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ApiError;
import com.ralvabex.louleme.api.BankApi;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.common.AuthStatus;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.IdCardEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.image.ImageActivity;
import com.ralvabex.louleme.ui.image.ImagePickerActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.image.ImageUploader;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.BitmapUtils;
import com.cyvario.library.utils.RegexUtils;

import rx.Observable;
import rx.functions.Func1;

public class AuthPersonActivity extends ImagePickerActivity {

    /**
     * Request codes handed to picker and returned to onPickerComplete to tell which photo slot a
     * pick fills; the two values must stay distinct.
     */
    private static final int REQUEST_CODE_TAKE_ID = 0;
    private static final int REQUEST_CODE_TAKE_PERSON_ADD_ID = 1;

    @BindView(R.id.et_auth_person_name)
    EditText etAuthPersonName;
    @BindView(R.id.ibtn_auth_person_take_picture)
    ImageButton ibtnAuthPersonTakePicture;
    @BindView(R.id.ibtn_auth_person_take_picture_add)
    ImageButton ibtnAuthPersonTakePictureAdd;
    @BindView(R.id.btn_auth_person_commit)
    Button btnAuthPersonCommit;
    @BindView(R.id.et_auth_person_id)
    EditText etAuthPersonId;

    /**
     * Path and downsampled preview of the first photo; the bitmap belongs to this activity and is
     * released on replacement and in onDestroy.
     */
    private String mIdPath;
    private Bitmap mIdBitmap;

    private Bitmap mPersonIdBitmap;
    private String mPersonIdPath;

    /**
     * Read from the "INTENT_EXTRA_ID" extra and passed as the second argument of upUserAuth; it is
     * null if the activity was started without that extra.
     */
    private String mCraftName;

    private ImageUploader mUploader;

    public static void start(Context context, String craftName) {
        Intent intent = new Intent(context, AuthPersonActivity.class);
        // The extra key must match the one read in onCreate, or mCraftName stays null.
        intent.putExtra("INTENT_EXTRA_ID", craftName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_person);
        setTitle("个人认证");
        setDisplayHomeAsUp();
        mCraftName = getIntent().getStringExtra("INTENT_EXTRA_ID");

        // Both fields share one watcher, so editing either of them re-evaluates the commit button.
        etAuthPersonName.addTextChangedListener(watcher);
        etAuthPersonId.addTextChangedListener(watcher);
    }


    @Override
    protected void onPickerComplete(int requestCode, String path) {
        // Decodes a sample of roughly 260 by 260 to keep memory low; if decoding returns null, the
        // pick is ignored and the previous photo and path stay as they were.
        Bitmap tmpBitmap = BitmapUtils.decodeSampledBitmapFromFile(path, 260, 260);
        if(tmpBitmap != null) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_ID:
                    // Releases the previous preview before swapping in the new one, so repeated
                    // picks for the same slot do not accumulate bitmaps.
                    BitmapUtils.release(mIdBitmap);
                    mIdBitmap = tmpBitmap;
                    mIdPath = path;
                    ibtnAuthPersonTakePicture.setVisibility(View.VISIBLE);
                    ibtnAuthPersonTakePicture.setImageBitmap(mIdBitmap);
                    break;
                case REQUEST_CODE_TAKE_PERSON_ADD_ID:
                    BitmapUtils.release(mPersonIdBitmap);
                    mPersonIdBitmap = tmpBitmap;
                    mPersonIdPath = path;
                    ibtnAuthPersonTakePictureAdd.setVisibility(View.VISIBLE);
                    ibtnAuthPersonTakePictureAdd.setImageBitmap(mPersonIdBitmap);
                    break;
            }
            // Runs for any request code, including one matching neither case, where no slot
            // changes.
            checkStatus();
        }
    }

    private void checkStatus() {
        // Only the two text fields decide the state; the photos play no part. For example, name
        // "A" with an empty ID field disables the button, and filling the ID field enables it.
        if(!TextUtils.isEmpty(etAuthPersonName.getText()) && !TextUtils.isEmpty(etAuthPersonId.getText())) {
            btnAuthPersonCommit.setEnabled(true);
        } else {
            btnAuthPersonCommit.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BitmapUtils.release(mPersonIdBitmap);
        BitmapUtils.release(mIdBitmap);
        // The null check skips destroy when no uploader has been created.
        if(mUploader != null) {
            mUploader.destroy();
        }
    }

    @OnClick({R.id.ibtn_auth_person_take_picture, R.id.tv_auth_person_view,
            R.id.ibtn_auth_person_take_picture_add, R.id.tv_auth_person_view_add,
            R.id.btn_auth_person_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_auth_person_take_picture:
                // Each picture button opens the picker with its slot's request code, and the
                // result comes back through onPickerComplete.
                picker(REQUEST_CODE_TAKE_ID);
                break;
            case R.id.ibtn_auth_person_take_picture_add:
                picker(REQUEST_CODE_TAKE_PERSON_ADD_ID);
                break;
            case R.id.btn_auth_person_commit:
                // Checks run in order (name present, ID present, isChineseIdentity, checkIdCard);
                // the first failure shows a toast and returns before any request is made.
                final String name = etAuthPersonName.getText().toString();
                if(TextUtils.isEmpty(name)) {
                    ToastHelper.showToast("请填写姓名");
                    return;
                }
                final String idCard = etAuthPersonId.getText().toString();
                if(TextUtils.isEmpty(idCard)) {
                    ToastHelper.showToast("请填写身份证号码");
                    return;
                }
                if(!RegexUtils.isChineseIdentity(idCard)) {
                    ToastHelper.showToast("请填写正确的身份证号码");
                    return;
                }
                if(!RegexUtils.checkIdCard(idCard)) {
                    ToastHelper.showToast("身份证号码格式不对，请检查后重新填写~");
                    return;
                }

                // Verify the ID card with the external service before submitting the auth request
                performRxRequest(RestClient.create(BankApi.class, "http://op.juhe.cn/idcard/")
                        .checkIdCard("YOUR_JUHE_APP_KEY", idCard, name)
                        .flatMap(new Func1<IdCardEntity, Observable<BaseEntity>>() {
                            @Override
                            public Observable<BaseEntity> call(IdCardEntity entity) {
                                // A null entity, a null result or a non-zero error code all end
                                // the chain with an ApiError; only a null entity gets the generic
                                // message, and otherwise the service's own reason is shown.
                                if(entity == null || entity.getResult() == null || entity.getError_code() != 0) {
                                    return Observable.error(new ApiError(entity == null ? "未知错误，请稍后重试" : entity.getReason()));
                                } else {
                                    // Only a result of 1 continues; flatMap then replaces the
                                    // check's stream with the upUserAuth request, so the
                                    // subscriber sees only the verification response.
                                    if(entity.getResult().getRes() == 1) {
                                        return RestClient.create(UserApi.class)
                                                .upUserAuth(null, mCraftName, null, null, name, 2, UserKeeper.getInstance().getMUId());
                                    } else {
                                        // Any other result value fails with a mismatch message and
                                        // no verification request is sent.
                                        return Observable.error(new ApiError("身份证信息不匹配，请检查后重试"));
                                    }
                                }
                            }
                        })
                        .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(this)).subscribe(new ObjectSubscriber<BaseEntity>(this) {
                    @Override
                    protected void onSuccess(BaseEntity baseEntity) {
                        // Reached only after both requests succeed, so the stored status changes
                        // only when the remote check matched and the verification was accepted.
                        UserKeeper.getInstance().setAuthStatus(AuthStatus.SUCCESS.getValue());
                        ToastHelper.showToast("认证成功!");
                        LoginActivity.start(AuthPersonActivity.this);
                        finish();
                    }
                }));
                break;
            case R.id.tv_auth_person_view:
                // Opens ImageActivity with the sample ID-card image from the application's config;
                // the link beside the second photo shows the sample for holding the card instead.
                ImageActivity.start(AuthPersonActivity.this, LoulemeApplication.getInstance().getAppConfig().getTpl_img().getIdcard());
                break;
            case R.id.tv_auth_person_view_add:
                ImageActivity.start(AuthPersonActivity.this, LoulemeApplication.getInstance().getAppConfig().getTpl_img().getHold_idcard());
                break;
        }
    }

    /**
     * As a field initializer this runs at construction, before onCreate, so the watcher exists
     * when it is attached to the text fields.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the after-change callback acts; it re-checks the button once the new text is in
            // place.
            checkStatus();
        }
    };
}
