/*
 * Shows one assist order to a user in one of two roles, fetching the role-specific entity from the
 * server and binding it into the layout, and turns button taps into order status changes. onCreate
 * reads the order id and role from the intent, then performLoad from the base class runs load,
 * whose success handler stores the entity and calls bindCommon followed by bindTaker or
 * bindReceiver. bindCommon first hides every optional view, so each bind shows only what the
 * current status allows. Most successful status changes call performLoad again, as do the
 * assist-detail broadcast and every resume after the first. Navigation asks for location
 * permission, geocodes the owner address and starts route guidance from the device position.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.entity.AssistBaseEntity;
import com.ralvabex.louleme.entity.AssistReceiverEntity;
import com.ralvabex.louleme.entity.AssistTakerEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.ImageEntity;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.ui.main.ImageAdapter;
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
import com.cyvario.library.utils.RegexUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class AssistDetailActivity extends BaseActivity {
  /**
   * Request codes used when starting the master-choice and price screens for a result.
   */
  private static final int         CHOICE_MASTER_SEND = 1;
  private static final int         VIEW_PRICE         = 2;
  @BindView(R.id.srl_assist_detail)
  SwipeRefreshLayout  layout;
  @BindView(R.id.ll_assist_detail_bottom)
  LinearLayout        llAssistDetailBottom;
  @BindView(R.id.ll_assist_detail_owner)
  LinearLayout        llAssistDetailOwner;
  @BindView(R.id.tv_assist_detail_name_type)
  TextView            tvAssistDetailNameType;
  @BindView(R.id.tv_assist_detail_des)
  TextView            tvAssistDetailDes;
  @BindView(R.id.tv_assist_detail_status)
  TextView            tvAssistDetailStatus;
  @BindView(R.id.tv_assist_detail_status_des)
  TextView            tvAssistDetailStatusDes;
  @BindView(R.id.tv_assist_detail_mobile)
  TextView            tvAssistDetailMobile;
  @BindView(R.id.tv_assist_detail_address)
  TextView            tvAssistDetailAddress;
  @BindView(R.id.btn_assist_detail_left)
  Button              btnAssistDetailLeft;
  @BindView(R.id.btn_assist_detail_right)
  Button              btnAssistDetailRight;
  @BindView(R.id.btn_assist_detail_bottom_left)
  Button              btnAssistDetailBottomLeft;
  @BindView(R.id.btn_assist_detail_bottom_right)
  Button              btnAssistDetailBottomRight;
  @BindView(R.id.tv_assist_detail_price)
  TextView            tvAssistDetailPrice;
  @BindView(R.id.tv_assist_detail_type)
  TextView            tvAssistDetailType;
  @BindView(R.id.tv_assist_detail_owner)
  TextView            tvAssistDetailOwner;
  @BindView(R.id.tv_assist_detail_price_value)
  TextView            tvAssistDetailPriceValue;
  @BindView(R.id.btn_assist_detail_call)
  TextView            btnAssistDetailCall;
  @BindView(R.id.tv_assist_detail_image_indicator)
  TextView            tvImageIndicator;
  @BindView(R.id.btn_assist_detail_bottom_comment)
  Button              btnAssistDetailBottomComment;
  @BindView(R.id.vp_assist_detail)
  ViewPager           vpAssistDetail;
  /**
   * Read once in onCreate and never reassigned; it picks the API call in load, the bind method,
   * and the number the call button dials. It must be non-null, since switching on a null enum
   * throws NullPointerException.
   */
  private AssistRole                   role;
  /**
   * True only until the first onResume, which skips the reload because onCreate has already
   * started one; every later resume, such as returning from a screen opened here, reloads.
   */
  private boolean                      isInit = true;
  /**
   * Order id from the intent, -1 when the extra is missing; used for the fetch and for rechoosing
   * a master, while status-change requests use the ro_id carried by the loaded entity.
   */
  private int                          ro_id;
  /**
   * load assigns only the entity that matches role, so the other stays null; handlers check the
   * one they need and return quietly when it is null.
   */
  private AssistTakerEntity            takerEntity;
  private AssistReceiverEntity         receiverEntity;
  /**
   * Created lazily on the first location fix, reused on later taps, and destroyed in onDestroy.
   */
  private GeoManager                   manager;
  /**
   * Set by bindCommon on each load; onClick reads its leftBtn and rightBtn, and the top buttons
   * are made visible only after it has been set.
   */
  private AssistStatusFactory.AssistStatusHolder holder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_assist_detail);
    setTitle("订单协助");
    setDisplayHomeAsUp("返回");
    // Paired with the unregister call in onDestroy; any broadcast with this action triggers a
    // reload.
    BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "com.ralvabex.louleme.order.assist.detail");
    ro_id = getIntent().getIntExtra("INTENT_EXTRA_ID", -1);
    role = (AssistRole) getIntent().getSerializableExtra("INTENT_EXTRA_TYPE");
    // Only labels the counterpart's role in the header; all later role-dependent behaviour reads
    // the role field again.
    switch (role) {
      case TAKER:
        tvAssistDetailType.setText("协助者");
        break;
      case RECEIVER:
        tvAssistDetailType.setText("协助订单发起者");
        break;
    }
    // Pull-to-refresh reruns the same load; the success handlers in load stop the refresh
    // indicator.
    layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        performLoad();
      }
    });
    performLoad();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!isInit) {
      performLoad();
    }
    isInit = false;
  }

  @Override
  protected Subscription load() {
    switch (role) {
      case TAKER:
        return RestClient.create(OrderApi.class)
                .getAssistOrder(ro_id)
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<AssistTakerEntity>(this) {
                  @Override
                  protected void onSuccess(AssistTakerEntity entity) {
                    layout.setRefreshing(false);
                    takerEntity = entity;
                    bindCommon(takerEntity);
                    bindTaker();
                  }
                });
      case RECEIVER:
        return RestClient.create(OrderApi.class)
                .getAssistOrderDetail(ro_id)
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<AssistReceiverEntity>(this) {
                  @Override
                  protected void onSuccess(AssistReceiverEntity entity) {
                    layout.setRefreshing(false);
                    receiverEntity = entity;
                    bindCommon(receiverEntity);
                    bindReceiver();
                  }
                });
    }
    // Reached only when role matches neither case.
    return super.load();
  }

  /**
   * Starts by setting every optional view to GONE, so a reload after a status change never leaves
   * buttons or bars from the previous status visible.
   */
  private void bindCommon(AssistBaseEntity assistBaseEntity) {
    llAssistDetailBottom.setVisibility(View.GONE);
    llAssistDetailOwner.setVisibility(View.GONE);
    btnAssistDetailBottomLeft.setVisibility(View.GONE);
    btnAssistDetailBottomRight.setVisibility(View.GONE);
    btnAssistDetailLeft.setVisibility(View.GONE);
    btnAssistDetailRight.setVisibility(View.GONE);
    btnAssistDetailBottomComment.setVisibility(View.GONE);
    tvAssistDetailPrice.setVisibility(View.GONE);
    tvAssistDetailPriceValue.setVisibility(View.GONE);
    // The price label and value show only for a price above zero; zero or a negative value leaves
    // both hidden.
    if (assistBaseEntity.getAssist_price() > 0) {
      tvAssistDetailPriceValue.setVisibility(View.VISIBLE);
      tvAssistDetailPrice.setVisibility(View.VISIBLE);
      tvAssistDetailPriceValue.setText("￥" + assistBaseEntity.getAssist_price());
    }
    tvAssistDetailDes.setText(assistBaseEntity.getAssist_desc());
    // Each URL is wrapped in an ImageEntity for the pager. The indicator starts at "1/n", and
    // onPageSelected converts the zero-based position, so position 2 of 5 shows "3/5". With no
    // images it reads "0/0" and no new adapter is set.
    final List<String> imgs = assistBaseEntity.getAssist_img();
    if (imgs != null && imgs.size() > 0) {
      final List<ImageEntity> entities = new ArrayList<>();
      for (String url : imgs) {
        ImageEntity entity = new ImageEntity();
        entity.setUrl(url);
        entities.add(entity);
      }
      final int len = imgs.size();
      tvImageIndicator.setText("1/" + len);
      // setOnPageChangeListener holds a single listener and replaces the one from a previous load,
      // so repeated loads do not stack indicator updates.
      vpAssistDetail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
          tvImageIndicator.setText((position + 1) + "/" + len);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
      });
      ImageAdapter adapter = new ImageAdapter(getSupportFragmentManager(), entities, null, null);
      vpAssistDetail.setAdapter(adapter);
    } else {
      tvImageIndicator.setText("0/0");
    }
    // A top button is shown only when the factory supplied an action for it. Its text, background
    // and text colour all come from that action, with the colours resolved through
    // OrderActionBtnUtils.
    holder = AssistStatusFactory.create(role, assistBaseEntity);
    tvAssistDetailStatus.setText(holder.status);
    tvAssistDetailStatusDes.setText(holder.des);
    if (holder.leftBtn != null) {
      btnAssistDetailLeft.setVisibility(View.VISIBLE);
      btnAssistDetailLeft.setText(holder.leftBtn.getActionName());
      btnAssistDetailLeft.setBackgroundResource(OrderActionBtnUtils.getResId(holder.leftBtn.getBg()));
      btnAssistDetailLeft.setTextColor(getResources().getColor(OrderActionBtnUtils.getColorResId(holder.leftBtn.getBg())));
    }
    if (holder.rightBtn != null) {
      btnAssistDetailRight.setVisibility(View.VISIBLE);
      btnAssistDetailRight.setText(holder.rightBtn.getActionName());
      btnAssistDetailRight.setBackgroundResource(OrderActionBtnUtils.getResId(holder.rightBtn.getBg()));
      btnAssistDetailRight.setTextColor(getResources().getColor(OrderActionBtnUtils.getColorResId(holder.rightBtn.getBg())));
    }
    // Depends on the numeric order of status values. The owner block shows for non-taker roles
    // when the value is at least WAIT_CONSTRUCT's and is not DISAGREE_PRICE.
    if (assistBaseEntity.getAssist_status() >= AssistStatus.WAIT_CONSTRUCT.getValue() && assistBaseEntity.getAssist_status() != AssistStatus.DISAGREE_PRICE.getValue() && role != AssistRole.TAKER) {
      llAssistDetailOwner.setVisibility(View.VISIBLE);
    } else {
      llAssistDetailOwner.setVisibility(View.GONE);
    }
  }

  /**
   * Receiver-side binding: the header shows the assisting master's name, type and mobile, and the
   * bottom bar depends on the status. Unknown statuses (null) and statuses other than the three
   * cases keep the bar hidden from bindCommon.
   */
  private void bindReceiver() {
    if (receiverEntity == null) return;
    tvAssistDetailNameType.setText(receiverEntity.getAssist_mu_name() + "(" + receiverEntity.getAssist_mu_type() + ")");
    btnAssistDetailCall.setText(receiverEntity.getAssist_mu_mobile());
    AssistStatus status = AssistStatus.getStatus(receiverEntity.getAssist_status());
    // These are the refresh layout's own params, changed in place. The ABOVE rule places the
    // scrolling content above the bottom bar, so the bar does not cover it.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
    if (status != null) {
      switch (status) {
        // The only status that shows both bottom buttons, with their layout text; the next two
        // cases show only the left button and relabel it for starting work or confirming
        // completion.
        case WAIT_ORDER_RECEIVE:
          llAssistDetailBottom.setVisibility(View.VISIBLE);
          layoutParams.addRule(RelativeLayout.ABOVE, llAssistDetailBottom.getId());
          btnAssistDetailBottomLeft.setVisibility(View.VISIBLE);
          btnAssistDetailBottomRight.setVisibility(View.VISIBLE);
          break;
        case WAIT_CONSTRUCT:
          llAssistDetailBottom.setVisibility(View.VISIBLE);
          layoutParams.addRule(RelativeLayout.ABOVE, llAssistDetailBottom.getId());
          btnAssistDetailBottomLeft.setVisibility(View.VISIBLE);
          btnAssistDetailBottomLeft.setText("开始施工");
          break;
        case CONSTRUCT:
          llAssistDetailBottom.setVisibility(View.VISIBLE);
          layoutParams.addRule(RelativeLayout.ABOVE, llAssistDetailBottom.getId());
          btnAssistDetailBottomLeft.setVisibility(View.VISIBLE);
          btnAssistDetailBottomLeft.setText("确认完工");
          break;
      }
    }
    // Address and detail are joined with no separator.
    tvAssistDetailAddress.setText(receiverEntity.getOwner_addr() + receiverEntity.getOwner_addr_detail());
    tvAssistDetailMobile.setText(receiverEntity.getOwner_mobile());
    tvAssistDetailOwner.setText(receiverEntity.getOwner_name());
  }

  /**
   * Taker-side binding. The comment button appears only when the status equals COMPLETE and the
   * order has not yet been evaluated, and the content is then placed above it.
   */
  private void bindTaker() {
    if (takerEntity == null) return;
    tvAssistDetailNameType.setText(takerEntity.getMu_name() + "(" + takerEntity.getMu_type() + ")");
    btnAssistDetailCall.setText(takerEntity.getMu_mobile());
    if (takerEntity.getAssist_status() == AssistStatus.COMPLETE.getValue() && !takerEntity.isEvaluated()) {
      btnAssistDetailBottomComment.setVisibility(View.VISIBLE);
      ((RelativeLayout.LayoutParams) layout.getLayoutParams()).addRule(RelativeLayout.ABOVE, btnAssistDetailBottomComment.getId());
    }
  }

  @OnClick({R.id.btn_assist_detail_call,
          R.id.btn_assist_detail_right,
          R.id.btn_assist_detail_left,
          R.id.btn_assist_detail_bottom_left,
          R.id.btn_assist_detail_bottom_right,
          R.id.tv_assist_detail_call,
          R.id.tv_assist_detail_nav,
          R.id.btn_assist_detail_bottom_comment})
  public void onClick(View v) {
    // Dispatches by view id. Some handled ids have no bound field, but the click binding still
    // wires them.
    switch (v.getId()) {
      case R.id.btn_assist_detail_call:
        // Dials the same counterpart number that the bind methods put on this view: the master's
        // mobile for TAKER and the assisting master's mobile for RECEIVER.
        switch (role) {
          case TAKER:
            if (takerEntity != null)
              SystemUtils.call(this, takerEntity.getMu_mobile());
            break;
          case RECEIVER:
            if (receiverEntity != null)
              SystemUtils.call(this, receiverEntity.getAssist_mu_mobile());
            break;
        }
        break;
      // holder is non-null here because bindCommon sets it before this button can become visible.
      case R.id.btn_assist_detail_left:
        //左侧按钮
        btnAction(holder.leftBtn);
        break;
      case R.id.btn_assist_detail_right:
        //右侧按钮
        btnAction(holder.rightBtn);
        break;
      case R.id.tv_assist_detail_nav:
        //导航
        showProgress();
        // The progress shown just above is hidden later by the geocode result or failure, or by
        // locationDenied. Request code 1 matches the annotated handlers below.
        PermissionsHelper.askPermissions(this, new int[]{R.string.location_permission_request}, 1, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        break;
      case R.id.btn_assist_detail_bottom_comment:
        if (takerEntity != null)
          CommentActivity.start(this, takerEntity.getMu_name(), takerEntity.getMu_id(), takerEntity.getRo_id());
        break;
      case R.id.tv_assist_detail_call:
        if (receiverEntity != null)
          SystemUtils.call(this, receiverEntity.getOwner_mobile());
        break;
      // Acts only in WAIT_ORDER_RECEIVE, the one status in which bindReceiver shows this button.
      case R.id.btn_assist_detail_bottom_right:
        //报价
        if (receiverEntity == null) return;
        AssistStatus status = AssistStatus.getStatus(receiverEntity.getAssist_status());
        if (status == null) return;
        switch (status) {
          case WAIT_ORDER_RECEIVE:
            price();
            break;
        }
        break;
      // The request sent depends on the status at click time and matches the label bindReceiver
      // gave the button: decline after a confirmation dialog, start work, or confirm completion.
      case R.id.btn_assist_detail_bottom_left:
        //底部左侧按钮
        if (receiverEntity == null) return;
        status = AssistStatus.getStatus(receiverEntity.getAssist_status());
        if (status == null) return;
        switch (status) {
          case WAIT_ORDER_RECEIVE:
            final AlertDialog dialog = new AlertDialog(this);
            dialog.setMessage("确定不接受该协助订单？");
            dialog.setNegativeButton("取消", null);
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // As in every status change here, -1 fills the price argument when no price
                // applies, while the quoting actions pass the entered value. After declining, the
                // screen finishes instead of reloading.
                Subscription subscription = RestClient.create(OrderApi.class)
                        .changeAssistOrderStatus(receiverEntity.getRo_id(), AssistRequestAction.DISAGREE_ASSIST.getActionId(), -1, null, null)
                        .compose(SchedulersCompat.applyAsySchedulers(AssistDetailActivity.this))
                        .subscribe(new ObjectSubscriber<BaseEntity>(AssistDetailActivity.this) {
                          @Override
                          protected void onSuccess(BaseEntity o) {
                            ToastHelper.showToast("不接受订单操作成功!");
                            finish();
                          }
                        });
                performRxRequest(subscription);
              }
            });
            dialog.show();
            break;
          case WAIT_CONSTRUCT:
            // Success reloads, so the new status rebuilds the bottom bar and relabels the left
            // button.
            performRxRequest(RestClient.create(OrderApi.class)
                    .changeAssistOrderStatus(receiverEntity.getRo_id(), AssistRequestAction.START_CONSTRUCT.getActionId(), -1, null, null)
                    .compose(SchedulersCompat.applyAsySchedulers(this))
                    .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                      @Override
                      protected void onSuccess(BaseEntity o) {
                        ToastHelper.showToast("开始施工操作成功！");
                        performLoad();
                      }
                    }));
            break;
          case CONSTRUCT:
            performRxRequest(RestClient.create(OrderApi.class)
                    .changeAssistOrderStatus(receiverEntity.getRo_id(), AssistRequestAction.CONFIRM_CONSTRUCT.getActionId(), -1, null, null)
                    .compose(SchedulersCompat.applyAsySchedulers(this))
                    .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                      @Override
                      protected void onSuccess(BaseEntity o) {
                        ToastHelper.showToast("确认完成操作成功！");
                        performLoad();
                      }
                    }));
            break;
        }
        break;
    }
  }

  /**
   * Quote dialog for an order waiting to be received. With close-on-positive turned off, the
   * dialog stays open while a toast reports empty or non-numeric input, and the handler dismisses
   * it only after both checks pass.
   */
  private void price() {
    final InputDialog dialog = new InputDialog(this);
    dialog.setTitle("报价");
    dialog.setHint("请针对该订单进行估算报价");
    dialog.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
    dialog.setGrayButtonListener("取消", null);
    dialog.setIfCloseWhenPositiveClick(false);
    dialog.setGreenButtonListener("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface d, int which) {
        String input = dialog.getInput();
        if (TextUtils.isEmpty(input)) {
          ToastHelper.showToast("请填写价格~");
          return;
        }
        // The numeric check runs before Float.valueOf, which throws NumberFormatException on text
        // it cannot parse. Input "200" is sent as 200.0f with AGREE_ASSIST_THEN_PRICE.
        if (!RegexUtils.isNumeric(input)) {
          ToastHelper.showToast("请填写正确的数字~");
          return;
        }
        dialog.dismiss();
        float price = Float.valueOf(input);
        Subscription s = RestClient.create(OrderApi.class)
                .changeAssistOrderStatus(receiverEntity.getRo_id(), AssistRequestAction.AGREE_ASSIST_THEN_PRICE.getActionId(), price, null, null)
                .compose(SchedulersCompat.applyAsySchedulers(AssistDetailActivity.this))
                .subscribe(new ObjectSubscriber<BaseEntity>(AssistDetailActivity.this) {
                  @Override
                  protected void onSuccess(BaseEntity o) {
                    ToastHelper.showToast("报价成功!");
                    performLoad();
                  }
                });
        performRxRequest(s);
      }
    });
    dialog.show();
  }

  /**
   * Turns a factory action from the top buttons into a dialog, request or screen. The argument
   * must be non-null, since a switch on a null enum throws NullPointerException.
   */
  private void btnAction(AssistStatusFactory.AssistStatusAction action) {
    switch (action) {
      // Cancel asks for confirmation first, and only the positive button sends the request;
      // success reloads the detail.
      case CANCEL_ASSIST:
        //取消协助
        if (takerEntity == null) return;
        AlertDialog dialog = new AlertDialog(this);
        dialog.setMessage("确认取消协助？");
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Subscription subscription = RestClient.create(OrderApi.class)
                    .changeAssistOrderStatus(takerEntity.getRo_id(), AssistRequestAction.CANCEL_ASSIST.getActionId(), -1, null, null)
                    .compose(SchedulersCompat.applyAsySchedulers(AssistDetailActivity.this))
                    .subscribe(new ObjectSubscriber<BaseEntity>(AssistDetailActivity.this) {
                      @Override
                      protected void onSuccess(BaseEntity baseEntity) {
                        ToastHelper.showToast("取消成功!");
                        performLoad();
                      }
                    });
            performRxRequest(subscription);
          }
        });
        dialog.setNegativeButton("取消", null);
        dialog.show();
        break;
      case CONFIRM_ACCEPT:
        //确认接单
        if (takerEntity == null) return;
        performRxRequest(RestClient.create(OrderApi.class)
                .changeAssistOrderStatus(takerEntity.getRo_id(), AssistRequestAction.CONFIRM_ACCEPT.getActionId(), -1, null, null)
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                  @Override
                  protected void onSuccess(BaseEntity o) {
                    ToastHelper.showToast("确认成功!");
                    performLoad();
                  }
                }));
      // Two dialogs in sequence: the price is validated as in price(), then a reason dialog
      // collects text that is sent together with the price as the last argument.
      case MODIFY_PRICE:
        if (receiverEntity == null) return;
        final InputDialog priceDialog = new InputDialog(this);
        priceDialog.setTitle("报价");
        priceDialog.setHint("请针对该订单进行估算报价");
        priceDialog.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        priceDialog.setGrayButtonListener("取消", null);
        priceDialog.setIfCloseWhenPositiveClick(false);
        priceDialog.setGreenButtonListener("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface d, int which) {
            String input = priceDialog.getInput();
            if (TextUtils.isEmpty(input)) {
              ToastHelper.showToast("请填写价格~");
              return;
            }
            if (!RegexUtils.isNumeric(input)) {
              ToastHelper.showToast("请填写正确的数字~");
              return;
            }
            priceDialog.dismiss();
            // Final so the reason dialog's listener can capture the validated price after the
            // first dialog has been dismissed.
            final float price = Float.valueOf(input);
            final InputDialog reasonDialog = new InputDialog(AssistDetailActivity.this);
            reasonDialog.setHint("请说明修改报价的原因");
            reasonDialog.setTitle("原因");
            reasonDialog.setEmptyMessage("请填写原因");
            reasonDialog.setGrayButtonListener("取消", null);
            reasonDialog.setGreenButtonListener("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int which) {
                String input = reasonDialog.getInput();
                Subscription subscription = RestClient.create(OrderApi.class)
                        .changeAssistOrderStatus(receiverEntity.getRo_id(), AssistRequestAction.MODIFY_PRICE.getActionId(), price, null, input)
                        .compose(SchedulersCompat.applyAsySchedulers(AssistDetailActivity.this))
                        .subscribe(new ObjectSubscriber<BaseEntity>(AssistDetailActivity.this) {
                          @Override
                          protected void onSuccess(BaseEntity o) {
                            ToastHelper.showToast("修改报价成功！");
                            performLoad();
                          }
                        });
                performRxRequest(subscription);
              }
            });
            reasonDialog.show();
          }
        });
        priceDialog.show();
        break;
      // Opens master selection with the activity's ro_id rather than the entity's.
      case RECHOICE:
        if (takerEntity == null) return;
        //重新选择师傅
        AssistOrderMasterActivity.startForResult(this, ro_id, CHOICE_MASTER_SEND);
        break;
      // Inside a switch on the enum, this label names the enum constant, not the int request-code
      // field of the same name.
      case VIEW_PRICE:
        if (takerEntity == null) return;
        //查看报价
        AssistPriceActivity.startForResult(this, takerEntity.getRo_id(), VIEW_PRICE);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @PermissionGranted(permission = Manifest.permission.ACCESS_FINE_LOCATION, requestCode = 1)
  private void location() {
    BDLocationSDK.getInstance(this).start(new BDLocationSDKListener(this) {
      @Override
      protected void onLocation(BDLocation location) {
        final double startLat = location.getLatitude();
        final double startLng = location.getLongitude();
        final String city = location.getCity();
        String address = receiverEntity.getOwner_addr();
        if (manager == null) {
          manager = new GeoManager();
        }
        // Both callbacks hide the progress shown when the navigation tap started; on failure
        // nothing else happens.
        manager.geoCode(city, address, new GeoManager.GeoListener() {
          @Override
          public void onResult(double lat, double lng) {
            hideProgress();
            MapUtils.navigation(AssistDetailActivity.this, startLat, startLng, lat, lng);
          }

          @Override
          public void onFailure() {
            hideProgress();
          }
        });
      }
    });
  }

  @PermissionDenied(permission = Manifest.permission.ACCESS_FINE_LOCATION, requestCode = 1)
  private void locationDenied() {
    // A denial hides the progress and sends the user to the system settings with the same
    // explanation text.
    hideProgress();
    PermissionsHelper.openSettingPermission(this, R.string.location_permission_request);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards the result so the helper can match request code 1 to the annotated location or
    // locationDenied method.
    PermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (manager != null) manager.destroy();
    BDLocationSDK.getInstance(this).unregisterListener();
    BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
  }

  /**
   * Compares the action without regard to case and reloads only for the assist-detail action.
   */
  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("com.ralvabex.louleme.order.assist.detail".equalsIgnoreCase(intent.getAction())) {
        performLoad();
      }
    }
  };
  /**
   * Puts the two extras that onCreate reads. role travels as a Serializable extra and must be
   * non-null, since onCreate switches on it.
   */
  public static void startForResult(Activity context, int ro_id, AssistRole role, int requestCode) {
    Intent intent = new Intent(context, AssistDetailActivity.class);
    intent.putExtra("INTENT_EXTRA_ID", ro_id);
    intent.putExtra("INTENT_EXTRA_TYPE", role);
    context.startActivityForResult(intent, requestCode);
  }
}
