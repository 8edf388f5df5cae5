/*
 * Lets the user create a delivery address or edit an existing one, then hands RESULT_OK back to
 * the caller once the server accepts it. On create, the area tree is read from the linkage.json
 * asset off the main thread. handleData flattens it into three index-aligned name lists, which go
 * to the options picker back on the main thread. A picker confirmation stores the chosen names in
 * mCurProvince, mCurCity and mCurArea. On save, handlePCA walks the same tree to turn those names
 * into zone ids for the add or modify request, so saving needs entities to be loaded first.
 */
package com.ralvabex.louleme.ui.my.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.AddressEntity;
import com.ralvabex.louleme.entity.AreaTreeEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.helper.IOHelper;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.KeyboardUtils;
import com.cyvario.library.utils.logger.Logger;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AddAddressActivity extends BaseActivity {

    @BindView(R.id.et_add_address_name)
    EditText etAddAddressName;
    @BindView(R.id.et_add_address_mobile)
    EditText etAddAddressMobile;
    @BindView(R.id.tv_add_address_pro)
    TextView tvAddAddressPro;
    @BindView(R.id.et_add_address_detail)
    EditText etAddAddressDetail;
    /**
     * Three-wheel picker; it holds no data until setPickerData runs after the asset load.
     */
    private OptionsPickerView pvOptions;
    /**
     * Index-aligned lists filled by handleData: index i here is a province, options2Items.get(i)
     * holds its city names, and options3Items.get(i).get(j) holds the county names of city j.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Address being edited, or null when creating a new one; onMenuPressed chooses between
     * modifyAddress and addAddress by this field.
     */
    private AddressEntity.AddressItemEntity entity;
    /**
     * Full area tree kept so handlePCA can map picked names back to ids; null until the load step
     * assigns it.
     */
    private List<AreaTreeEntity> entities;
    /**
     * Names from the last picker confirmation, or of the edited address until the user picks.
     */
    private String mCurProvince;
    private String mCurCity;
    private String mCurArea;

    /**
     * A null entity puts no extra, so onCreate leaves entity null and the screen opens in create
     * mode.
     */
    public static void startForResult(final Activity activity, AddressEntity.AddressItemEntity entity, int requestCode) {
        Intent intent = new Intent(activity, AddAddressActivity.class);
        if (entity != null) {
            intent.putExtra("INTENT_EXTRA_DATA", entity);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        setTitle("我的地址");
        setDisplayHomeAsUp("返回");
        setDisplayMenu("完成");
        pvOptions = new OptionsPickerView(this);
        if (getIntent() != null) {
            entity = (AddressEntity.AddressItemEntity) getIntent().getSerializableExtra("INTENT_EXTRA_DATA");
        }
        if (entity != null) {
            etAddAddressName.setText(entity.getReceiver());
            etAddAddressDetail.setText(entity.getAddr());
            etAddAddressMobile.setText(entity.getMobile());
            // The prefill sets the displayed text and the names handlePCA maps back to ids, so a
            // save without a new pick keeps the stored area.
            tvAddAddressPro.setText(entity.getProvince_name() + entity.getCity_name() + entity.getArea_name());
            mCurProvince = entity.getProvince_name();
            mCurCity = entity.getCity_name();
            mCurArea = entity.getArea_name();
        }
        performLoad();
    }

    @Override
    protected Subscription load() {
        super.load();
        // The source emits one list and never calls onCompleted, so the onNext handler is the path
        // that fills the picker and hides the progress.
        return Observable.create(new Observable.OnSubscribe<List<AreaTreeEntity>>() {
            @Override
            public void call(Subscriber<? super List<AreaTreeEntity>> subscriber) {
                List<AreaTreeEntity> list = IOHelper.readArrayFromAssets(AddAddressActivity.this, "linkage.json", new TypeToken<ArrayList<AreaTreeEntity>>() {
                }.getType());
                subscriber.onNext(list);
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // The subscribeOn(mainThread) after this doOnSubscribe puts showProgress on the
                // main thread, while the earlier subscribeOn(io) still runs the asset read on an
                // io thread.
                showProgress();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.computation()).map(new Func1<List<AreaTreeEntity>, Void>() {
            @Override
            public Void call(List<AreaTreeEntity> areaTreeEntities) {
                // Flattening runs on a computation thread; the picker itself is only touched
                // later, in onNext on the main thread.
                entities = areaTreeEntities;
                handleData(areaTreeEntities);
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                Logger.w("onCompleted");
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e);
                hideProgress();
            }

            @Override
            public void onNext(Void aVoid) {
                Logger.w("onNext");
                setPickerData();
                hideProgress();
            }
        });
    }

    /**
     * Appends to the three option lists without clearing them, one entry per province, city and
     * county in tree order. Example: two provinces, the first with cities X and Y, add two
     * province names, options2Items.get(0) = [X, Y], and in options3Items.get(0) one county list
     * for X and one for Y. A null or empty list returns with nothing added.
     */
    public void handleData(List<AreaTreeEntity> list) {
        if (list == null || list.size() == 0)
            return;
        int opt1 = list.size();
        for (int i = 0; i < opt1; i++) {//遍历省份
            List<AreaTreeEntity.CitysList> citysList = list.get(i).junior;
            int opt2 = citysList.size();
            ArrayList<String> options2Items_01 = new ArrayList<>();
            ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();
            for (int i1 = 0; i1 < opt2; i1++) {//遍历城市
                List<AreaTreeEntity.CountiesList> countiesList = citysList.get(i1).junior;
                int opt3 = countiesList.size();
                ArrayList<String> options3Items_city = new ArrayList<>();
                for (int i2 = 0; i2 < opt3; i2++) {//遍历区县
                    AreaTreeEntity.CountiesList area = countiesList.get(i2);
                    options3Items_city.add(area.zone_name);
                }
                options3Items_01.add(options3Items_city);
                options2Items_01.add(citysList.get(i1).zone_name);
            }
            options3Items.add(options3Items_01);
            options2Items.add(options2Items_01);
            options1Items.add(list.get(i).zone_name);
        }
    }


    /**
     * Must run after handleData has filled the lists, which is why it is called from onNext once
     * the computation step is done.
     */
    private void setPickerData() {
        //选项选择器
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                mCurProvince = options1Items.get(options1);
                mCurCity = options2Items.get(options1).get(option2);
                mCurArea = options3Items.get(options1).get(option2).get(options3);
                tvAddAddressPro.setText(mCurProvince + mCurCity + mCurArea);
            }
        });
    }

    @OnClick(R.id.ll_add_address_pro)
    public void onClick() {
        // Hides the soft keyboard first so it is not left open over the picker.
        KeyboardUtils.hideKeyboard(AddAddressActivity.this);
        pvOptions.show();
    }

    @Override
    protected void onMenuPressed() {
        super.onMenuPressed();
        // Checks run in this order and stop at the first empty field, each with its own toast; the
        // area check reads only the displayed text, which the prefill or a picker confirmation
        // sets.
        final int muid = UserKeeper.getInstance().getMUId();
        final String name = etAddAddressName.getText().toString();
        final String mobile = etAddAddressMobile.getText().toString();
        final String detail = etAddAddressDetail.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showToast("请填写收件人~");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastHelper.showToast("请填写手机号~");
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            ToastHelper.showToast("请填写详细地址~");
            return;
        }
        if (TextUtils.isEmpty(tvAddAddressPro.getText())) {
            ToastHelper.showToast("请选择省市区信息~");
            return;
        }

        Subscription s;
        if (entity != null) {
            // Edit path: handlePCA runs on a computation thread, showProgress on the main thread,
            // the modify request is issued on an io thread, and the reply arrives on the main
            // thread.
            s = Observable.create(new Observable.OnSubscribe<int[]>() {
                @Override
                public void call(Subscriber<? super int[]> subscriber) {
                    int[] pca = handlePCA();
                    subscriber.onNext(pca);
                }
            }).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showProgress();
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).flatMap(new Func1<int[], Observable<BaseEntity>>() {
                @Override
                public Observable<BaseEntity> call(int[] ints) {
                    // Sends the ids from handlePCA in array order, plus the edited address's
                    // getMa_id so the server updates that record.
                    return RestClient.create(UserApi.class).modifyAddress(muid, name, mobile, ints[0], ints[1], ints[2], detail, 0, entity.getMa_id());
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseEntity>() {
                        @Override
                        public void onCompleted() {
                            hideProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e(e);
                            ToastHelper.showToast(e.getMessage());
                            hideProgress();
                        }

                        @Override
                        public void onNext(BaseEntity entity) {
                            ToastHelper.showToast("修改成功！");
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        } else {
            // Create path: this chain sets no schedulers or progress calls itself and uses the
            // SchedulersCompat transformer and ObjectSubscriber instead.
            s = Observable.create(new Observable.OnSubscribe<int[]>() {
                @Override
                public void call(Subscriber<? super int[]> subscriber) {
                    int[] pca = handlePCA();
                    subscriber.onNext(pca);
                }
            }).flatMap(new Func1<int[], Observable<BaseEntity>>() {
                @Override
                public Observable<BaseEntity> call(int[] ints) {
                    return RestClient.create(UserApi.class).addAddress(muid, name, mobile, ints[0], ints[1], ints[2], detail, 0);
                }
            }).compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(AddAddressActivity.this)).subscribe(new ObjectSubscriber<BaseEntity>(AddAddressActivity.this) {
                @Override
                protected void onSuccess(BaseEntity entity) {
                    ToastHelper.showToast("保存成功！");
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
        performRxRequest(s);
    }

    /**
     * Maps the current names to zone ids by a case-insensitive walk of entities, comparing each
     * level only inside the matched parent. A level with no match leaves its id and every lower
     * one at 0: if the province matches but the city name does not, the result is {provinceId, 0,
     * 0}. Only the county loop stops at its first match.
     */
    private int[] handlePCA() {
        int p = 0, c = 0, a = 0;
        for (AreaTreeEntity entity : entities) {
            if (entity.zone_name.equalsIgnoreCase(mCurProvince)) {
                p = entity.zone_id;
                List<AreaTreeEntity.CitysList> citys = entity.junior;
                for (AreaTreeEntity.CitysList city : citys) {
                    if (city.zone_name.equalsIgnoreCase(mCurCity)) {
                        c = city.zone_id;
                        List<AreaTreeEntity.CountiesList> countys = city.junior;
                        for (AreaTreeEntity.CountiesList county : countys) {
                            if (county.zone_name.equalsIgnoreCase(mCurArea)) {
                                a = county.zone_id;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return new int[]{p, c, a};
    }
}
