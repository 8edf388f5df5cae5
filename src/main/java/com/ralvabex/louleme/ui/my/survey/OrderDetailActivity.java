/*
 * Shows one repair order in detail: a header with owner, contact, address and assist state, a list
 * of progress steps, and footer entries and action buttons chosen by the order status. load
 * fetches the order by ro_id, keeps it in entity, passes the steps built by OrderStatusFactory to
 * the list and then calls bind to set up header and footer. Most handlers read entity and return
 * early while it is still null. Server actions that change the order reload through performLoad on
 * success, as do later resumes and the two broadcasts registered in onInitView. The navigation
 * button asks for location permission, locates the device, geocodes the order address and opens a
 * route.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.common.OrderStatus;
import com.ralvabex.louleme.common.OrderType;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.OrderEntity;
import com.ralvabex.louleme.ui.base.WebActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerViewHolder;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.SystemUtils;
import com.ralvabex.louleme.utils.map.GeoManager;
import com.ralvabex.louleme.utils.map.MapUtils;
import com.ralvabex.louleme.view.AlertDialog;
import com.ralvabex.louleme.view.InputDialog;
import com.cyvario.library.framework.permission.PermissionDenied;
import com.cyvario.library.framework.permission.PermissionGranted;
import com.cyvario.library.framework.permission.PermissionsHelper;
import com.cyvario.library.helper.BroadcastReceiverHelper;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.sdk.location.BDLocationSDK;
import com.cyvario.library.sdk.location.BDLocationSDKListener;
import com.cyvario.library.utils.MathUtils;
import com.cyvario.library.utils.TimeUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.List;

import rx.Subscription;

public class OrderDetailActivity extends BaseRecyclerActivity implements View.OnClickListener {

    /**
     * Request codes passed to the started screens. onActivityResult only delegates to super, so
     * returning from those screens refreshes the page through onResume, not through these codes.
     */
    private static final int WRITE_SURVEY = 1;
    private static final int SURVEY = 2;
    private static final int COUPON = 3;
    private static final int CONSTRUCT_PICTURE = 4;
    private static final int ASSIST_DETAIL = 5;
    private static final int SEND_ASSIST = 6;

    /**
     * Read from the start intent, and -1 when the extra is absent. Every request and every started
     * screen in this class is keyed by this value.
     */
    private int ro_id;

    private LinearLayout llFooterNotNormal;
    private TextView tvFooterDispute;
    private TextView tvFooterAddSurvey;
    private TextView tvFooterAssist;
    private Button btnOrderDetailActionLeft;
    private Button btnOrderDetailActionRight;
    private RelativeLayout rlFooterContract;
    private RelativeLayout rlFooterGuarantee;

    /**
     * Stays null until the first successful load, and is replaced on each reload. Click handlers
     * and the menu check it before use.
     */
    private OrderEntity.OrderItemEntity entity;

    private HeaderHolder headerHolder;

    private TimePickerDialog mTimePicker;

    private GeoManager manager;

    /**
     * Makes the first onResume skip performLoad. Later resumes, such as returning from a started
     * screen, reload the order.
     */
    private boolean isInit = true;

    /**
     * The id goes into the same extra key that onInitView reads back into ro_id.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("INTENT_EXTRA_ID", id);
        context.startActivity(intent);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Either action makes the receiver reload the order. onDestroy unregisters the same
        // receiver.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver,
                "com.ralvabex.louleme.order.detail",
                "com.ralvabex.louleme.order.assist.detail");
        setTitle("订单详情");
        setDisplayHomeAsUp("返回");
        setDisplayMenu("漏水问题");
        setLoadingMoreEnabled(false);
        // Must be set before any load, because load sends ro_id to getOrderDetail.
        ro_id = getIntent().getIntExtra("INTENT_EXTRA_ID", -1);
        headerHolder = new HeaderHolder();
        // The header is inflated and wired by hand rather than through a bound holder. Its call
        // and navigation views send clicks to this activity's onClick.
        View headView = View.inflate(this, R.layout.view_order_detail_header, null);
        headerHolder.tvOrderDetailNo = (TextView) headView.findViewById(R.id.tv_order_detail_no);
        headerHolder.tvOrderDetailOwner = (TextView) headView.findViewById(R.id.tv_order_detail_owner);
        headerHolder.tvOrderDetailMobile = (TextView) headView.findViewById(R.id.tv_order_detail_mobile);
        headerHolder.tvOrderDetailCall = (TextView) headView.findViewById(R.id.tv_order_detail_call);
        headerHolder.tvOrderDetailAddress = (TextView) headView.findViewById(R.id.tv_order_detail_address);
        headerHolder.tvOrderDetailNav = (TextView) headView.findViewById(R.id.tv_order_detail_nav);
        headerHolder.rlAssist = (RelativeLayout) headView.findViewById(R.id.rl_order_detail_assist);
        headerHolder.tvAssistStatus = (TextView) headView.findViewById(R.id.tv_order_detail_assist_status);
        headerHolder.tvAssist = (TextView) headView.findViewById(R.id.tv_order_detail_assist);
        headerHolder.tvAssistPrice = (TextView) headView.findViewById(R.id.tv_order_detail_assist_price);
        headerHolder.tvOrderDetailCall.setOnClickListener(this);
        headerHolder.tvOrderDetailNav.setOnClickListener(this);
        getRecyclerView().addHeaderView(headView);

        // Adds the list footer (add-survey, assist, dispute, contract and guarantee entries)
        // before the action-button footer below.
        addFoot();

        View footView = addFooter(R.layout.view_footer_order_detail);
        btnOrderDetailActionLeft = (Button) footView.findViewById(R.id.btn_order_detail_action_left);
        // Both buttons start hidden. bind shows the right one for some statuses and never shows
        // the left one.
        btnOrderDetailActionLeft.setVisibility(View.GONE);
        btnOrderDetailActionLeft.setOnClickListener(this);
        btnOrderDetailActionRight = (Button) footView.findViewById(R.id.btn_order_detail_action_right);
        btnOrderDetailActionRight.setVisibility(View.GONE);
        btnOrderDetailActionRight.setOnClickListener(this);
        addDefaultItemDecoration();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume except the first, so changes made on a started screen appear when
        // the user comes back.
        if (!isInit)
            performLoad();
        isInit = false;
    }

    private void addFoot() {
        View footView = View.inflate(this, R.layout.view_footer_list_order_detail, null);
        // Container for the add-survey, assist and dispute entries. bind hides it when none of the
        // three is visible.
        llFooterNotNormal = (LinearLayout) footView.findViewById(R.id.ll_footer_list_order_detail);
        tvFooterAddSurvey = (TextView) footView.findViewById(R.id.tv_footer_list_order_detail_add);
        tvFooterAddSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bind shows this entry only in CONSTRUCT status and only when no supplement
                // awaits confirmation. It opens the survey page in add mode with the current
                // status.
                SurveyActivity.startForResult(
                        OrderDetailActivity.this,
                        ro_id,
                        entity.getStatus(),
                        SurveyActivity.SurveyPageType.ADD_SURVEY,
                        null,
                        SURVEY);
            }
        });

        tvFooterAssist = (TextView) footView.findViewById(R.id.tv_footer_list_order_detail_assist);
        tvFooterAssist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen that requests an assist for this order. bind shows this entry
                // only in CONSTRUCT status and only when the order has no assist yet.
                AssistOrderMasterActivity.startForResult(OrderDetailActivity.this, ro_id, SEND_ASSIST);
            }
        });

        tvFooterDispute = (TextView) footView.findViewById(R.id.tv_footer_list_order_detail_dispute);
        tvFooterDispute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the same path as the dispute-coupon action button in the progress
                // list.
                dispute();
            }
        });
        rlFooterContract = (RelativeLayout) footView.findViewById(R.id.rl_footer_list_order_detail_contract);
        rlFooterGuarantee = (RelativeLayout) footView.findViewById(R.id.rl_footer_list_order_detail_guarantee);
        rlFooterContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contract page only once the order has loaded. bind makes the row
                // visible only for statuses past owner contract confirmation.
                if (null != entity) {
                    WebActivity.openWeb(OrderDetailActivity.this, entity.getContract_h5(), "施工合同");
                }
            }
        });
        rlFooterGuarantee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != entity) {
                    WebActivity.openWeb(OrderDetailActivity.this, entity.getGuarantee_h5(), "保修单");
                }
            }
        });
        getRecyclerView().addFootView(footView);
    }

    @Override
    protected void onMenuPressed() {
        super.onMenuPressed();
        // The leak-water dialog needs the loaded order, so the menu does nothing before the first
        // load succeeds.
        if (null == entity) {
            return;
        }
        LeakWaterDialog dialog = new LeakWaterDialog();
        dialog.setData(entity);
        dialog.show(getSupportFragmentManager(), "LeakWater");
    }

    @Override
    protected Subscription load(int index) {
        // index is not used and loading more is disabled, so each call fetches the whole order
        // again. On success the order is stored first, because OrderStatusFactory.create and bind
        // both read it. The list data is replaced before the header and footer are redrawn.
        return RestClient.create(OrderApi.class)
                .getOrderDetail(ro_id)
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<OrderEntity.OrderItemEntity>(this) {
                    @Override
                    protected void onSuccess(OrderEntity.OrderItemEntity result) {
                        entity = result;
                        setLoadSuccess(OrderStatusFactory.create(entity));
                        bind();
                    }
                });
    }

    private void bind() {
        // Every footer entry is reset to hidden first. Without this, a reload after a status
        // change would keep entries from the previous status visible.
        llFooterNotNormal.setVisibility(View.VISIBLE);
        tvFooterDispute.setVisibility(View.GONE);
        tvFooterAddSurvey.setVisibility(View.GONE);
        tvFooterAssist.setVisibility(View.GONE);
        rlFooterContract.setVisibility(View.GONE);
        rlFooterGuarantee.setVisibility(View.GONE);
        if (null != entity) {

            // An is_assist of 1 shows the assist row and makes it clickable, opening the assist
            // detail screen. Any other value hides it.
            if (entity.getIs_assist() == 1) {
                headerHolder.tvAssist.setVisibility(View.VISIBLE);
                headerHolder.rlAssist.setVisibility(View.VISIBLE);
                headerHolder.rlAssist.setOnClickListener(this);
                // When the assist status value is not recognised, getStatus gives null here. The
                // status text and price then keep whatever they showed before.
                AssistStatus status = AssistStatus.getStatus(entity.getAssist_status());
                if (null != status) {
                    // A completed assist that has not yet been evaluated shows "awaiting
                    // evaluation" instead of the status name.
                    if (entity.getAssist_status() == AssistStatus.COMPLETE.getValue()) {
                        if (!entity.isAssistEvaluated()) {
                            headerHolder.tvAssistStatus.setText("待评价");
                        } else {
                            headerHolder.tvAssistStatus.setText(status.getName());
                        }
                    } else {
                        headerHolder.tvAssistStatus.setText(status.getName());
                    }
                    // The price is written only when it is positive. Otherwise the view keeps its
                    // earlier text.
                    if (entity.getAssist_price() > 0) {
                        headerHolder.tvAssistPrice.setText("￥" + MathUtils.getDecimalPlaces(entity.getAssist_price()));
                    }
                }
            } else {
                headerHolder.tvAssist.setVisibility(View.GONE);
                headerHolder.rlAssist.setVisibility(View.GONE);
            }
            int type = entity.getType();
            // Type 1 shows the user's name and mobile number. Types 2 and 3 show the company name,
            // then the user's name and mobile number joined by two spaces. Any other type leaves
            // both fields unchanged.
            switch (type) {
                case 1:
                    headerHolder.tvOrderDetailOwner.setText(entity.getUser_name());
                    headerHolder.tvOrderDetailMobile.setText(entity.getMobile());
                    break;
                case 2:
                case 3:
                    headerHolder.tvOrderDetailOwner.setText(entity.getCompany_name());
                    headerHolder.tvOrderDetailMobile.setText(entity.getUser_name() + "  " + entity.getMobile());
                    break;
            }
            headerHolder.tvOrderDetailAddress.setText(entity.getAddr());
            headerHolder.tvOrderDetailNo.setText("订单编号：" + entity.getRo_id());
            btnOrderDetailActionRight.setVisibility(View.GONE);
            btnOrderDetailActionLeft.setVisibility(View.GONE);
            // This depends on the numeric order of status values: every status numbered above
            // WAIT_OWNER_CONFIRM_CONTRACT shows the contract link, except DISAGREE_SCHEME.
            if (entity.getStatus() > OrderStatus.WAIT_OWNER_CONFIRM_CONTRACT.getValue()
                    && entity.getStatus() != OrderStatus.DISAGREE_SCHEME.getValue()) {
                rlFooterContract.setVisibility(View.VISIBLE);
            }
            if (entity.getStatus() == OrderStatus.OVER.getValue()) {
                rlFooterGuarantee.setVisibility(View.VISIBLE);
            }
            OrderStatus status = OrderStatus.getStatus(entity.getStatus());
            switch (status) {
                // A fitment-company order gets no survey-confirmation button. Every other type
                // gets it as the right-hand action.
                case CONFIRM_RESERVE:
                    if (entity.getType() != OrderType.FITMENT_COMPANY.getValue()) {
                        btnOrderDetailActionRight.setVisibility(View.VISIBLE);
                        btnOrderDetailActionRight.setText("确认勘察");
                    }
                    break;
                case WAIT_OWNER_ACCEPT:
                case WAIT_OWNER_PAY_SPARE_MONEY:
                    // The dispute entry shows in both waiting statuses. Because bind runs after
                    // every load, the payment prompt pops up again on each reload while is_dispute
                    // stays 2.
                    tvFooterDispute.setVisibility(View.VISIBLE);
                    if (entity.getIs_dispute() == 2) {
                        showDisputeDialog();
                    }
                    break;
                case CONSTRUCT_PREPARE:
                    btnOrderDetailActionRight.setVisibility(View.VISIBLE);
                    btnOrderDetailActionRight.setText("启动施工");
                    break;
                case CONSTRUCT:
                    // While a supplement waits for the owner's confirmation, adding a survey and
                    // requesting an assist are both hidden. The assist entry also needs an order
                    // with no assist yet. The complete button always shows, and onClick enforces
                    // the other preconditions.
                    if (entity.getSupplement_status() != SupplementStatus.SUPPLEMENT_WAIT_CONFIRM.getValue()) {
                        tvFooterAddSurvey.setVisibility(View.VISIBLE);
                    }
                    if (entity.getSupplement_status() != SupplementStatus.SUPPLEMENT_WAIT_CONFIRM.getValue()
                            && entity.getIs_assist() != 1) {
                        tvFooterAssist.setVisibility(View.VISIBLE);
                    }
                    btnOrderDetailActionRight.setVisibility(View.VISIBLE);
                    btnOrderDetailActionRight.setText("确认完工");
                    break;
                default:
                    break;
            }
        }
        // Only these three entries decide the container's visibility. The contract and guarantee
        // rows are not part of this check.
        if (tvFooterAddSurvey.getVisibility() == View.GONE
                && tvFooterAssist.getVisibility() == View.GONE
                && tvFooterDispute.getVisibility() == View.GONE) {
            llFooterNotNormal.setVisibility(View.GONE);
        } else {
            llFooterNotNormal.setVisibility(View.VISIBLE);
        }
    }

    private void showDisputeDialog() {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setMessage("订单有纠纷券需要支付");
        // The positive button leads to the same purchase screen as dispute() uses when is_dispute
        // is not 1. The negative button just closes the dialog.
        dialog.setPositiveButton("去支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goPayDispute();
            }
        });
        dialog.setNegativeButton("取消", null);
        dialog.show();
    }

    /**
     * When is_dispute is 1, the user applies for a coupon in a dialog that gets the order number,
     * the unpaid amount and the total price. The chosen price is posted to applyCoupon, and a
     * success triggers a reload. Any other value goes straight to the purchase screen.
     */
    private void dispute() {
        if (null == entity) {
            return;
        }
        if (entity.getIs_dispute() == 1) {
            ApplyDisputeCouponDialog couponDialog = new ApplyDisputeCouponDialog(this);
            couponDialog.setNo(ro_id)
                    .setNoPayment(entity.getNo_payment())
                    .setTotalPrice(entity.getTotal_price());
            couponDialog.setListener(new ApplyDisputeCouponDialog.ApplyCouponListener() {
                @Override
                public void onApplySuccess(float price) {
                    Subscription s = RestClient.create(OrderApi.class)
                            .applyCoupon(ro_id, price)
                            .compose(SchedulersCompat.applyAsySchedulers(OrderDetailActivity.this))
                            .subscribe(new ObjectSubscriber<BaseEntity>(OrderDetailActivity.this) {
                                @Override
                                protected void onSuccess(BaseEntity result) {
                                    ToastHelper.showToast("申请抵用券成功！");
                                    performLoad();
                                }
                            });
                    // The request is handed to performRxRequest, as are the other user-triggered
                    // requests in this class.
                    performRxRequest(s);
                }
            });
            couponDialog.show();
        } else {
            goPayDispute();
        }
    }

    private void goPayDispute() {
        // paid is true only when is_dispute is 2. Both callers reach this only with entity set:
        // dispute after its null check, or the dialog that bind opens.
        boolean paid = entity.getIs_dispute() == 2;
        BuyDisputeCouponActivity.startForResult(this, ro_id, paid, COUPON);
    }

    @Override
    protected BaseRecyclerAdapter<?> onCreateAdapter(List<?> data) {
        return new OrderStatusAdapter(data);
    }

    /**
     * Returns 0 for every item. onInitView disables loading more, so the list is always a single
     * page.
     */
    @Override
    public int getLastId(Object o) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Every click in this handler is ignored until the order has loaded, including the header
        // call and navigation views.
        if (null == entity) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_order_detail_call:
                // Starts the phone call, then logs it with the current user id, the order and the
                // number. The log uses the silent schedulers and an empty success handler, so its
                // result never shows in the UI.
                SystemUtils.call(this, entity.getMobile());
                Subscription subscription = RestClient.create(UserApi.class)
                        .addPhoneLog(
                                UserKeeper.getInstance().getMUId(),
                                ro_id,
                                entity.getMobile()
                        )
                        .compose(SchedulersCompat.applySilentAsySchedulers())
                        .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                            @Override
                            protected void onSuccess(BaseEntity result) {

                            }
                        });
                performRxRequest(subscription);
                break;
            case R.id.tv_order_detail_nav:
                // The progress shown here is hidden by location() after geocoding, or by
                // locationDenied. Request code 1 must match the code in the two permission
                // annotations below.
                showProgress();
                PermissionsHelper.askPermissions(this, new int[]{R.string.location_permission_request}, 1,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            case R.id.btn_order_detail_action_left:
                OrderStatus status = OrderStatus.getStatus(entity.getStatus());
                // the left button has no action in any status
                switch (status) {
                    default:
                        break;
                }
                break;
            case R.id.btn_order_detail_action_right:
                status = OrderStatus.getStatus(entity.getStatus());
                // The right button's label comes from bind, and this switch runs the matching
                // action for the status as it stood at the last load.
                switch (status) {
                    case CONFIRM_RESERVE:
                        WriteSurveyActivity.startForResult(this, ro_id, entity.getStatus(), false, false, WRITE_SURVEY);
                        break;
                    case WAIT_OWNER_ACCEPT:
                    case WAIT_OWNER_PAY_SPARE_MONEY:
                        boolean paid = entity.getIs_dispute() == 2;
                        BuyDisputeCouponActivity.startForResult(this, ro_id, paid, COUPON);
                        break;
                    case CONSTRUCT_PREPARE:
                        Subscription s = RestClient.create(OrderApi.class)
                                .constructionStart(ro_id)
                                .compose(SchedulersCompat.applyAsySchedulers(this))
                                .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                                    @Override
                                    protected void onSuccess(BaseEntity result) {
                                        ToastHelper.showToast("开始施工！");
                                        performLoad();
                                    }
                                });
                        performRxRequest(s);
                        break;
                    case CONSTRUCT:
                        // The completion checks run in this order, and the first one that fails
                        // shows its message and returns without a request. For example, a PERSON
                        // order with a pending supplement and too few images reports only the
                        // supplement.
                        if (entity.getSupplement_status() == SupplementStatus.SUPPLEMENT_WAIT_CONFIRM.getValue()) {
                            ToastHelper.showToast("请等待业主确认增补方案");
                            return;
                        }
                        if (entity.hasUnsureSurvey()) {
                            ToastHelper.showToast("您有未提交报价的增补方案，请先去确认报价");
                            return;
                        }
                        // The picture requirement applies to PERSON orders only.
                        if (!entity.isImageEnough() && entity.getType() == OrderType.PERSON.getValue()) {
                            ToastHelper.showToast("请先上传施工图片");
                            return;
                        }
                        // An order with an assist blocks completion unless its assist status is
                        // CANCEL_ASSIST or COMPLETE.
                        if (entity.getIs_assist() == 1 && entity.getAssist_status() != AssistStatus.CANCEL_ASSIST.getValue() && entity.getAssist_status() != AssistStatus.COMPLETE.getValue()) {
                            ToastHelper.showToast("请等待协助完成");
                            return;
                        }
                        // Once every check passes, completion is posted to the server and the
                        // order reloads on success.
                        Subscription finishSubscription = RestClient.create(OrderApi.class)
                                .confirmFinish(ro_id)
                                .compose(SchedulersCompat.applyAsySchedulers(this))
                                .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                                    @Override
                                    protected void onSuccess(BaseEntity result) {
                                        ToastHelper.showToast("订单已经完成!");
                                        performLoad();
                                    }
                                });
                        performRxRequest(finishSubscription);
                        break;
                }
                break;
            case R.id.rl_order_detail_assist:
                // Opens assist details as the taker side. The row is clickable only after bind
                // sets this listener for orders with an assist.
                AssistDetailActivity.startForResult(this, ro_id, AssistRole.TAKER, ASSIST_DETAIL);
                break;
        }
    }

    /**
     * PermissionsHelper calls this when fine location is granted for request code 1. The device
     * position becomes the route start, and the device's city plus the order address are geocoded
     * to find the destination. The geocoder is created once, reused, and destroyed in onDestroy.
     * Both geocoding outcomes hide the progress shown in onClick.
     */
    @PermissionGranted(permission = Manifest.permission.ACCESS_FINE_LOCATION, requestCode = 1)
    private void location() {
        BDLocationSDK.getInstance(this).start(new BDLocationSDKListener(this) {
            @Override
            protected void onLocation(BDLocation location) {
                final double startLat = location.getLatitude();
                final double startLng = location.getLongitude();
                String city = location.getCity();
                // entity is set here, because the navigation click that leads to this path returns
                // early while it is null.
                String addr = entity.getAddr();
                if (null == manager) {
                    manager = new GeoManager();
                }
                manager.geoCode(city, addr, new GeoManager.GeoListener() {
                    @Override
                    public void onResult(double lat, double lng) {
                        hideProgress();
                        MapUtils.navigation(OrderDetailActivity.this, startLat, startLng, lat, lng);
                    }

                    @Override
                    public void onFailure() {
                        hideProgress();
                    }
                });
            }
        });
    }

    /**
     * A denial hides the progress, then sends the user to the settings page with the same
     * explanation string.
     */
    @PermissionDenied(permission = Manifest.permission.ACCESS_FINE_LOCATION, requestCode = 1)
    private void locationDenied() {
        hideProgress();
        PermissionsHelper.openSettingPermission(this, R.string.location_permission_request);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionsHelper can call the method annotated for the granted
        // or denied permission.
        PermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the geocoder, the location listener and the broadcast receiver, so none of them
        // calls back into the destroyed activity.
        if (null != manager) {
            manager.destroy();
        }
        BDLocationSDK.getInstance(this).unregisterListener();
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open time picker first, and leaves the screen only when no picker is
        // showing.
        if (mTimePicker != null && mTimePicker.isVisible()) {
            mTimePicker.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are compared ignoring case. Either of the two registered actions reloads the
            // order.
            if ("com.ralvabex.louleme.order.detail".equalsIgnoreCase(intent.getAction())
                    || "com.ralvabex.louleme.order.assist.detail".equalsIgnoreCase(intent.getAction())) {
                performLoad();
            }
        }
    };

    /**
     * Plain holder for the header views, filled by findViewById in onInitView.
     */
    private static final class HeaderHolder {
        TextView tvOrderDetailNo;
        TextView tvOrderDetailOwner;
        TextView tvOrderDetailMobile;
        TextView tvOrderDetailCall;
        TextView tvOrderDetailAddress;
        TextView tvOrderDetailNav;
        RelativeLayout rlAssist;
        TextView tvAssistStatus;
        TextView tvAssistPrice;
        TextView tvAssist;
    }

    /**
     * One progress-step row. Its fields are filled from item_order_progress by the matching
     * ViewBinding class.
     */
    final class ViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.line_item_order_progress_top)
        View lineItemOrderProgressTop;
        @BindView(R.id.iv_item_order_progress)
        ImageView ivItemOrderProgress;
        @BindView(R.id.line_item_order_progress_bottom)
        View lineItemOrderProgressBottom;
        @BindView(R.id.ll_item_order_progress)
        LinearLayout llItemOrderProgress;
        @BindView(R.id.tv_item_order_progress_status)
        TextView tvItemOrderProgressStatus;
        @BindView(R.id.tv_item_order_progress_des)
        TextView tvItemOrderProgressDes;
        @BindView(R.id.tv_item_order_progress_assist)
        TextView tvItemOrderProgressAssist;
        @BindView(R.id.btn_item_order_progress_right)
        Button btnItemOrderProgressRight;
        @BindView(R.id.btn_item_order_progress_left)
        Button btnItemOrderProgressLeft;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Draws one row per OrderStatusFactory.OrderStatusHolder. Row 0 is drawn as the current step,
     * with a blue dot and no line above it. Each row's buttons come from that holder's left and
     * right actions.
     */
    private final class OrderStatusAdapter extends BaseRecyclerAdapter<ViewHolder> {
        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View view, int viewType) {
            return new ViewHolder(view, viewType);
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parents, int viewType) {
            return R.layout.item_order_progress;
        }

        public OrderStatusAdapter(List<?> source) {
            super(source);
        }

        @Override
        protected void onBindChildViewHolder(ViewHolder holder, int position) {
            // A new listener is created on each bind and captures this position. The click then
            // resolves the item again, so it sees any later change to that holder.
            holder.btnItemOrderProgressLeft.setOnClickListener(new OnViewClick(position));
            holder.btnItemOrderProgressRight.setOnClickListener(new OnViewClick(position));
            // Recycled rows can carry state from row 0, so the lines are reset here. The bottom
            // line is never hidden, even on the last row.
            holder.lineItemOrderProgressTop.setVisibility(View.VISIBLE);
            holder.lineItemOrderProgressBottom.setVisibility(View.VISIBLE);
            if (position == 0) {
                holder.lineItemOrderProgressTop.setVisibility(View.INVISIBLE);
                holder.ivItemOrderProgress.setImageResource(R.drawable.circle_blue);
            } else {
                holder.lineItemOrderProgressTop.setVisibility(View.VISIBLE);
                holder.ivItemOrderProgress.setImageResource(R.drawable.circle_gray);
            }
            OrderStatusFactory.OrderStatusHolder orderHolder = (OrderStatusFactory.OrderStatusHolder) getItem(position);
            holder.tvItemOrderProgressStatus.setText(orderHolder.status);
            holder.tvItemOrderProgressDes.setText(orderHolder.des);
            // The assist line is hidden when the text is null or empty.
            if (TextUtils.isEmpty(orderHolder.assist)) {
                holder.tvItemOrderProgressAssist.setVisibility(View.GONE);
            } else {
                holder.tvItemOrderProgressAssist.setVisibility(View.VISIBLE);
                holder.tvItemOrderProgressAssist.setText(orderHolder.assist);
            }
            if (orderHolder.leftBtn != null) {
                holder.btnItemOrderProgressLeft.setVisibility(View.VISIBLE);
                holder.btnItemOrderProgressLeft.setText(orderHolder.leftBtn.getName());
                // The action's bg value picks both the background drawable and the text color
                // through OrderActionBtnUtils, keeping the two consistent.
                holder.btnItemOrderProgressLeft.setBackgroundResource(OrderActionBtnUtils.getResId(orderHolder.leftBtn.getBg()));
                holder.btnItemOrderProgressLeft.setTextColor(OrderDetailActivity.this.getResources().getColor(OrderActionBtnUtils.getColorResId(orderHolder.leftBtn.getBg())));
            } else {
                holder.btnItemOrderProgressLeft.setVisibility(View.GONE);
            }
            if (orderHolder.rightBtn != null) {
                holder.btnItemOrderProgressRight.setVisibility(View.VISIBLE);
                holder.btnItemOrderProgressRight.setText(orderHolder.rightBtn.getName());
                holder.btnItemOrderProgressRight.setBackgroundResource(OrderActionBtnUtils.getResId(orderHolder.rightBtn.getBg()));
                holder.btnItemOrderProgressRight.setTextColor(OrderDetailActivity.this.getResources().getColor(OrderActionBtnUtils.getColorResId(orderHolder.rightBtn.getBg())));
            } else {
                holder.btnItemOrderProgressRight.setVisibility(View.GONE);
            }
        }

        private class OnViewClick implements View.OnClickListener {
            private int position;

            public OnViewClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The holder is read at click time. Buttons are visible only when their action is
                // non-null, and actions without a case here do nothing.
                final OrderStatusFactory.OrderStatusHolder holder = (OrderStatusFactory.OrderStatusHolder) getItem(position);
                switch (v.getId()) {
                    case R.id.btn_item_order_progress_left:
                        switch (holder.leftBtn) {
                            case ACTION_VIEW_SCHEME_ADD:
                                SurveyActivity.startForResult(OrderDetailActivity.this, ro_id, entity.getStatus(), SurveyActivity.SurveyPageType.READ_ONLY, SurveyActivity.SurveyReadOnlyType.ADD, SURVEY);
                                break;
                            case ACTION_CONSTRUCT_AREA:
                                ConstructAreaActivity.start(OrderDetailActivity.this, ro_id);
                                break;
                            case ACTION_VIEW_REPORT_ADD:
                                ConstructPictureActivity.startForResult(OrderDetailActivity.this, ro_id, entity.getType(), false, false, CONSTRUCT_PICTURE);
                                break;
                        }
                        break;
                    case R.id.btn_item_order_progress_right:
                        switch (holder.rightBtn) {
                            case ACTION_MODIFY_TIME:
                                showModifyTimeReasonDialog(position);
                                break;
                            case ACTION_VIEW_SCHEME:
                                SurveyActivity.startForResult(OrderDetailActivity.this, ro_id, entity.getStatus(), SurveyActivity.SurveyPageType.READ_ONLY, SurveyActivity.SurveyReadOnlyType.ORIGINAL, SURVEY);
                                break;
                            case ACTION_WRITE_SCHEME:
                                // During CONFIRM_RESERVE, writing the scheme opens the
                                // survey-writing screen. In any other status it opens the survey
                                // page in write mode.
                                if (entity.getStatus() == OrderStatus.CONFIRM_RESERVE.getValue()) {
                                    WriteSurveyActivity.startForResult(OrderDetailActivity.this, ro_id, entity.getStatus(), false, false, WRITE_SURVEY);
                                } else {
                                    SurveyActivity.startForResult(OrderDetailActivity.this, ro_id, entity.getStatus(), SurveyActivity.SurveyPageType.WRITE_SURVEY, null, SURVEY);
                                }
                                break;
                            case ACTION_MODIFY_SCHEME:
                                SurveyActivity.startForResult(OrderDetailActivity.this, ro_id, entity.getStatus(), SurveyActivity.SurveyPageType.WRITE_SURVEY, null, SURVEY);
                                break;
                            case ACTION_CALL_DISPUTE_COUPON:
                                OrderDetailActivity.this.dispute();
                                break;
                            case ACTION_CONSTRUCT_PHOTO:
                                ConstructPictureActivity.startForResult(OrderDetailActivity.this, ro_id, entity.getType(), true, false, CONSTRUCT_PICTURE);
                                break;
                            case ACTION_VIEW_REPORT:
                                ConstructPictureActivity.startForResult(OrderDetailActivity.this, ro_id, entity.getType(), false, true, CONSTRUCT_PICTURE);
                                break;
                        }
                        break;
                }
            }
        }

        /**
         * The picker allows times from now up to 15768000000 ms later, which is 182.5 days, and
         * starts at now. The chosen time and the reason are posted for the order. On success only
         * this row's assist text changes locally, without a reload.
         */
        private void showTimePicker(final int position, final String reason) {
            // rebuilt on every call so the callback uses the current position and reason
            TimePickerDialog.Builder builder = new TimePickerDialog.Builder();
            builder.setCallBack(new OnDateSetListener() {
                @Override
                public void onDateSet(TimePickerDialog timePickerView, final long millseconds) {
                    // The picker gives milliseconds, and the converter is passed seconds. The
                    // result is formatted to the minute, such as 2-digit hour and minute after the
                    // date.
                    final String timeFormat = TimeUtils.convertTimeStamp2Str(millseconds / 1000, "yyyy-MM-dd HH:mm");
                    final OrderStatusFactory.OrderStatusHolder holder = (OrderStatusFactory.OrderStatusHolder) getItem(position);
                    Subscription subscription = RestClient.create(OrderApi.class)
                            .changeOrderTime(ro_id, timeFormat, reason)
                            .compose(SchedulersCompat.applyAsySchedulers(OrderDetailActivity.this))
                            .subscribe(new ObjectSubscriber<BaseEntity>(OrderDetailActivity.this) {
                                @Override
                                protected void onSuccess(BaseEntity result) {
                                    ToastHelper.showToast("修改时间成功!");
                                    // This local change lasts until the next load replaces the
                                    // list data.
                                    holder.assist = timeFormat;
                                    notifyDataSetChanged();
                                }
                            });
                    performRxRequest(subscription);
                }
            });
            long start = System.currentTimeMillis();
            long end = start + 15768000000L;
            long current = start;
            // Kept in a field so that onBackPressed can dismiss the picker.
            mTimePicker =
                    builder.setCyclic(false)
                            .setTitleStringId("时间选择")
                            .setMinMillseconds(start)
                            .setMaxMillseconds(end)
                            .setCurrentMillseconds(current)
                            .setType(Type.ALL).build();
            mTimePicker.show(OrderDetailActivity.this.getSupportFragmentManager(), "TimePicker");
        }

        /**
         * Asks for the reason first and opens the time picker only after it is confirmed. The
         * typed text is passed on as is, even when empty.
         */
        private void showModifyTimeReasonDialog(final int position) {
            final InputDialog dialog = new InputDialog(OrderDetailActivity.this);
            dialog.setTitle("修改时间原因");
            dialog.setGrayButtonListener("取消", null);
            dialog.setGreenButtonListener("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    String input = dialog.getInput();
                    showTimePicker(position, input);
                }
            });
            dialog.show();
        }
    }
}
