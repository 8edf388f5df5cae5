/*
 * Shows a survey quote form for one order as a recycler list and runs in one of three page modes
 * taken from the launching intent: writing, read-only viewing and supplement editing. load() first
 * fetches the list of preset positions, then the form, filters the items for the mode and sums the
 * original price. bind() then fills the footer totals. Each edit a row makes (craft, quantity,
 * custom photo, price, recovery price) is written back through changeSurveyState, which reloads
 * the whole form from the server. The confirm button validates every row via SurveyAdapter.isOk,
 * asks once for a construction period in days, then submits the price and finishes. The shared
 * positions list decides, per row, between the craft-picker layout and the custom photo-and-price
 * layout.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.common.OrderStatus;
import com.ralvabex.louleme.entity.AppConfigEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.ConstructCraftEntity;
import com.ralvabex.louleme.entity.SurveyEntity;
import com.ralvabex.louleme.entity.SurveyEntity.SurveyItemEntity;
import com.ralvabex.louleme.entity.SurveyOptionsEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.WebActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerViewHolder;
import com.ralvabex.louleme.ui.image.ImageActivity;
import com.ralvabex.louleme.ui.image.ImagePickerManager;
import com.ralvabex.louleme.ui.image.ImagePickerWindow;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.fresco.ImageHelper;
import com.ralvabex.louleme.utils.image.ImageUploader;
import com.ralvabex.louleme.utils.image.UploadImageListener;
import com.ralvabex.louleme.view.AddNumberView;
import com.ralvabex.louleme.view.BaseAdapter;
import com.ralvabex.louleme.view.BaseViewHolder;
import com.ralvabex.louleme.view.FullHeightListView;
import com.ralvabex.louleme.view.InputDialog;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.DensityUtils;
import com.cyvario.library.utils.KeyboardUtils;
import com.cyvario.library.utils.MathUtils;
import com.cyvario.library.utils.RegexUtils;
import com.cyvario.library.view.recyclerview.HorizontalDividerItemDecoration;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 勘察单页面
 */
public class SurveyActivity extends BaseRecyclerActivity implements View.OnClickListener {

    /**
     * Result code for the craft picker started from a row's add button; onActivityResult writes
     * the chosen craft into that row.
     */
    private final static int REQUEST_CODE_CONSTRUCT_ADD = 0x01;
    /**
     * Result code for WriteSurveyActivity opened from the menu; both OK and cancel results trigger
     * a reload.
     */
    private final static int REQUEST_CODE_ADD = 0x02;
    /**
     * Created on the first photo tap and reused afterwards. It also receives every activity result
     * so its own picker requests can complete, and it is destroyed in onDestroy.
     */
    private ImagePickerWindow mWindow;
    /**
     * Last form returned by load(); bind() and confirmPrice() read totals and margin from it, so
     * it is set before either runs.
     */
    private SurveyEntity mData;
    /**
     * 订单id
     */
    private int ro_id;
    /**
     * 需要的位置信息
     */
    private List<String> positions;
    /**
     * 增补状态相关
     */
    private SurveyPageType mPageType;
    /**
     * May be null. In read-only mode a null value keeps every item rather than filtering originals
     * or supplements out.
     */
    private SurveyReadOnlyType mReadOnlyType;
    /**
     * Supplies margin_percent, which turns the total into the prepayment amount shown and
     * submitted.
     */
    private AppConfigEntity mConfig;

    /**
     * Empty-list message used by the later load path, the one taken once positions is already
     * filled.
     */
    private String strNoList = "请添加增补项目";
    /**
     * Empty-list message used by the first load path, the one that also fetches positions.
     */
    private String strNoOriList = "请添加项目";

    private TextView tvCraftPrice;
    private TextView tvRecoverPrice;
    private TextView tvTotalPrice;
    private TextView tvMargin, tvOriginalPrice, tvAddPrice;
    private Button btnCommit;
    /**
     * Root of the footer price block; it stays invisible until bind() finds at least one item in
     * an editable mode.
     */
    private View footer;
    /**
     * 页面进入参数订单状态
     */
    private int mOrderStatus;
    /**
     * True when the order status is CONSTRUCT. Row binding then treats preset-position items as a
     * supplement case instead of always using bindInnerType.
     */
    private boolean isSupplement;

    /**
     * Sum of craft price plus surface recovery price over non-supplement items, taken before
     * filtering. Example: original items 200+50 and 300+0 plus a supplement of 100 give 550.
     */
    private float originalPrice;

    private ImageUploader mUploader;

    /**
     * Both set to 80dp in pixels and used as the decode size for every thumbnail in rows and merge
     * rows.
     */
    private int targetWidth, targetHeight;
    /**
     * Construction period in days. While it is 0 or less the confirm button asks for it. An
     * entered 0 is accepted and submitted, so the next confirm asks again.
     */
    private int day;

