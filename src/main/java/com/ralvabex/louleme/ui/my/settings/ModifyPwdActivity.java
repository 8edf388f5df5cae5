/*
 * Screen for changing the login password. One TextWatcher on all three inputs calls check, which
 * enables the submit button once each field holds at least six characters. On submit, the new
 * password and its repeat must match. Both old and new passwords are then MD5-hashed and sent with
 * the current user id, and the screen closes only after a successful reply.
 */
package com.ralvabex.louleme.ui.my.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.encrypt.MD5;
import com.cyvario.library.helper.ToastHelper;

public class ModifyPwdActivity extends BaseActivity {

    @BindView(R.id.et_modify_pwd_old)
    EditText etModifyPwdOld;
    @BindView(R.id.et_modify_pwd_new)
    EditText etModifyPwdNew;
    @BindView(R.id.et_modify_pwd_new_again)
    EditText etModifyPwdNewAgain;
    @BindView(R.id.btn_modify_pwd)
    Button btnModifyPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);

        setTitle("修改密码");
        setDisplayHomeAsUp("返回");

        // All three fields share the watcher, so any edit re-runs check over the whole form.
        etModifyPwdOld.addTextChangedListener(watcher);
        etModifyPwdNew.addTextChangedListener(watcher);
        etModifyPwdNewAgain.addTextChangedListener(watcher);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        context.startActivity(intent);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            check();
        }
    };

    /**
     * Example: "12345" in any one field keeps the button disabled; six characters in every field
     * enable it. Whether the two new entries match is not checked here.
     */
    private void check() {
        Editable oldPwd = etModifyPwdOld.getText();
        Editable newPwd = etModifyPwdNew.getText();
        Editable newPwdAgain = etModifyPwdNewAgain.getText();

        if (!TextUtils.isEmpty(oldPwd) && oldPwd.length() >= 6
                && !TextUtils.isEmpty(newPwd) && newPwd.length() >= 6
                && !TextUtils.isEmpty(newPwdAgain) && newPwdAgain.length() >= 6
                ) {
            btnModifyPwd.setEnabled(true);
        } else {
            btnModifyPwd.setEnabled(false);
        }
    }

    @OnClick(R.id.btn_modify_pwd)
    public void onClick() {
        String oldPwd = etModifyPwdOld.getText().toString();
        String newPwd = etModifyPwdNew.getText().toString();
        String newPwdAgain = etModifyPwdNewAgain.getText().toString();

        // The match test happens only at submit, so an enabled button can still be refused:
        // "abc123" and "abc124" show the toast and return before any request is made.
        if (!newPwd.equals(newPwdAgain)) {
            ToastHelper.showToast("两次输入的密码不一致，请重新输入~");
            return;
        }

        // Only MD5 hashes of the old and new passwords go into the request, together with the user
        // id from UserKeeper.
        performRxRequest(RestClient.create(UserApi.class)
                .setPwd(UserKeeper.getInstance().getMUId(), MD5.getMD5String(oldPwd), MD5.getMD5String(newPwd))
                .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(ModifyPwdActivity.this))
                .subscribe(new ObjectSubscriber<BaseEntity>(ModifyPwdActivity.this) {

                    @Override
                    protected void onSuccess(BaseEntity baseEntity) {
                        ToastHelper.showToast("修改成功!");
                        // onSuccess is the only place that closes the screen, so the user stays
                        // here unless the server accepts the change.
                        finish();
                    }
                }));
    }

}
