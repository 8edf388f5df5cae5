/*
 * Collects a cardholder's name, ID number, card number and bank-registered mobile number,
 * validates them, and registers the card for the current user through three chained network calls.
 * Each field is checked when it loses focus, and all four are checked again on submit. A toast
 * names the first problem found. On submit, the card is first verified against the four details,
 * then its bank details are looked up, and finally the app's user API stores the card. A failure
 * at any step becomes an ApiError carrying a message from the response. On success, a toast is
 * shown and the activity finishes.
 */
package com.ralvabex.louleme.ui.my.property;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ApiError;
import com.ralvabex.louleme.api.BankApi;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.entity.BankCheckEntity;
import com.ralvabex.louleme.entity.BankDetailEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.UserEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.RegexUtils;

import rx.Observable;
import rx.functions.Func1;

public class AddBankCardActivity extends BaseActivity {
    @BindView(R.id.et_add_bank_card_name)
    EditText etAddBankCardName;
    @BindView(R.id.et_add_bank_card_id)
    EditText etAddBankCardId;
    @BindView(R.id.et_add_bank_card_number)
    EditText etAddBankCardNumber;
    @BindView(R.id.et_add_bank_card_mobile)
    EditText etAddBankCardMobile;
    private UserEntity user;
    /**
     * Holds the verification result. The first network step saves it and the third step reads the
     * card number and mobile from it. It is valid only after verification has succeeded within the
     * same chain.
     */
    private BankCheckEntity.BankCheckItemEntity mBankcardItem;

    /**
     * Started for a result, so the caller gets control back when this screen finishes. The request
     * code is passed through unchanged.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddBankCardActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加银行卡");
        setDisplayHomeAsUp("返回");
        setContentView(R.layout.activity_add_bank_card);
        user = LoulemeApplication.getInstance().getCurrentUser();
        // Validation runs when a field loses focus, not on each keystroke. A toast therefore
        // appears as the user leaves a bad field. The result is not stored, so submit validates
        // again.
        etAddBankCardName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String name = etAddBankCardName.getText().toString();
                    checkNameGoodForm(name);
                }
            }
        });
        etAddBankCardId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String id = etAddBankCardId.getText().toString();
                    checkIdGoodForm(id);
                }
            }
        });
        etAddBankCardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String number = etAddBankCardNumber.getText().toString();
                    checkNumberGoodForm(number);
                }
            }
        });
        etAddBankCardMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String mobile = etAddBankCardMobile.getText().toString();
                    checkMobileGoodForm(mobile);
                }
            }
        });
    }

    private boolean checkGoodForm(String name, String id, String number, String mobile) {
        // && stops at the first failure. If both name and ID are empty, only the name toast is
        // shown.
        return checkNameGoodForm(name) && checkIdGoodForm(id) && checkNumberGoodForm(number) && checkMobileGoodForm(mobile);
    }

    private boolean checkNameGoodForm(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showToast("请输入持卡人姓名");
            return false;
        } else {
            return true;
        }
    }

    private boolean checkIdGoodForm(String id) {
        if (TextUtils.isEmpty(id)) {
            ToastHelper.showToast("请输入持卡人身份证号");
            return false;
        } else if (id.length() != 18) {
            ToastHelper.showToast("请输入正确的身份证号");
            return false;
        } else {
            return true;
        }
    }

    private boolean checkNumberGoodForm(String number) {
        if (TextUtils.isEmpty(number)) {
            ToastHelper.showToast("请输入持卡人卡号");
            return false;
        } else {
            return true;
        }
    }

    private boolean checkMobileGoodForm(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastHelper.showToast("请输入银行预留手机号");
            return false;
        } else if (!RegexUtils.isPhone(mobile)) {
            ToastHelper.showToast("请输入正确的银行预留手机号");
            return false;
        } else {
            return true;
        }
    }

    @OnClick(R.id.btn_add_bank_card_commit)
    public void onClick() {
        // name is final because the second flatMap callback reads it when it builds the add-card
        // request.
        final String name = etAddBankCardName.getText().toString();
        String id = etAddBankCardId.getText().toString();
        String number = etAddBankCardNumber.getText().toString();
        String mobile = etAddBankCardMobile.getText().toString();
        // Nothing is sent unless all four fields pass. The failing check has already shown its
        // toast.
        if (!checkGoodForm(name, id, number, mobile)) {
            return;
        }
        performRxRequest(RestClient.create(BankApi.class, "http://v.juhe.cn/verifybankcard4/")
                .checkBankcard("YOUR_JUHE_VERIFY_APP_KEY", name, id, number, mobile)
                .flatMap(new Func1<BankCheckEntity, Observable<BankDetailEntity>>() {
                    @Override
                    public Observable<BankDetailEntity> call(BankCheckEntity bankCheckEntity) {
                        // The chain continues only when the response and its result are present
                        // and res is 1. Any other res counts as failed verification.
                        if (bankCheckEntity != null && bankCheckEntity.getResult() != null && bankCheckEntity.getResult().getRes() == 1) {
                            mBankcardItem = bankCheckEntity.getResult();
                            return RestClient.create(BankApi.class, "http://detectionBankCard.api.juhe.cn/")
                                    .getBankcardDetail("YOUR_JUHE_DETAIL_APP_KEY", bankCheckEntity.getResult().getBankcard());
                        } else {
                            // How the message is chosen: with no response at all, a fixed retry
                            // message is used. With a response but no result, the response's
                            // reason is used. With a result whose res is not 1, the result's own
                            // message is used.
                            return Observable.error(new ApiError(bankCheckEntity == null ? "未知错误，请稍后重试" : bankCheckEntity.getResult() == null ? bankCheckEntity.getReason() : bankCheckEntity.getResult().getMessage()));
                        }
                    }
                })
                .flatMap(new Func1<BankDetailEntity, Observable<BaseEntity>>() {
                    @Override
                    public Observable<BaseEntity> call(BankDetailEntity bankDetailEntity) {
                        // The lookup counts as successful only when the result is non-null and
                        // error_code is 0. Otherwise the chain ends with the response's reason.
                        if (bankDetailEntity != null && bankDetailEntity.getResult() != null && bankDetailEntity.getError_code() == 0) {
                            BankDetailEntity.BankDetailItemEntity result = bankDetailEntity.getResult();
                            int mu_id = LoulemeApplication.getInstance().getCurrentUser().getMu_id();
                            return RestClient.create(UserApi.class)
                                    .addBankCard(mu_id, result.getBank(), mBankcardItem.getBankcard(), result.getType(), mBankcardItem.getMobile(), name, result.getLogo());
                        } else {
                            return Observable.error(new ApiError(bankDetailEntity == null ? "未知错误，请稍后重试" : bankDetailEntity.getReason()));
                        }
                    }
                })
                .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        ToastHelper.showToast("添加成功!");
                        // finish returns to the caller that used startActivityForResult. No result
                        // data is set here.
                        finish();
                    }
                })
        );
    }
}
