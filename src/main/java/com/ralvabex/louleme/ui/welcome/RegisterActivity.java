/*
 * Drives the sign-up screen: three text fields and an agreement checkbox gate the commit button
 * through checkStatus, which every text edit and checkbox toggle re-runs. The service city is held
 * in cityEntity and set in one of two ways: by matching a located city name against a city list
 * read from assets, or by the result of the city picker. Committing first validates the inputs,
 * then one Rx chain registers the device, registers the user and fetches the app config before it
 * opens the auth screen. Requesting an SMS code starts a once-a-second countdown in
 * expiredRunnable; when it reaches zero, the code button is re-enabled and the voice-code option
 * appears.
 */
package com.ralvabex.louleme.ui.welcome;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ApiError;
import com.ralvabex.louleme.api.HttpRequestCode;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OtherApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.SystemApi;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.common.AuthStatus;
import com.ralvabex.louleme.common.UIHelper;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.AppConfigEntity;
import com.ralvabex.louleme.entity.CityEntity;
import com.ralvabex.louleme.entity.DeviceEntity;
import com.ralvabex.louleme.entity.UserEntity;
import com.ralvabex.louleme.entity.VerifyCodeEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.ui.main.CityActivity;
import com.ralvabex.louleme.utils.InputRegexUtils;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.encrypt.MD5;
import com.cyvario.library.framework.permission.PermissionDenied;
import com.cyvario.library.framework.permission.PermissionGranted;
import com.cyvario.library.framework.permission.PermissionsHelper;
import com.cyvario.library.helper.IOHelper;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.sdk.location.BDLocationSDK;
import com.cyvario.library.sdk.location.BDLocationSDKListener;
import com.cyvario.library.utils.KeyboardUtils;
import com.cyvario.library.utils.RegexUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {

    /**
     * Request code passed to the city picker; onActivityResult reads the returned city only when
     * the result carries this code.
     */
    private static final int REQUEST_CODE_SELECT_CITY = 1;

    @BindView(R.id.et_register_phone)
    EditText etRegisterPhone;

    @BindView(R.id.et_register_pwd)
    EditText etRegisterPwd;

    @BindView(R.id.et_register_code)
    EditText etRegisterCode;

    @BindView(R.id.btn_register_code)
    Button btnRegisterCode;

    @BindView(R.id.cb_register_agreement)
    CheckBox cbRegisterAgreement;

    @BindView(R.id.btn_register_commit)
    Button btnRegisterCommit;

    @BindView(R.id.tv_register_city)
    TextView tvRegisterCity;

    /**
     * Voice-code row, made visible only when the SMS countdown in expiredRunnable reaches zero.
     */
    @BindView(R.id.ll_register_voice)
    LinearLayout llVoice;

    /**
     * Seconds left before another SMS code may be requested; set from the server reply and
     * decremented once per tick by expiredRunnable.
     */
    private int expiredTime;
    /**
     * Chosen service city; null until location matching or the city picker sets it, and commit
     * refuses to proceed while it is null or its id is not positive.
     */
    private CityEntity cityEntity;

    /**
     * Launches the screen with no extras and expects no result back.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("注册");
        // The home-as-up slot doubles as a city button: its label starts as a placeholder and is
        // replaced by the city name once one is matched or picked, and pressing it opens the city
        // picker.
        setDisplayHomeAsUp("选择城市");
        setDisplayHomeAsUpIndicatorRight(R.mipmap.ic_city);
        // One shared watcher is attached to all three fields, so any edit re-checks whether commit
        // may be enabled.
        etRegisterPhone.addTextChangedListener(watcher);
        // On leaving the phone field, warns if it is empty or shorter than 11 characters; this
        // only shows a toast and does not block input or focus.
        etRegisterPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(etRegisterPhone.getText())) {
                        ToastHelper.showToast("请输入手机号码~");
                    } else if (etRegisterPhone.getText().length() < 11) {
                        ToastHelper.showToast("请输入正确的手机号码~");
                    }
                }
            }
        });
        etRegisterPwd.addTextChangedListener(watcher);
        // Same warning on leaving the password field, with a 6-character minimum.
        etRegisterPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(etRegisterPwd.getText())) {
                        ToastHelper.showToast("请输入密码~");
                    } else if (etRegisterPwd.getText().length() < 6) {
                        ToastHelper.showToast("输入密码必须为6~21位的数字或者英文字母~");
                    }
                }
            }
        });
        // The code field gets only the watcher, with no focus check.
        etRegisterCode.addTextChangedListener(watcher);
        KeyboardUtils.hideKeyboardWhenTouchOutside(getContentView());
        // Opens the keyboard on the phone field after 300 ms; onDestroy removes this runnable so
        // it cannot fire after the screen is gone.
        LoulemeApplication.postDelayed(runnable, 300);

        // Asks for both location permissions under request code 1; the fine-location outcome is
        // routed to location() or locationDenied() through onRequestPermissionsResult below.
        PermissionsHelper.askPermissions(this, new int[]{R.string.location_permission_request}
                , 1, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Runs once fine location is granted: starts a location fix, and for each fix reads the asset
     * city list on an io thread, then matches the located city name on the main thread.
     */
    @PermissionGranted(permission = Manifest.permission.ACCESS_FINE_LOCATION, requestCode = 1)
    private void location() {
        BDLocationSDK.getInstance(this).start(new BDLocationSDKListener(this) {
            @Override
            protected void onLocation(final BDLocation location) {

                // Reading the JSON asset is file I/O, hence subscribeOn io; handleZones changes
                // views, so results are observed on the main thread. The error callback is empty,
                // so a failed read leaves cityEntity unchanged.
                Subscription subscription = Observable.create(new Observable.OnSubscribe<List<CityEntity>>() {
                    @Override
                    public void call(Subscriber<? super List<CityEntity>> subscriber) {
                        subscriber.onNext(loadCacheZones());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<CityEntity>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(List<CityEntity> cityEntities) {
                                handleZones(location.getCity(), cityEntities);
                            }
                        });

                performRxRequest(subscription);

            }
        });
    }

    /**
     * When fine location is refused, points the user to the permission settings, showing the same
     * rationale string that the request used.
     */
    @PermissionDenied(permission = Manifest.permission.ACCESS_FINE_LOCATION, requestCode = 1)
    private void locationDenied() {
        PermissionsHelper.openSettingPermission(this, R.string.location_permission_request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the helper with this activity as target, so the methods annotated
        // for request code 1 can be invoked.
        PermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Parses the bundled city_info.json asset into a city list; the TypeToken keeps the generic
     * ArrayList<CityEntity> type for Gson. Called off the main thread from location().
     */
    private List<CityEntity> loadCacheZones() {
        return IOHelper.readArrayFromAssets(RegisterActivity.this, "city_info.json",
                new TypeToken<ArrayList<CityEntity>>() {
                }.getType());
    }

    private void handleZones(String city, List<CityEntity> cities) {
        // Without a located city name, no zone is chosen: an empty name would match the first one.
        if (cities == null || TextUtils.isEmpty(city)) {
            return;
        }
        for (CityEntity entity : cities) {
            // Either test is enough: a located name "Shenzhen" matches an entry "Shenzhen City"
            // through contains, and "shenzhen" matches "Shenzhen" through equalsIgnoreCase. The
            // break keeps the first hit, so list order decides ties; with no hit, cityEntity and
            // the label stay as they were.
            if (entity.getCity_name().equalsIgnoreCase(city) || entity.getCity_name().contains(city)) {
                // Unlike the picker path, this updates only the home-as-up label and leaves
                // tvRegisterCity's text unchanged.
                setDisplayHomeAsUp(entity.getCity_name());
                cityEntity = entity;
                break;
            }
        }
    }

    /**
     * Delayed task that opens the keyboard; it is kept as a field so onDestroy can cancel this
     * same instance.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            KeyboardUtils.showKeyboard(RegisterActivity.this, etRegisterPhone);
        }
    };

    /**
     * Only afterTextChanged acts, re-running checkStatus after each edit in any of the three
     * fields.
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
            checkStatus();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both pending runnables so neither touches views after destruction, then detaches
        // the location listener so no further fixes arrive.
        LoulemeApplication.removeCallbacks(runnable);
        LoulemeApplication.removeCallbacks(expiredRunnable);
        BDLocationSDK.getInstance(this).unregisterListener();
    }

    @OnCheckedChanged(R.id.cb_register_agreement)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ticking or unticking the agreement changes whether commit is allowed.
        checkStatus();
    }

    /**
     * Enables commit only when the phone has at least 11 characters, the password at least 6, the
     * code is non-empty and the agreement is ticked. For example, a 10-character phone keeps it
     * disabled whatever else is filled. These are length checks only; onClick validates the
     * content again.
     */
    private void checkStatus() {
        if (etRegisterPhone.getText().length() >= 11 && !TextUtils.isEmpty(etRegisterPwd.getText())
                && etRegisterPwd.getText().length() >= 6 && !TextUtils.isEmpty(etRegisterCode.getText())
                && cbRegisterAgreement.isChecked()) {
            btnRegisterCommit.setEnabled(true);
        } else {
            btnRegisterCommit.setEnabled(false);
        }
    }

    /**
     * One handler for all six clickable views, dispatched by view id.
     */
    @OnClick({R.id.tv_register_city, R.id.btn_register_commit, R.id.btn_register_code,
            R.id.tv_register_login, R.id.tv_register_agreement, R.id.tv_register_voice_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_city:
                CityActivity.startForResult(this, REQUEST_CODE_SELECT_CITY);
                break;
            case R.id.btn_register_commit:
                // Commit re-validates with stricter rules than checkStatus: the phone pattern, the
                // password form, a non-empty code, and a city with a positive id. Each failure
                // shows a toast and returns before any request is made.
                final String mobile = etRegisterPhone.getText().toString();
                final String password = etRegisterPwd.getText().toString();
                final String verifyCode = etRegisterCode.getText().toString();
                if (!RegexUtils.isPhone(mobile)) {
                    ToastHelper.showToast("请检查输入手机号是否正确~");
                    return;
                }
                if (!InputRegexUtils.isPwdGoodForm(password)) {
                    ToastHelper.showToast("输入密码必须为6~21位的数字或者英文字母~");
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastHelper.showToast("请输入验证码");
                    return;
                }
                if (cityEntity == null || cityEntity.getCity_id() <= 0) {
                    ToastHelper.showToast("请选择服务城市");
                    return;
                }
                final int cityId = cityEntity.getCity_id();
                // Only the MD5 digest of the password is sent.
                final String encryptedPwd = MD5.getMD5String(password);
                // Chain: register the device and save its did and key, register the user with that
                // did, then fetch the app config. A non-success register code becomes an ApiError,
                // so the config call is skipped and the subscriber's error path runs.
                Subscription subscription = RestClient.create(SystemApi.class).registerDevice()
                        .compose(SchedulersCompat.<DeviceEntity>applyAsySchedulers(this))
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<DeviceEntity, Observable<UserEntity>>() {
                            @Override
                            public Observable<UserEntity> call(DeviceEntity deviceEntity) {
                                // The device id and key are saved before user registration, so
                                // they stay stored even when that registration fails.
                                UserKeeper.getInstance().setDid(deviceEntity.getDid());
                                UserKeeper.getInstance().setDkey(deviceEntity.getKey());
                                return RestClient.create(UserApi.class)
                                        .register(mobile, encryptedPwd, verifyCode, deviceEntity.getDid(), cityId);
                            }
                        })
                        .flatMap(new Func1<UserEntity, Observable<AppConfigEntity>>() {
                            @Override
                            public Observable<AppConfigEntity> call(UserEntity userEntity) {
                                // Any response code other than SUCCESS ends the chain here with
                                // the server's message.
                                if (userEntity.getRsCode() != HttpRequestCode.SUCCESS) {
                                    return Observable.<AppConfigEntity>error(new ApiError(userEntity.getErrorMsg()));
                                }
                                // On success, the new user id is stored and the auth status set to
                                // NOT_COMMIT before the config is fetched.
                                UserKeeper.getInstance().setMUId(userEntity.getMu_id());
                                UserKeeper.getInstance().setAuthStatus(AuthStatus.NOT_COMMIT.getValue());
                                return RestClient.create(SystemApi.class).getAppConfig();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ObjectSubscriber<AppConfigEntity>(this) {
                            @Override
                            protected void onSuccess(AppConfigEntity appConfigEntity) {
                                // With the config in hand: enable push, cache the config
                                // application-wide, open the auth screen with true, and close
                                // registration.
                                UIHelper.turnOnPush(getApplicationContext());
                                LoulemeApplication.getInstance().setAppConfig(appConfigEntity);
                                AuthActivity.start(RegisterActivity.this, true);
                                finish();
                            }
                        });
                performRxRequest(subscription);
                break;
            // SMS code request (type 0); on success the countdown starts from the server's expiry
            // time.
            case R.id.btn_register_code:
                final String verifyMobile = etRegisterPhone.getText().toString();
                if (!RegexUtils.isPhone(verifyMobile)) {
                    ToastHelper.showToast("请检查输入手机号是否正确~");
                    return;
                }
                Subscription codeSubscription = RestClient.create(OtherApi.class)
                        .getVerifyCode(verifyMobile, 0)
                        .compose(SchedulersCompat.<VerifyCodeEntity>applyAsySchedulers(this))
                        .subscribe(new ObjectSubscriber<VerifyCodeEntity>(this) {
                            @Override
                            protected void onSuccess(VerifyCodeEntity verifyCodeEntity) {
                                // expiredRunnable decrements before displaying, so an expiry of 60
                                // shows 59 on the first tick, one second later.
                                expiredTime = verifyCodeEntity.getExpired_time();
                                LoulemeApplication.postDelayed(expiredRunnable, 1000);
                                ToastHelper.showToast("发送成功!");
                            }
                        });
                performRxRequest(codeSubscription);
                break;
            case R.id.tv_register_agreement:
                AgreementActivity.start(this);
                break;
            // Leaves by finishing, returning to whichever screen launched this one.
            case R.id.tv_register_login:
                finish();
                break;
            // Voice-code request; it differs from the SMS one only in type 1 and starts no
            // countdown.
            case R.id.tv_register_voice_code:
                final String voiceVerifyMobile = etRegisterPhone.getText().toString();
                if (!RegexUtils.isPhone(voiceVerifyMobile)) {
                    ToastHelper.showToast("请检查输入手机号是否正确~");
                    return;
                }
                Subscription voiceCodeSubscription = RestClient.create(OtherApi.class)
                        .getVerifyCode(voiceVerifyMobile, 1)
                        .compose(SchedulersCompat.<VerifyCodeEntity>applyAsySchedulers(this))
                        .subscribe(new ObjectSubscriber<VerifyCodeEntity>(this) {
                            @Override
                            protected void onSuccess(VerifyCodeEntity verifyCodeEntity) {
                                ToastHelper.showToast("发送成功!");
                            }
                        });
                performRxRequest(voiceCodeSubscription);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHomeAsUpPressed() {
        // The home-as-up city button opens the same picker as the city text.
        CityActivity.startForResult(this, REQUEST_CODE_SELECT_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick under the city request code replaces cityEntity; a cancelled pick
        // keeps the previous city.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_CITY) {
                CityEntity cityEntity = (CityEntity) data.getSerializableExtra("INTENT_EXTRA_DATA");
                this.cityEntity = cityEntity;
                // Updates both the city text and the home-as-up label.
                tvRegisterCity.setText("当前选择城市：" + cityEntity.getCity_name());
                setDisplayHomeAsUp(cityEntity.getCity_name());
            }
        }
    }

    // Counts down once a second until the verification code may be requested again
    private Runnable expiredRunnable = new Runnable() {
        @Override
        public void run() {
            expiredTime--;
            // Removing before reposting leaves at most one pending instance, so a second code
            // request during a countdown does not make it tick twice per second.
            LoulemeApplication.removeCallbacks(expiredRunnable);
            // For example, from 2: this tick drops it to 1, shows 1 second and reposts; the next
            // tick drops it to 0, restores the button and reveals the voice-code row.
            if (expiredTime > 0) {
                btnRegisterCode.setEnabled(false);
                btnRegisterCode.setText(expiredTime + "秒");
                LoulemeApplication.postDelayed(expiredRunnable, 1000);
            } else {
                btnRegisterCode.setEnabled(true);
                btnRegisterCode.setText("获取验证码");
                llVoice.setVisibility(View.VISIBLE);
            }
        }
    };

}