    /**
     * 启动勘察单页面
     */
    public static void startForResult(Activity activity, int ro_id, int orderStatus, SurveyPageType type, SurveyReadOnlyType readOnlyType, int requestCode) {
        // Extras are read back in onInitView under the same keys: the order status travels as
        // INTENT_EXTRA_DATA and the read-only mode as INTENT_EXTRA_MESSAGE.
        Intent intent = new Intent(activity, SurveyActivity.class);
        intent.putExtra("INTENT_EXTRA_ID", ro_id);
        intent.putExtra("INTENT_EXTRA_TYPE", type);
        intent.putExtra("INTENT_EXTRA_DATA", orderStatus);
        intent.putExtra("INTENT_EXTRA_MESSAGE", readOnlyType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Thumbnail decode size shared by row and merge-row image loads.
        targetWidth = targetHeight = (int) DensityUtils.dipToPx(80);
        ro_id = getIntent().getIntExtra("INTENT_EXTRA_ID", -1);
        // Without a status extra the page behaves as a VISIT order, which makes isSupplement
        // false.
        mOrderStatus = getIntent().getIntExtra("INTENT_EXTRA_DATA", OrderStatus.VISIT.getValue());
        isSupplement = mOrderStatus == OrderStatus.CONSTRUCT.getValue();
        // Callers must supply a page type, because the switch below and addFoot() both switch on
        // it directly.
        mPageType = (SurveyPageType) getIntent().getSerializableExtra("INTENT_EXTRA_TYPE");
        mReadOnlyType = (SurveyReadOnlyType) getIntent().getSerializableExtra("INTENT_EXTRA_MESSAGE");
        // Only the write and supplement modes get the menu action, which opens WriteSurveyActivity
        // through onMenuPressed.
        switch (mPageType) {
            case WRITE_SURVEY:
                setTitle("勘察单");
                setDisplayMenu("添加项目");
                break;
            case READ_ONLY:
                setTitle("查看方案");
                // The title is replaced only when viewing the supplement-only list; a null or
                // ORIGINAL read-only type keeps the plain title.
                if (mReadOnlyType != null && mReadOnlyType == SurveyReadOnlyType.ADD)
                    setTitle("查看增补方案");
                break;
            case ADD_SURVEY:
                setTitle("增补项目单");
                setDisplayMenu("添加项目");
                break;
        }
        setDisplayHomeAsUp("返回");
        // Paging and pull-to-refresh are off because one load returns the whole form.
        setLoadingMoreEnabled(false);
        setRefreshEnabled(false);
        addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.color_e4e6eb_line))
                .size((int) DensityUtils.dipToPx(10)).build());
        mConfig = LoulemeApplication.getInstance().getAppConfig();
        // Runs after mPageType is set because addFoot() configures the margin toggle and button
        // text per mode.
        addFoot();
    }

    private void addFoot() {
        View footerView = addFooter(R.layout.footer_survey);
        footer = footerView.findViewById(R.id.rl_footer_survey_price_root);
        // Hidden until bind() sees data, so an empty form shows no totals or confirm button.
        footer.setVisibility(View.INVISIBLE);
        btnCommit = (Button) footerView.findViewById(R.id.btn_footer_survey_confirm);
        tvTotalPrice = (TextView) footerView.findViewById(R.id.tv_footer_survey_total_price);
        tvCraftPrice = (TextView) footerView.findViewById(R.id.tv_footer_survey_total_craft_price);
        tvRecoverPrice = (TextView) footerView.findViewById(R.id.tv_footer_survey_total_recover_price);
        tvOriginalPrice = (TextView) footerView.findViewById(R.id.tv_footer_survey_total_original_price);
        tvAddPrice = (TextView) footerView.findViewById(R.id.tv_footer_survey_total_add_price);
        btnCommit.setOnClickListener(this);

        tvMargin = (TextView) footerView.findViewById(R.id.tv_footer_survey_margin_price);


        // Read-only mode matches no case here, so the margin view and button keep their layout
        // defaults.
        switch (mPageType) {
            case WRITE_SURVEY:
                tvMargin.setVisibility(View.VISIBLE);
                tvMargin.setOnClickListener(this);
                btnCommit.setText("确定报价");
                break;
            case ADD_SURVEY:
                tvMargin.setVisibility(View.GONE);
                tvMargin.setOnClickListener(null);
                btnCommit.setText("确定增补报价");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_footer_survey_confirm:
                // isOk shows its own toast naming the first incomplete row, so the click simply
                // stops here.
                if (!((SurveyAdapter) mAdapter).isOk()) return;
                if (day <= 0) {
                    final InputDialog dialog = new InputDialog(this);
                    dialog.setTitle("请填入项目施工周期");
                    dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // The dialog stays open on the positive button, so invalid input can be
                    // corrected. Only valid input leads to the dismiss() below.
                    dialog.setIfCloseWhenPositiveClick(false);
                    dialog.setGrayButtonListener("取消", null);
                    dialog.setGreenButtonListener("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, int which) {
                            //确认价格
                            String input = dialog.getInput();
                            if (TextUtils.isEmpty(input) || !RegexUtils.isNumeric(input)) {
                                ToastHelper.showToast("请输入正确的天数~");
                                dialog.reset();
                                return;
                            }
                            day = Integer.parseInt(input);
                            // This catches a negative value that parsed; valid days continue to
                            // dismiss and submit.
                            if (day < 0) {
                                ToastHelper.showToast("请输入正确的天数~");
                                dialog.reset();
                                return;
                            }
                            dialog.dismiss();
                            // After a valid entry, day is kept for the lifetime of the page, so
                            // later confirms with a positive day skip this dialog.
                            confirmPrice();
                        }
                    });
                    dialog.show();
                } else {
                    confirmPrice();
                }
                break;
            case R.id.tv_footer_survey_margin_price:
                // The activated state is the only record of whether a prepayment is requested;
                // confirmPrice reads it when computing the margin.
                tvMargin.setActivated(!tvMargin.isActivated());
                break;
        }
    }

    private void changeSurveyState(SurveyEntity.SurveyItemEntity entity) {
        // Craft type 1 marks a construct-stage (supplement) edit; every other order status sends
        // 0.
        int craftType = mOrderStatus == OrderStatus.CONSTRUCT.getValue() ? 1 : 0;
        // Sends the whole item state, not just the changed field, so quantity, price, image and
        // recovery price all go up together.
        Subscription rxRequest = RestClient.create(OrderApi.class).editSurveyCraft(entity.getRsf_id(), entity.getRc_id(), entity.getCraft_name(),
                null, entity.getCraft_num(), entity.getCraft_unit(), entity.getCraft_price(), entity.getCraft_custom_img(), craftType, entity.getSurface_recovery_price())
                .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        // On success the full form is reloaded, so server-side totals and merges
                        // replace the locally edited values.
                        performLoad();
                    }
                });
        performRxRequest(rxRequest);
    }

    private void confirmPrice() {
        int craftType = mOrderStatus == OrderStatus.CONSTRUCT.getValue() ? 1 : 0;
        // Example: total 1000 with margin_percent 30 gives 1000*30/100 = 300; an unactivated
        // toggle sends 0.
        float margin = tvMargin.isActivated() ? mData.getTotal_price() * mConfig.getMargin_percent() / 100 : 0;
        Subscription rxRequest = RestClient.create(OrderApi.class).confirmPrice(ro_id, mData.getTotal_price(), margin, day, craftType)
                .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        // Only response code 1000 counts as success; any other code shows the
                        // server's error message and keeps the page open.
                        if (entity.getRsCode() == 1000) {
                            ToastHelper.showToast("报价成功!");
                            // Read-only pages finish without setting RESULT_OK.
                            if (mPageType != SurveyPageType.READ_ONLY) {
                                setResult(RESULT_OK);
                            }
                            finish();
                        } else {
                            ToastHelper.showToast(entity.getErrorMsg());
                        }
                    }
                });
        performRxRequest(rxRequest);
    }


    @Override
    protected void reload() {
        // A reload request opens the add-items page instead of refetching here; the reload happens
        // when that page returns.
        onMenuPressed();
    }

    @Override
    protected void onMenuPressed() {
        super.onMenuPressed();
        // Only the supplement page asks WriteSurveyActivity to keep its state.
        boolean isNeedKeep = mPageType == SurveyPageType.ADD_SURVEY;
        WriteSurveyActivity.startForResult(this, ro_id, mOrderStatus, true, isNeedKeep, REQUEST_CODE_ADD);
    }


    @Override
    protected Subscription load(int start) {
        // The first load fetches the survey setting to fill positions, then fetches the form.
        // Later loads reuse positions and only fetch the form. If the setting returns an empty
        // list, every load takes this path again, so it resets the original total too.
        if (positions == null || positions.size() == 0) {
            return RestClient.create(OrderApi.class).getSurveySetting()
                    .flatMap(new Func1<SurveyOptionsEntity, Observable<SurveyEntity>>() {
                        @Override
                        public Observable<SurveyEntity> call(SurveyOptionsEntity surveyOptionsEntity) {
                            // Stored for the lifetime of the page; once it is non-empty, later
                            // loads take the shorter branch below.
                            positions = surveyOptionsEntity.getPosition();
                            return RestClient.create(OrderApi.class).getSurveyForm(ro_id);
                        }
                    })
                    .flatMap(new Func1<SurveyEntity, Observable<SurveyEntity>>() {
                        @Override
                        public Observable<SurveyEntity> call(SurveyEntity entity) {
                            // Reset before summing, so each load recomputes the original total
                            // from scratch.
                            originalPrice = 0;
                            if (entity != null) {
                                List<SurveyEntity.SurveyItemEntity> list = entity.getList();
                                if (list != null && list.size() > 0) {
                                    // An explicit iterator is used so items can be removed during
                                    // the loop without a ConcurrentModificationException.
                                    Iterator<SurveyItemEntity> iterator = list.iterator();
                                    while (iterator.hasNext()) {
                                        SurveyItemEntity next = iterator.next();
                                        // The sum runs before the filter below, so originals still
                                        // count even on pages that hide them.
                                        if (!next.isSupplement()) {
                                            originalPrice += next.getCraft_price() + next.getSurface_recovery_price();
                                        }
                                        // Read-only ADD keeps only supplements, read-only ORIGINAL
                                        // keeps only originals, and a null type keeps all. Write
                                        // and supplement pages drop items whose supplement is
                                        // already confirmed.
                                        switch (mPageType) {
                                            case READ_ONLY:
                                                if (mReadOnlyType != null) {
                                                    switch (mReadOnlyType) {
                                                        case ADD:
                                                            if (!next.isSupplement()) {
                                                                iterator.remove();
                                                            }
                                                            break;
                                                        case ORIGINAL:
                                                            if (next.isSupplement()) {
                                                                iterator.remove();
                                                            }
                                                            break;
                                                    }
                                                }
                                                break;
                                            default:
                                                if (next.isSupplementSure()) {
                                                    iterator.remove();
                                                }
                                        }
                                    }
                                }
                            }
                            return Observable.just(entity);
                        }
                    })
                    .compose(SchedulersCompat.<SurveyEntity>applyAsySchedulers(this))
                    .subscribe(new ObjectSubscriber<SurveyEntity>(this) {
                        @Override
                        protected void onSuccess(SurveyEntity entity) {
                            mData = entity;
                            // The empty message is the "add project" text because this branch is
                            // the first load.
                            setLoadSuccess(entity.getList(), strNoOriList);
                            // bind() reads the adapter's data to decide footer visibility, so it
                            // runs after setLoadSuccess.
                            bind();
                        }
                    });
        } else {
            // Same filtering and summing as the first branch; only the setting fetch and the
            // empty-list message differ.
            return RestClient.create(OrderApi.class).getSurveyForm(ro_id)
                    .flatMap(new Func1<SurveyEntity, Observable<SurveyEntity>>() {
                        @Override
                        public Observable<SurveyEntity> call(SurveyEntity entity) {
                            originalPrice = 0;
                            if (entity != null) {
                                List<SurveyEntity.SurveyItemEntity> list = entity.getList();
                                if (list != null && list.size() > 0) {
                                    Iterator<SurveyItemEntity> iterator = list.iterator();
                                    while (iterator.hasNext()) {
                                        SurveyItemEntity next = iterator.next();
                                        if (!next.isSupplement()) {
                                            originalPrice += next.getCraft_price() + next.getSurface_recovery_price();
                                        }
                                        switch (mPageType) {
                                            case READ_ONLY:
                                                if (mReadOnlyType != null) {
                                                    switch (mReadOnlyType) {
                                                        case ADD:
                                                            if (!next.isSupplement()) {
                                                                iterator.remove();
                                                            }
                                                            break;
                                                        case ORIGINAL:
                                                            if (next.isSupplement()) {
                                                                iterator.remove();
                                                            }
                                                            break;
                                                    }
                                                }
                                                break;
                                            default:
                                                if (next.isSupplementSure()) {
                                                    iterator.remove();
                                                }
                                        }
                                    }
                                }
                            }
                            return Observable.just(entity);
                        }
                    })
                    .compose(SchedulersCompat.<SurveyEntity>applyAsySchedulers(this))
                    .subscribe(new ObjectSubscriber<SurveyEntity>(this) {
                        @Override
                        protected void onSuccess(SurveyEntity entity) {
                            mData = entity;
                            // The supplement wording is used for an empty list on every load after
                            // the first.
                            setLoadSuccess(entity.getList(), strNoList);
                            bind();
                        }
                    });
        }
    }

    private void bind() {
        // Read-only pages never compute totals, since their footer stays hidden.
        if (mPageType != SurveyPageType.READ_ONLY) {
            //不是只读的状态下,绑定底部信息
            bindTotalPrice(mData);
            // This overwrites the percentage-based text bindTotalPrice just set, so the shown
            // prepayment is the server's margin value.
            tvMargin.setText("需要业主缴纳预付款(￥" + mData.getMargin() + ")");
        }

        // The footer is hidden for an empty list in every mode, and it is shown only outside
        // read-only mode.
        if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            footer.setVisibility(View.INVISIBLE);
        } else {
            if (mPageType != SurveyPageType.READ_ONLY)
                footer.setVisibility(View.VISIBLE);
        }
    }

    private void bindTotalPrice(SurveyEntity data) {
        // Both optional lines start hidden, and only the mode branches below reveal them, so
        // nothing is left over from an earlier mode.
        tvOriginalPrice.setVisibility(View.GONE);
        tvAddPrice.setVisibility(View.GONE);
        if (mPageType != SurveyPageType.READ_ONLY) {
            // Construction amount is total minus recovery total; example 1200 and 200 give 1000.
            float constructPrice = calculateTotalPrice(data);
            tvCraftPrice.setText("施工总额：￥" + constructPrice);
            float recoveryPrice = data.getSurface_recovery_price_total();
            float total = data.getTotal_price();
            tvTotalPrice.setText("￥" + total);
            // The prepayment is margin_percent of the total; example 30 percent of 1200 is 360.
            tvMargin.setText("需要业主缴纳预付款(￥" + (mConfig.getMargin_percent() * total / 100) + ")");
            if (mPageType == SurveyPageType.ADD_SURVEY) {
                tvOriginalPrice.setVisibility(View.VISIBLE);
                tvOriginalPrice.setText("原方案总价：￥" + originalPrice);
                tvAddPrice.setVisibility(View.VISIBLE);
                // In the supplement page the amounts are summed over every item currently in the
                // adapter, rather than taken from the server totals.
                tvAddPrice.setText("增补防水维修金额：￥" + ((SurveyAdapter) mAdapter).getCurrentConstructPrice());
                tvRecoverPrice.setText("增补表面恢复金额：￥" + ((SurveyAdapter) mAdapter).getCurrentSurfaceRecoveryPriceCount());
            } else if (mPageType == SurveyPageType.WRITE_SURVEY) {
                tvAddPrice.setVisibility(View.VISIBLE);
                // In the write page the repair amount is total minus recovery total, the same
                // figure shown as the construction amount.
                tvAddPrice.setText("防水维修金额：￥" + MathUtils.floatSubtract(total, recoveryPrice));
                tvRecoverPrice.setText("表面恢复金额：￥" + recoveryPrice);
            }
        }
    }

    private float calculateTotalPrice(SurveyEntity entity) {
        // The result is the construction part of the server total, excluding surface recovery.
        return MathUtils.floatSubtract(entity.getTotal_price(), entity.getSurface_recovery_price_total());
    }

    @Override
    protected BaseRecyclerAdapter<?> onCreateAdapter(List<?> data) {
        return new SurveyAdapter(data);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK and CANCELED are handled; any other result code only reaches the picker window
        // below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CONSTRUCT_ADD:
                    ConstructCraftEntity.ConstructCraftItemEntity craftItemEntity = (ConstructCraftEntity.ConstructCraftItemEntity) data.getSerializableExtra("INTENT_EXTRA_DATA");
                    // The craft picker returns the row index it was opened for; 0 is used if it is
                    // missing.
                    int position = data.getIntExtra("INTENT_EXTRA_POSITION", 0);
                    SurveyEntity.SurveyItemEntity itemEntity = (SurveyEntity.SurveyItemEntity) getItem(position);
                    itemEntity.setRc_id(craftItemEntity.getRc_id());
                    itemEntity.setCraft_name(craftItemEntity.getCraft_name());
                    itemEntity.setCraft_unit(craftItemEntity.getUnit());
                    // Quantity resets to 1 so the row price equals the chosen craft's price;
                    // quantity edits later multiply the unit price.
                    itemEntity.setCraft_num(1.0f);
                    itemEntity.setCraft_price(craftItemEntity.getPrice());
                    mAdapter.notifyItemChanged(position);
                    // The row is redrawn first for immediate feedback; the save then reloads the
                    // whole form.
                    changeSurveyState(itemEntity);
                    break;
                case REQUEST_CODE_ADD:
                    performLoad();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_CODE_ADD:
                    // A cancelled add page still reloads, since items may have been saved there
                    // before backing out.
                    performLoad();
                    break;
            }
        }
        // Every result is forwarded, because the image picker started its camera or gallery
        // request from this activity.
        if (mWindow != null)
            mWindow.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWindow != null) {
            // The picker window and the uploader are released only if a photo tap created them.
            mWindow.destroy();
        }
        if (mUploader != null) {
            mUploader.destroy();
        }
    }

    @Override
    public int getLastId(Object o) {
        // Always 0; paging is disabled, so no cursor is needed.
        return 0;
    }


    /**
     * One row per survey item. Each row nests a list of merged items and shows, by page mode and
     * position type, a craft editor, a custom photo-and-price editor or read-only text.
     */
    private final class SurveyAdapter extends BaseRecyclerAdapter<SurveyViewHolder> {

        public SurveyAdapter(List<?> dataSource) {
            super(dataSource);
        }

        boolean isOk() {
            // The raw-List cast is needed because the base adapter holds an untyped list; every
            // element is expected to be a SurveyItemEntity.
            List<SurveyEntity.SurveyItemEntity> data = (List<SurveyEntity.SurveyItemEntity>) (List) getData();
            if (data == null || data.size() == 0) {
                ToastHelper.showToast("请填写勘察单!");
                return false;
            }

            int index = 0;
            // Stops at the first incomplete row. Preset positions need a chosen craft, and custom
            // positions need a photo and a positive price. Example: a custom third row without a
            // photo toasts "第3条".
            for (SurveyEntity.SurveyItemEntity entity : data) {
                if (positions.contains(entity.getPosition())) {
                    if (entity.getRc_id() <= 0) {
                        ToastHelper.showToast("请先添加第" + (index + 1) + "条，" + entity.getPosition() + entity.getProblem() + "的施工工艺!", Toast.LENGTH_LONG);
                        return false;
                    }
                } else {
                    if (TextUtils.isEmpty(entity.getCraft_custom_img())) {
                        ToastHelper.showToast("请先添加第" + (index + 1) + "条，" + entity.getPosition() + entity.getProblem() + "的报价方案的图片!", Toast.LENGTH_LONG);
                        return false;
                    }
                    if (entity.getCraft_price() <= 0) {
                        ToastHelper.showToast("请先添加第" + (index + 1) + "条，" + entity.getPosition() + entity.getProblem() + "的价格!", Toast.LENGTH_LONG);
                        return false;
                    }
                }
                index++;
            }


            return true;
        }

        @Override
        protected void onBindChildViewHolder(SurveyViewHolder holder, final int position) {
            // The entity is captured as final so the listeners below edit this exact item even
            // after the holder is rebound.
            final SurveyEntity.SurveyItemEntity entity = (SurveyEntity.SurveyItemEntity) getItem(position);
            holder.avItemSurvey.setOnNumberChangeListener(new AddNumberView.OnNumberChangeListener() {
                @Override
                public void onChanged(float number) {
                    // Price is unit price times quantity; example unit 50 and quantity 2.5 give
                    // 125.
                    entity.setCraft_price(entity.getCraft_unit_price() * number);
                    entity.setCraft_num(number);
                    mAdapter.notifyItemChanged(position);
                    changeSurveyState(entity);
                }
            });

            holder.avItemSurvey.setNumberClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final InputDialog dialog = new InputDialog(SurveyActivity.this);
                    // Decimal input is allowed because quantities can be fractional, unlike the
                    // whole-number day count.
                    dialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    dialog.setIfCloseWhenPositiveClick(false);
                    dialog.setTitle("请输入数量");
                    dialog.setGrayButtonListener("取消", null);
                    dialog.setGreenButtonListener("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, int which) {
                            String input = dialog.getInput();
                            if (TextUtils.isEmpty(input) || !RegexUtils.isNumeric(input)) {
                                ToastHelper.showToast("请输入正确的数量~");
                                // Invalid input returns before dismiss(), so the dialog stays up
                                // for another try.
                                return;
                            }
                            float num = Float.valueOf(input);
                            // Zero and negative quantities are rejected; only a positive number
                            // updates the item.
                            if (num <= 0) {
                                ToastHelper.showToast("请输入正确的数量~");
                                return;
                            }
                            entity.setCraft_price(entity.getCraft_unit_price() * num);
                            entity.setCraft_num(num);
                            mAdapter.notifyItemChanged(position);
                            changeSurveyState(entity);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            List<SurveyEntity.SurveyItemEntity> merges = entity.getMerge();
            // An item without merge data shows itself as the only entry in its nested list.
            if (merges == null) {
                merges = new ArrayList<>();
                merges.add(entity);
            }

            // A fresh nested adapter is made on every bind, carrying this row's index so a delete
            // inside it can remove the outer row.
            SurveyMergeAdapter mergeAdapter = new SurveyMergeAdapter(SurveyActivity.this, position);
            holder.fhlvItemSurvey.setAdapter(mergeAdapter);
            mergeAdapter.setData(merges);

            // Holders are recycled, so every optional view and listener is reset before the mode
            // branches switch on only what this item needs.
            holder.tvItemSurveyCraft.setText("");
            holder.tvItemSurveyUnit.setText("");
            holder.rlItemSurveyPrice.setVisibility(View.GONE);
            holder.llItemSurveySetPriceCustom.setVisibility(View.GONE);
            holder.btnItemSurveyAdd.setVisibility(View.GONE);
            holder.rlItemSurveyAdd.setVisibility(View.GONE);
            holder.llItemSurveyPhoto.setVisibility(View.GONE);
            holder.splitItemSurveyNotEditBtn.setVisibility(View.GONE);
            holder.splitItemSurveyNotEditNum.setVisibility(View.GONE);
            holder.llItemSurveyNotEdit.setVisibility(View.GONE);
            holder.btnItemSurveyNotEditStandard.setVisibility(View.GONE);
            holder.btnItemSurveyNotEditStandard.setOnClickListener(null);
            holder.ivItemSurveyCustom.setOnClickListener(null);

            switch (mPageType) {
                case WRITE_SURVEY:
                case ADD_SURVEY:
                    // Items at a preset position use the craft picker. Any other position is a
                    // custom request that needs a photo and a hand-set price.
                    if (positions.contains(entity.getPosition())) {
                        //是公司已填写的考察项目
                        if (!isSupplement) {
                            //普通的添加施工项目状态
                            bindInnerType(holder, position, entity);
                        } else {
                            //在增补项目状态下
                            if (mPageType != SurveyPageType.ADD_SURVEY || entity.isSupplement()) {
                                bindInnerType(holder, position, entity);
                            } else {
                                if (entity.getRc_id() > 0) {
                                    holder.tvItemSurveyCraft.setVisibility(View.VISIBLE);
                                    holder.tvItemSurveyCraft.setText(entity.getCraft_name());
                                    holder.rlItemSurveyPrice.setVisibility(View.VISIBLE);
                                    holder.avItemSurvey.setNumber(entity.getCraft_num());
                                    holder.tvItemSurveyUnit.setText(entity.getCraft_unit());
                                    holder.tvItemSurveyPrice.setText("￥" + String.valueOf(entity.getCraft_price()));
                                } else {
                                    // An original item without a craft shows the add area with its
                                    // button hidden, so the craft cannot be chosen from this page.
                                    holder.rlItemSurveyAdd.setVisibility(View.VISIBLE);
                                    holder.btnItemSurveyAdd.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        //是自定义的需求
                        //是自定义的状况添加报价方案以及报价
                        //需要照片
                        holder.llItemSurveyPhoto.setVisibility(View.VISIBLE);
                        holder.btnItemSurveySetPrice.setOnClickListener(new OnViewClick(position));
                        // The add button's listener is cleared so a recycled holder cannot open
                        // the craft picker for a custom row.
                        holder.btnItemSurveyAdd.setOnClickListener(null);
                        if (!TextUtils.isEmpty(entity.getCraft_custom_img())) {
                            ImageHelper.load(holder.ivItemSurveyCustom, entity.getCraft_custom_img(), targetWidth,
                                    targetHeight);
                        } else {
                            // Without an uploaded image the placeholder photo is shown, and
                            // tapping it starts a pick.
                            ImageHelper.load(holder.ivItemSurveyCustom, R.mipmap.ic_take_photo, targetWidth,
                                    targetHeight);
                        }
                        holder.ivItemSurveyCustom.setOnClickListener(new OnViewClick(position));
                        holder.llItemSurveySetPriceCustom.setVisibility(View.VISIBLE);
                        // A price of 0 or below shows "未设置", matching the positive-price rule in
                        // isOk.
                        if (entity.getCraft_price() > 0) {
                            holder.tvItemSurveyCustomPrice.setText("￥" + String.valueOf(entity.getCraft_price()));
                        } else {
                            holder.tvItemSurveyCustomPrice.setText("未设置");
                        }
                    }

                    // In both editable modes, tapping the recovery amount opens the recovery price
                    // dialog for this row.
                    holder.tvItemRecover.setOnClickListener(new OnViewClick(position));
                    break;
                case READ_ONLY:
                    holder.splitItemSurveyNotEditBtn.setVisibility(View.VISIBLE);
                    holder.splitItemSurveyNotEditNum.setVisibility(View.VISIBLE);
                    holder.llItemSurveyNotEdit.setVisibility(View.VISIBLE);
                    holder.btnItemSurveyNotEditStandard.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(entity.getCraft_unit())) {
                        // Quantity and unit are concatenated as text; example 2.0 and "米" give
                        // "2.0米". An empty unit shows the number alone.
                        holder.tvItemSurveyNotEditNum.setText(entity.getCraft_num() + entity.getCraft_unit());
                    } else {
                        holder.tvItemSurveyNotEditNum.setText(entity.getCraft_num() + "");
                    }
                    holder.tvItemSurveyNotEditPrice.setText(entity.getCraft_price() +
                            "元");
                    holder.btnItemSurveyNotEditStandard.setOnClickListener(new OnViewClick(position));
                    // In read-only mode a custom item has no standard page, so the button is
                    // swapped for its photo. The photo opens full size only if one was uploaded.
                    if (!positions.contains(entity.getPosition())) {
                        //是业主的需求,需要查看图片
                        holder.btnItemSurveyNotEditStandard.setVisibility(View.GONE);
                        holder.llItemSurveyPhoto.setVisibility(View.VISIBLE);
                        holder.tvItemSurveryCustom.setText("查看方案");
                        if (!TextUtils.isEmpty(entity.getCraft_custom_img())) {
                            ImageHelper.load(holder.ivItemSurveyCustom, entity.getCraft_custom_img(), targetWidth,
                                    targetHeight);
                            holder.ivItemSurveyCustom.setOnClickListener(new OnViewClick(position));
                        } else {
                            ImageHelper.load(holder.ivItemSurveyCustom, R.mipmap.ic_take_photo, targetWidth,
                                    targetHeight);
                        }
                    }
                    break;
            }

            // A negative recovery price marks it as unset; it then shows "0" in read-only mode and
            // is left blank elsewhere so it can be filled in.
            if (entity.getSurface_recovery_price() >= 0) {
                holder.tvItemRecover.setText(String.valueOf(entity.getSurface_recovery_price()));
            } else {
                if (mPageType == SurveyPageType.READ_ONLY) {
                    holder.tvItemRecover.setText("0");
                } else {
                    holder.tvItemRecover.setText("");
                }
            }
        }

        private float getCurrentConstructPrice() {
            // Sums craft_price over every adapter item, so any item filtering done in load()
            // applies here too; an empty list gives 0.
            List<SurveyEntity.SurveyItemEntity> data = (List<SurveyEntity.SurveyItemEntity>) (List) getData();
            float total = 0.0f;
            for (SurveyEntity.SurveyItemEntity entity : data) {
                total = MathUtils.floatAddition(total, entity.getCraft_price());
            }
            return total;
        }

        private float getCurrentSurfaceRecoveryPriceCount() {
            // Same sum over surface_recovery_price; this feeds the supplement page's recovery
            // line.
            List<SurveyEntity.SurveyItemEntity> data = (List<SurveyEntity.SurveyItemEntity>) (List) getData();
            float total = 0.0f;
            for (SurveyEntity.SurveyItemEntity entity : data) {
                total = MathUtils.floatAddition(total, entity.getSurface_recovery_price());
            }
            return total;
        }


        private void bindInnerType(SurveyViewHolder holder, final int position, SurveyEntity.SurveyItemEntity entity) {
            // A craft counts as chosen when rc_id is positive. The button then reads "modify" and
            // the quantity and price block is shown; otherwise it reads "add" and the craft name
            // is hidden.
            if (entity.getRc_id() > 0) {
                //已经添加了施工工艺
                holder.btnItemSurveyAdd.setText("修改施工工艺");
                holder.tvItemSurveyCraft.setVisibility(View.VISIBLE);
                holder.tvItemSurveyCraft.setText(entity.getCraft_name());
                holder.rlItemSurveyPrice.setVisibility(View.VISIBLE);
                holder.avItemSurvey.setNumber(entity.getCraft_num());
                holder.tvItemSurveyUnit.setText(entity.getCraft_unit());
                holder.tvItemSurveyPrice.setText("￥" + String.valueOf(entity.getCraft_price()));
            } else {
                //未添加施工工艺
                holder.btnItemSurveyAdd.setText("添加施工工艺");
                holder.tvItemSurveyCraft.setVisibility(View.INVISIBLE);
            }
            // Custom-row listeners are cleared because a preset row shares the same recycled
            // holder.
            holder.btnItemSurveySetPrice.setOnClickListener(null);
            holder.ivItemSurveyCustom.setOnClickListener(null);
            holder.btnItemSurveyAdd.setVisibility(View.VISIBLE);
            holder.btnItemSurveyAdd.setOnClickListener(new OnViewClick(position));
            holder.rlItemSurveyAdd.setVisibility(View.VISIBLE);
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View view, int childItemType) {
            return new SurveyViewHolder(view, childItemType);
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent, int viewType) {
            return R.layout.item_survey;
        }

        private class OnViewClick implements View.OnClickListener {

            private int position;

            public OnViewClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                final SurveyEntity.SurveyItemEntity entity = (SurveyEntity.SurveyItemEntity) getItem(position);
                switch (v.getId()) {
                    case R.id.btn_item_survey_add:
                        // The picker gets the current craft, the row index and the problem id; the
                        // row index comes back in the result so onActivityResult can update the
                        // right item.
                        ConstructCraftActivity.startForResult(SurveyActivity.this, entity.getRc_id(), position, entity.getProblem_id(), REQUEST_CODE_CONSTRUCT_ADD);
                        break;
                    case R.id.iv_item_survey_custom:
                        if (mPageType == SurveyPageType.READ_ONLY) {
                            ImageActivity.start(SurveyActivity.this, entity.getCraft_custom_img());
                        } else {
                            //替换图片,需要重新拍照/相册
                            if (mWindow == null)
                                mWindow = new ImagePickerWindow(SurveyActivity.this);
                            // The listener is replaced on each tap, so the next picked image goes
                            // to the row tapped last.
                            mWindow.setOnImagePickerListener(new ImagePickerManager.OnImagePickerListener() {
                                @Override
                                public void onPickerComplete(String localImagePath) {
                                    // The progress shown here is hidden explicitly on failure
                                    // only.
                                    showProgress();
                                    if (mUploader == null) {
                                        mUploader = new ImageUploader(SurveyActivity.this);
                                    }
                                    mUploader.upload(localImagePath, new UploadImageListener() {
                                        @Override
                                        public void onSuccess(final String url) {
                                            super.onSuccess(url);
                                            // Skipped when the activity is closing, so a late
                                            // upload result does not touch the list.
                                            if (isFinishing())
                                                return;
                                            // Item and adapter changes are posted to the UI thread
                                            // before the row is redrawn and saved.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    entity.setCraft_custom_img(url);
                                                    mAdapter.notifyItemChanged(position);
                                                    changeSurveyState(entity);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            if (isFinishing())
                                                return;
                                            ToastHelper.showToast("上传图片失败，请稍后重试~");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideProgress();
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                            mWindow.show();
                            // The keyboard is hidden so it does not cover the picker window.
                            if (KeyboardUtils.isKeyboardShow(SurveyActivity.this)) {
                                KeyboardUtils.hideKeyboard(SurveyActivity.this);
                            }
                        }
                        break;
                    case R.id.btn_item_survey_set_price:
                        //设置价格
                        final InputDialog dialog = new InputDialog(SurveyActivity.this);
                        dialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        dialog.setIfCloseWhenPositiveClick(false);
                        dialog.setTitle("设置价格");
                        dialog.setGrayButtonListener("取消", null);
                        dialog.setGreenButtonListener("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog1, int which) {
                                String input = dialog.getInput();
                                if (TextUtils.isEmpty(input) || !RegexUtils.isNumeric(input)) {
                                    ToastHelper.showToast("请填写正确的价格~");
                                    return;
                                }
                                float price = Float.valueOf(input);
                                // A custom price must be positive, which is the same rule isOk
                                // enforces before confirming.
                                if (price <= 0) {
                                    ToastHelper.showToast("请填写正确的价格~");
                                    return;
                                }
                                entity.setCraft_price(price);
                                mAdapter.notifyItemChanged(position);
                                changeSurveyState(entity);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.btn_item_survey_not_edit_standard:
                        // Opens the item's standard as a web page; the button exists only in
                        // read-only mode.
                        WebActivity.openWeb(SurveyActivity.this, entity.getStandard());
                        break;
                    case R.id.tv_item_survey_recover:
                        final InputDialog recoverDialog = new InputDialog(SurveyActivity.this);
                        recoverDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        recoverDialog.setIfCloseWhenPositiveClick(false);
                        recoverDialog.setTitle("设置表面恢复项价格");
                        recoverDialog.setGrayButtonListener("取消", null);
                        recoverDialog.setGreenButtonListener("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog1, int which) {
                                String input = recoverDialog.getInput();
                                if (TextUtils.isEmpty(input) || !RegexUtils.isNumeric(input)) {
                                    ToastHelper.showToast("请填写正确的价格~");
                                    return;
                                }
                                float price = Float.valueOf(input);
                                // Unlike the craft price, a recovery price of 0 is accepted, and
                                // only a negative value is refused.
                                if (price < 0) {
                                    ToastHelper.showToast("请填写正确的价格~");
                                    return;
                                }
                                entity.setSurface_recovery_price(price);
                                mAdapter.notifyItemChanged(position);
                                changeSurveyState(entity);
                                recoverDialog.dismiss();
                            }
                        });
                        recoverDialog.show();
                        break;
                }
            }
        }
    }

    /**
     * Row holder whose fields the generated binding class fills. Its field names are those the
     * adapter's bind code reads.
     */
    final class SurveyViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.tv_item_survey_custom_price)
        TextView tvItemSurveyCustomPrice;
        @BindView(R.id.btn_item_survey_not_edit_standard)
        Button btnItemSurveyNotEditStandard;
        @BindView(R.id.fhlv_item_survey)
        FullHeightListView fhlvItemSurvey;
        @BindView(R.id.tv_item_survey_craft)
        TextView tvItemSurveyCraft;
        @BindView(R.id.btn_item_survey_add)
        Button btnItemSurveyAdd;
        @BindView(R.id.rl_item_survey_add)
        RelativeLayout rlItemSurveyAdd;
        @BindView(R.id.av_item_survey)
        AddNumberView avItemSurvey;
        @BindView(R.id.tv_item_survey_unit)
        TextView tvItemSurveyUnit;
        @BindView(R.id.tv_item_survey_price)
        TextView tvItemSurveyPrice;
        @BindView(R.id.rl_item_survey_price)
        RelativeLayout rlItemSurveyPrice;
        @BindView(R.id.iv_item_survey_custom)
        SimpleDraweeView ivItemSurveyCustom;
        @BindView(R.id.tv_item_survey_custom)
        TextView tvItemSurveryCustom;
        @BindView(R.id.ll_item_survey_photo)
        RelativeLayout llItemSurveyPhoto;
        @BindView(R.id.btn_item_survey_set_price)
        Button btnItemSurveySetPrice;
        @BindView(R.id.ll_item_survey_set_price_custom)
        RelativeLayout llItemSurveySetPriceCustom;
        @BindView(R.id.split_item_survey_not_edit_num)
        View splitItemSurveyNotEditNum;
        @BindView(R.id.tv_item_survey_not_edit_num)
        TextView tvItemSurveyNotEditNum;
        @BindView(R.id.tv_item_survey_not_edit_price)
        TextView tvItemSurveyNotEditPrice;
        @BindView(R.id.ll_item_survey_not_edit)
        LinearLayout llItemSurveyNotEdit;
        @BindView(R.id.split_item_survey_not_edit_btn)
        View splitItemSurveyNotEditBtn;
        @BindView(R.id.tv_item_survey_recover)
        TextView tvItemRecover;

        public SurveyViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }


    /**
     * 勘察单详情页类型
     */
    public enum SurveyPageType {
        /**
         * 书写勘察单
         */
        WRITE_SURVEY,
        /**
         * 只读的勘察单
         */
        READ_ONLY,
        /**
         * 增补项目单
         */
        ADD_SURVEY
    }

    /**
     * 只读状态下的查看模式
     */
    public enum SurveyReadOnlyType {
        /**
         * 第一次报价
         */
        ORIGINAL,
        /**
         * 第二次增补
         */
        ADD
    }


    /**
     * Nested list inside one survey row that shows each merged item's far and near photos and its
     * position and problem text. It offers delete in the editable modes.
     */
    private final class SurveyMergeAdapter extends BaseAdapter<SurveyEntity.SurveyItemEntity, SurveyMergeViewHolder> {

        /**
         * Index of the outer row in the main adapter, used when a delete succeeds.
         */
        private int rootPosition;

        public SurveyMergeAdapter(@NonNull Context context, int rootPosition) {
            super(context);
            this.rootPosition = rootPosition;
        }


        @Override
        protected SurveyMergeViewHolder createViewHolder(View view) {
            return new SurveyMergeViewHolder(view);
        }

        @Override
        protected void bind(SurveyMergeViewHolder holder, int position) {
            final SurveyItemEntity entity = (SurveyItemEntity) getItem(position);
            ImageHelper.load(holder.ivItemSurveyFar, entity.getImg_far(), targetWidth,
                    targetHeight);
            ImageHelper.load(holder.ivItemSurveyNear, entity.getImg_near(), targetWidth,
                    targetHeight);
            holder.ivItemSurveyFar.setOnClickListener(new OnViewClick(position));
            holder.ivItemSurveyNear.setOnClickListener(new OnViewClick(position));
            // Position and problem are joined directly into a single label.
            holder.tvItemSurveyPosition.setText(entity.getPosition() + entity.getProblem());

            // Delete starts hidden with no listener, so read-only rows never offer it even on a
            // recycled view.
            holder.btnItemSurveyDel.setVisibility(View.INVISIBLE);
            holder.btnItemSurveyDel.setOnClickListener(null);
            switch (mPageType) {
                case WRITE_SURVEY:
                    // Only the write page hides the original-or-addition label; other modes leave
                    // it as the layout or an earlier bind set it.
                    holder.tvItemOriginalOrAddition.setVisibility(View.GONE);
                    holder.btnItemSurveyDel.setVisibility(View.VISIBLE);
                    holder.btnItemSurveyDel.setOnClickListener(new OnViewClick(position));
                    break;
                case ADD_SURVEY:
                    holder.btnItemSurveyDel.setVisibility(View.VISIBLE);
                    holder.btnItemSurveyDel.setOnClickListener(new OnViewClick(position));
                    break;

            }
        }

        @Override
        protected int getLayoutResourceId() {
            return R.layout.item_survey_merge;
        }

        private class OnViewClick implements View.OnClickListener {

            private int position;

            public OnViewClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The merged item is looked up by index within this nested list, not by the outer
                // row.
                final SurveyItemEntity item = (SurveyItemEntity) getItem(position);
                switch (v.getId()) {
                    case R.id.iv_item_survey_far:
                        ImageActivity.start(SurveyActivity.this, item.getImg_far());
                        break;
                    case R.id.iv_item_survey_near:
                        ImageActivity.start(SurveyActivity.this, item.getImg_near());
                        break;
                    case R.id.btn_item_survey_del:
                        // The delete sends the merged item's own rsf_id, not the outer row's.
                        Subscription subscription = RestClient.create(OrderApi.class).deleteSurveyForm(item.getRsf_id())
                                .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(SurveyActivity.this))
                                .subscribe(new ObjectSubscriber<BaseEntity>(SurveyActivity.this) {
                                    @Override
                                    protected void onSuccess(BaseEntity entity) {
                                        ToastHelper.showToast("删除成功!");
                                        // The whole outer row is removed locally at once. The
                                        // reload that follows then restores whatever remains on
                                        // the server.
                                        mAdapter.getData().remove(rootPosition);
                                        mAdapter.notifyDataSetChanged();
                                        performLoad();
                                    }
                                });
                        performRxRequest(subscription);
                        break;
                }

            }
        }
    }

    /**
     * Static holder for one merged entry; its fields are filled by its generated binding class.
     */
    static final class SurveyMergeViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item_survey_far)
        SimpleDraweeView ivItemSurveyFar;
        @BindView(R.id.fl_item_survey_far)
        FrameLayout flItemSurveyFar;
        @BindView(R.id.iv_item_survey_near)
        SimpleDraweeView ivItemSurveyNear;
        @BindView(R.id.fl_item_survey_near)
        FrameLayout flItemSurveyNear;
        @BindView(R.id.tv_item_survey_position)
        TextView tvItemSurveyPosition;
        @BindView(R.id.btn_item_survey_del)
        ImageButton btnItemSurveyDel;
        @BindView(R.id.tv_item_survey_original_or_add)
        TextView tvItemOriginalOrAddition;

        public SurveyMergeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
