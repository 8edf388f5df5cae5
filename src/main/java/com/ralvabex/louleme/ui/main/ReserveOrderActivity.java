/*
 * Shows the reserve orders for the stored user id as a pager of order pages and lets the user take
 * one. The activity loads the list through OrderApi and rewrites each address. It then hands the
 * list to a state-saving pager adapter that builds one ReserveFragment per order. Swipes and the
 * arrow buttons share mCurPage to keep an "n/total" indicator in step. Each ReserveFragment shows
 * one order's details and media; on commit it requests the order, records the id in the activity's
 * hasOrdered, sets RESULT_OK and opens the order detail screen.
 */
package com.ralvabex.louleme.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.common.SettingsKeeper;
import com.ralvabex.louleme.common.UIHelper;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.AppConfigEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.ImageEntity;
import com.ralvabex.louleme.entity.ReserveOrderEntity;
import com.ralvabex.louleme.entity.VideoEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.ui.base.BaseFragment;
import com.ralvabex.louleme.ui.my.survey.OrderDetailActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.helper.BroadcastReceiverHelper;
import com.cyvario.library.sdk.voice.XfVoiceSDK;
import com.cyvario.library.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class ReserveOrderActivity extends BaseActivity {
  @BindView(R.id.tv_reserve_order_indicator) TextView tvReserveOrderIndicator;
  @BindView(R.id.vp_reserve_order) ViewPager viewPager;

  private ReserveOrderPagerAdapter mAdapter;
  /**
   * Orders from the last successful load; it stays null until one arrives, which is why the right
   * arrow checks it before using its size.
   */
  private List<ReserveOrderEntity.ReserveOrderItemEntity> entities;
  /**
   * Zero-based index of the current page; swipes and the arrows update it, and every rebind resets
   * it to 0.
   */
  private int mCurPage;
  /**
   * Ids of orders taken while this activity lives. The list sits here rather than in the fragments
   * because the pager adapter may destroy and rebuild a page. A rebuilt page reads this list to
   * keep showing its order as taken.
   */
  private List<Integer> hasOrdered;

  /**
   * Reloads the order list whenever the home reload broadcast arrives; the action string is
   * matched without regard to case.
   */
  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if ("com.ralvabex.louleme.home.reload".equalsIgnoreCase(intent.getAction())) {
        performLoad();
      }
    }
  };

  /**
   * Both starters launch for a result, so the caller can learn through RESULT_OK that an order was
   * taken here.
   */
  public static void startForResult(Fragment fragment, int requestCode) {
    fragment.startActivityForResult(new Intent(fragment.getActivity(), ReserveOrderActivity.class), requestCode);
  }

  public static void startForResult(Activity activity, int requestCode) {
    activity.startActivityForResult(new Intent(activity, ReserveOrderActivity.class), requestCode);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reserve_order);
    setTitle("预约订单");
    setDisplayHomeAsUp("返回");
    // The receiver is registered here and unregistered in onDestroy, so reloads are only heard
    // while the activity exists.
    BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "com.ralvabex.louleme.home.reload");
    // Only a master user triggers the first load. For anyone else entities stays null, the pager
    // stays empty and the right arrow does nothing.
    if (UIHelper.isMaster()) performLoad();
    hasOrdered = new ArrayList<>();
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        mCurPage = position;
        // mCurPage + 1 is added as a number before the string join, so index 1 of 3 orders shows
        // "2/3".
        tvReserveOrderIndicator.setText(mCurPage + 1 + "/" + entities.size());
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Fetches the order list for the stored user id on the schedulers given by applyAsySchedulers. A
   * non-null result replaces entities and rebuilds the pager, while a null result leaves the
   * previous pages on screen.
   */
  @Override protected Subscription load() {
    return RestClient.create(OrderApi.class)
      .getOrderList(UserKeeper.getInstance().getMUId())
      .compose(SchedulersCompat.<ReserveOrderEntity>applyAsySchedulers(this))
      .subscribe(new ObjectSubscriber<ReserveOrderEntity>(this) {
        @Override protected void onSuccess(ReserveOrderEntity result) {
          if (result != null) {
            entities = result.getList();
            bind();
          }
        }
      });
  }

  private void bind() {
    // An empty or missing list shows the empty view with a message that another master took the
    // order, and the old adapter is left in place.
    if (entities != null && entities.size() > 0) {
      for (ReserveOrderEntity.ReserveOrderItemEntity entity : entities) {
        // Addresses are rewritten in place through UIHelper.replace once per load, before any page
        // reads them.
        entity.setAddr(UIHelper.replace(entity.getAddr()));
      }
      // A new adapter shows the first page, so the arrows step from there again.
      mCurPage = 0;
      tvReserveOrderIndicator.setText(mCurPage + 1 + "/" + entities.size());
      // A fresh adapter is built per load rather than updating the old one, so reloaded orders get
      // new pages.
      mAdapter = new ReserveOrderPagerAdapter(getSupportFragmentManager(), entities);
      viewPager.setAdapter(mAdapter);
    } else {
      showEmptyView("该订单已被其他师傅接单了~");
    }
  }

  @OnClick({ R.id.iv_reserve_order_left, R.id.iv_reserve_order_right })
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_reserve_order_left:
        // Left arrow steps back and clamps at 0. On the first page mCurPage becomes -1, is reset
        // to 0, and the pager is not moved.
        -- mCurPage;
        if (mCurPage < 0) {
          mCurPage = 0;
          return;
        }
        viewPager.setCurrentItem(mCurPage);
        break;
      case R.id.iv_reserve_order_right:
        // No list has loaded (not a master), so there is no page to step to.
        if (entities == null) return;
        ++ mCurPage;
        // With 3 orders at index 2, the increment gives 3, which is clamped back to 2, and the
        // pager stays put.
        if (mCurPage >= entities.size()) {
          mCurPage = entities.size() - 1;
          return;
        }
        viewPager.setCurrentItem(mCurPage);
        break;
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
  }


  /**
   * Builds each page from items by position, keeping only the list reference it was given.
   */
  private static final class ReserveOrderPagerAdapter extends FragmentStatePagerAdapter {
    private List<ReserveOrderEntity.ReserveOrderItemEntity> items;


    public ReserveOrderPagerAdapter(FragmentManager fm, List<ReserveOrderEntity.ReserveOrderItemEntity> items) {
      super(fm);
      this.items = items;
    }

    @Override public Fragment getItem(int position) {
      return ReserveFragment.newInstance(items.get(position));
    }

    @Override public int getCount() {
      return items.size();
    }
  }

  /**
   * One order page; it receives its order through arguments, so the pager adapter can recreate it
   * from saved state.
   */
  public static final class ReserveFragment extends BaseFragment {
    @BindView(R.id.tv_reserve_time) TextView tvReserveTime;
    @BindView(R.id.tv_reserve_owner) TextView tvReserveOwner;
    @BindView(R.id.tv_reserve_address) TextView tvReserveAddress;
    @BindView(R.id.tv_reserve_question) TextView tvReserveQuestion;
    @BindView(R.id.vp_reserve_image) ViewPager vpReserveOrder;
    @BindView(R.id.tv_reserve_image_indicator) TextView tvReserveImageIndicator;
    @BindView(R.id.tv_reserve_commit) TextView btnReserveCommit;

    private ReserveOrderEntity.ReserveOrderItemEntity entity;
    private ImageAdapter mAdapter;
    /**
     * Count shown after the slash of the media indicator; it stays 0 when an order has neither
     * images nor videos.
     */
    private int size;
    /**
     * Created on the first spoken message and destroyed with the fragment.
     */
    private XfVoiceSDK voiceSDK;

    /**
     * The order is put into a Bundle under the key that onCreate reads back, so the entity must be
     * Serializable.
     */
    public static ReserveFragment newInstance(ReserveOrderEntity.ReserveOrderItemEntity entity) {
      ReserveFragment fragment = new ReserveFragment();
      Bundle bundle = new Bundle();
      bundle.putSerializable("INTENT_EXTRA_DATA", entity);
      fragment.setArguments(bundle);
      return fragment;
    }

    @Override protected int getLayoutId() {
      return R.layout.fragment_reserve_order;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      entity = (ReserveOrderEntity.ReserveOrderItemEntity) getArguments().getSerializable("INTENT_EXTRA_DATA");
      // The app config's default order image is passed to the image adapter when a config exists;
      // otherwise null is passed.
      AppConfigEntity appConfigEntity = LoulemeApplication.getInstance().getAppConfig();
      String defImg = null;
      if (appConfigEntity != null) defImg = appConfigEntity.getOrder_default_img();
      mAdapter = new ImageAdapter(getChildFragmentManager(),
        entity.getImgs(), entity.getVideo(), defImg);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
      // Re-checks the activity's hasOrdered each time the view is built, so a page rebuilt after
      // its order was taken still shows the taken label and ignores taps.
      if (((ReserveOrderActivity) getActivity()).hasOrdered.contains(entity.getRo_id())) {
        btnReserveCommit.setText("已接单");
        btnReserveCommit.setClickable(false);
      } else {
        btnReserveCommit.setText("接单");
        btnReserveCommit.setClickable(true);
      }
      vpReserveOrder.setAdapter(mAdapter);
      tvReserveAddress.setText("地址：" + entity.getAddr());
      tvReserveOwner.setText("业主：" + entity.getUser_name());
      tvReserveQuestion.setText("问题描述：" + entity.getDesc());
      tvReserveTime.setText("预约时间：" + entity.getOrder_time());
      List<ImageEntity> imageEntityList = entity.getImgs();
      List<VideoEntity> videoEntityList = entity.getVideo();
      // Images take precedence over videos for the count. With 4 images and 2 videos the indicator
      // reads "1/4"; with neither it reads "0/0".
      if (imageEntityList != null && imageEntityList.size() > 0) {
        size = imageEntityList.size();
        tvReserveImageIndicator.setText("1/" + size);
      } else if (videoEntityList != null && videoEntityList.size() > 0) {
        size = videoEntityList.size();
        tvReserveImageIndicator.setText("1/" + size);
      } else {
        tvReserveImageIndicator.setText("0/" + size);
      }
      vpReserveOrder.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override public void onPageSelected(int position) {
          tvReserveImageIndicator.setText(position + 1 + "/" + size);
        }

        @Override public void onPageScrollStateChanged(int state) {
        }
      });
    }

    @OnClick(R.id.tv_reserve_commit) public void onClick() {
      // Requests this order's ro_id for the stored user id and passes the resulting subscription
      // to performRxRequest.
      performRxRequest(RestClient.create(OrderApi.class)
        .getOrder(UserKeeper.getInstance().getMUId(), entity.getRo_id())
        .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(this))
        .subscribe(new ObjectSubscriber<BaseEntity>(this) {
          @Override protected void onSuccess(BaseEntity result) {
            // The response can arrive after the user has left, so nothing is touched when the
            // fragment has no activity or the activity is finishing.
            if (getActivity() == null || getActivity().isFinishing()) {
              return;
            }
            // RESULT_OK is set before the id is recorded and the detail screen is opened, so the
            // launching screen hears of the take even though this activity stays open.
            getActivity().setResult(Activity.RESULT_OK);
            ((ReserveOrderActivity) getActivity()).hasOrdered.add(entity.getRo_id());
            btnReserveCommit.setText("您已接单");
            btnReserveCommit.setClickable(false);

            // speak
            speak("您已经成功接单");

            // 进入订单详情
            OrderDetailActivity.start(getActivity(), entity.getRo_id());
          }
          // On failure the base handler runs first, then the button label changes while its
          // clickability is left as it was.
          @Override public void onError(Throwable e) {
            super.onError(e);
            btnReserveCommit.setText("已被其他是否抢单");
          }
        }));
    }

    @Override public void onDestroy() {
      super.onDestroy();
      if (voiceSDK != null) voiceSDK.destroy();
    }

    private void speak(String text) {
      // Speaks only when voice is enabled in settings; the SDK is built lazily and reused for
      // later messages.
      if (SettingsKeeper.getInstance().isVoice()) {
        if (voiceSDK == null) {
          voiceSDK = new XfVoiceSDK();
        }
        voiceSDK.speech(getActivity(), text,
          StorageUtils.getVideoDir().getAbsolutePath());
      }
    }
  }
}
