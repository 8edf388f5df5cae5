/*
 * Shows the master entries that can be asked to assist with one order, filtered by a category
 * picked from a dropdown in the list header, and lets the user call an entry or send it an assist
 * request. The first load fetches identity info to build the category names, then fetches the list
 * for the first category. Later loads come from picking a category and fetch the list directly
 * with the current name. Rows whose type counts as a master are removed before display. A
 * successful send, returned under request code 1, closes this screen as well.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.common.UIHelper;
import com.ralvabex.louleme.entity.AssistOrderMasterEntity;
import com.ralvabex.louleme.entity.CraftEntity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerViewHolder;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.SystemUtils;
import com.ralvabex.louleme.utils.fresco.ImageHelper;
import com.cyvario.library.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AssistOrderMasterActivity extends BaseRecyclerActivity {
    private FixOrderActivity.FixOrderStatusAdapter mDialogAdapter;
    private DialogPlus mDialog;
    /**
     * Category labels for the dropdown. This is null until the first load builds them, and both
     * showStatusDialog and load branch on that null.
     */
    private String[] names;
    private TextView tvCategory;
    private int ro_id;
    /**
     * Category sent to getMasterList. The first load sets it to names[0], and it becomes the
     * picked entry after each dropdown choice.
     */
    private String mCurStatusName;

    /**
     * Forwarded to AssistSendActivity when a send starts. It is true when the screen is opened
     * through start and false when opened through startForResult.
     */
    private boolean goAssistDetailWhenSend;

    public static void startForResult(Activity context, int ro_id, int requestCode) {
        context.startActivityForResult(getIntent(context, ro_id, false), requestCode);
    }

    public static void start(Context context, int ro_id) {
        context.startActivity(getIntent(context, ro_id, true));
    }

    /**
     * Both launchers go through here. The boolean is stored as INTENT_EXTRA_TYPE, and onInitView
     * reads it back with true as the default, which matches start.
     */
    private static Intent getIntent(Context context, int ro_id, boolean goAssistDetailWhenSend) {
        Intent intent = new Intent(context, AssistOrderMasterActivity.class);
        intent.putExtra("INTENT_EXTRA_ID", ro_id);
        intent.putExtra("INTENT_EXTRA_TYPE", goAssistDetailWhenSend);
        return intent;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitle("订单协助");
        setDisplayHomeAsUp("返回");

        // Paging is off: load ignores its index and getLastId returns 0.
        setLoadingMoreEnabled(false);

        // This is -1 if the extra is missing, and it is passed unchecked to the list and send
        // requests.
        ro_id = getIntent().getIntExtra("INTENT_EXTRA_ID", -1);
        goAssistDetailWhenSend = getIntent().getBooleanExtra("INTENT_EXTRA_TYPE", true);

        // Tapping anywhere on the header opens the category dropdown, and tvCategory shows the
        // current choice.
        View header = addHeader(R.layout.view_header_assist_master_category);
        tvCategory = (TextView) header.findViewById(R.id.tv_view_header_assist_master_category);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusDialog();
            }
        });
        addDefaultItemDecoration();
    }

    /**
     * The dialog is built on the first tap after the names have loaded and then reused. Before
     * that a tap does nothing.
     */
    private void showStatusDialog() {
        if (names == null) {
            return;
        }
        if (mDialog == null) {
            mDialogAdapter = new FixOrderActivity.FixOrderStatusAdapter(this, names);
            int topMargin;
            // The dropdown is pushed down 78 dp on KitKat and later, and 48 dp on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                topMargin = (int) DensityUtils.dipToPx(78);
            } else {
                topMargin = (int) DensityUtils.dipToPx(48);
            }
            mDialog = DialogPlus.newDialog(this)
                    .setGravity(Gravity.TOP)
                    .setMargin(0, topMargin, 0, 0)
                    .setCancelable(true)
                    .setContentHolder(new ListHolder())
                    .setAdapter(mDialogAdapter)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            // Picking an entry stores its name and shows it in the header. It then
                            // calls refresh, whose reload takes the non-null names branch and
                            // queries with the new name.
                            mDialog.dismiss();
                            mCurStatusName = names[position];
                            tvCategory.setText(mCurStatusName);
                            refresh();
                        }
                    })
                    .create();
        }
        // This is set on every show so the adapter reflects the current pick, which changes after
        // the dialog is created.
        mDialogAdapter.setCurStatusName(mCurStatusName);
        mDialog.show();
    }

    @Override
    protected BaseRecyclerAdapter<?> onCreateAdapter(List<?> items) {
        return new AssistOrderMasterAdapter(items);
    }

    @Override
    protected Subscription load(int index) {
        if (names == null) {
            // First load: build the category names from the identity info, then fetch the list
            return RestClient.create(UserApi.class)
                    .getIdentityInfo()
                    .compose(SchedulersCompat.<CraftEntity>applyAsySchedulers(this))
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<CraftEntity, Observable<AssistOrderMasterEntity>>() {
                        @Override
                        public Observable<AssistOrderMasterEntity> call(CraftEntity craftEntity) {
                            List<CraftEntity.CraftItemEntity> tempList = new ArrayList<>();
                            List<CraftEntity.CraftItemEntity> list = craftEntity.getTarento();
                            if (list != null && list.size() > 0) {
                                for (CraftEntity.CraftItemEntity item : list) {
                                    // Keeps only entries that are neither of the other type nor a
                                    // master name.
                                    if (!item.isOtherType() && !UIHelper.isMaster(item.getName())) {
                                        tempList.add(item);
                                    }
                                }
                            }
                            if (tempList != null && tempList.size() > 0) {
                                // Two extra slots hold the fixed first and last labels. Example:
                                // three craft entries, one of the other type and one master, leave
                                // one in tempList, so names becomes [all, craft, other] with
                                // length 3. With none left it is [all, other].
                                names = new String[tempList.size() + 2];
                                names[0] = "全部分类";
                                int i = 1;
                                for (CraftEntity.CraftItemEntity craft : tempList) {
                                    names[i++] = craft.getName();
                                }
                            } else {
                                names = new String[2];
                                names[0] = "全部分类";
                            }

                            names[names.length - 1] = "其他类型";
                            // The first list request always uses the all-categories label.
                            mCurStatusName = names[0];
                            return RestClient.create(OrderApi.class)
                                    .getMasterList(ro_id, mCurStatusName);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ObjectSubscriber<AssistOrderMasterEntity>(this) {
                        @Override
                        protected void onSuccess(AssistOrderMasterEntity entity) {
                            // Master rows are removed from the list in place before it reaches
                            // setLoadSuccess, so the adapter never receives them.
                            handleResult(entity.getList());
                            setLoadSuccess(entity.getList());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            // If the identity request failed, names is still null and the next
                            // load retries both steps. If only the list request failed, the next
                            // load retries just the list.
                            setLoadFailure();
                        }
                    });
        } else {
            // The category is already known, so only the list for mCurStatusName is fetched.
            return RestClient.create(OrderApi.class)
                    .getMasterList(ro_id, mCurStatusName)
                    .compose(SchedulersCompat.<AssistOrderMasterEntity>applyAsySchedulers(this))
                    .subscribe(new ObjectSubscriber<AssistOrderMasterEntity>(this) {
                        @Override
                        protected void onSuccess(AssistOrderMasterEntity entity) {
                            handleResult(entity.getList());
                            setLoadSuccess(entity.getList());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            setLoadFailure();
                        }
                    });
        }
    }

    /**
     * Uses the iterator's remove so entries can be dropped while walking the list. Null or empty
     * lists are left as they are.
     */
    private void handleResult(List<AssistOrderMasterEntity.AssistOrderMasterItemEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (Iterator<AssistOrderMasterEntity.AssistOrderMasterItemEntity> it = list.iterator(); it.hasNext(); ) {
            AssistOrderMasterEntity.AssistOrderMasterItemEntity value = it.next();
            if (UIHelper.isMaster(value.getType())) {
                it.remove();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result counts. Request code 1 is the one AssistSendActivity is started
        // with below, so a completed send also closes this screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                finish();
                break;
        }
    }

    @Override
    public int getLastId(Object lastItem) {
        return 0;
    }

    final static class AssistOrderMasterViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.iv_item_assist_master_avatar)
        SimpleDraweeView ivItemAssistMasterAvatar;
        @BindView(R.id.tv_item_assist_master_name)
        TextView tvItemAssistMasterName;
        @BindView(R.id.tv_item_assist_master_type)
        TextView tvItemAssistMasterType;
        @BindView(R.id.btn_item_assist_master_send)
        Button btnItemAssistMasterSend;
        @BindView(R.id.btn_item_assist_master_call)
        Button btnItemAssistMasterCall;

        public AssistOrderMasterViewHolder(View contentView, int viewType) {
            super(contentView, viewType);
        }
    }

    private final class AssistOrderMasterAdapter extends BaseRecyclerAdapter<AssistOrderMasterViewHolder> {

        /**
         * Avatars are loaded at a 50 dp square.
         */
        private int targetHeight = (int) DensityUtils.dipToPx(50);
        private int targetWidth = targetHeight;

        public AssistOrderMasterAdapter(List<?> items) {
            super(items);
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent, int viewType) {
            return R.layout.item_assist_master;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View view, int viewType) {
            return new AssistOrderMasterViewHolder(view, viewType);
        }

        @Override
        protected void onBindChildViewHolder(AssistOrderMasterViewHolder holder, int position) {
            AssistOrderMasterEntity.AssistOrderMasterItemEntity entity = (AssistOrderMasterEntity.AssistOrderMasterItemEntity) getItem(position);
            // Each bind sets fresh listeners that carry this row's position, replacing any
            // listeners left from the view's previous row.
            holder.btnItemAssistMasterCall.setOnClickListener(new OnViewClick(position));
            holder.btnItemAssistMasterSend.setOnClickListener(new OnViewClick(position));

            holder.tvItemAssistMasterName.setText(entity.getName());
            holder.tvItemAssistMasterType.setText(entity.getType());
            // Rows without an avatar URL fall back to the app logo resource.
            if (!TextUtils.isEmpty(entity.getAvatar())) {
                ImageHelper.loadAsRoundedCorner(holder.ivItemAssistMasterAvatar, entity.getAvatar(), targetWidth, targetHeight);
            } else {
                ImageHelper.loadAsRoundedCorner(holder.ivItemAssistMasterAvatar, R.mipmap.ic_logo, targetWidth, targetHeight);
            }
        }

        /**
         * One listener type serves both row buttons and tells them apart by view id.
         */
        private final class OnViewClick implements View.OnClickListener {

            private int position;

            public OnViewClick(int pos) {
                position = pos;
            }

            @Override
            public void onClick(View v) {
                // The row is looked up again at click time by the stored position, and a null item
                // ends the click.
                AssistOrderMasterEntity.AssistOrderMasterItemEntity entity = (AssistOrderMasterEntity.AssistOrderMasterItemEntity) getItem(position);
                if (entity == null)
                    return;
                switch (v.getId()) {
                    case R.id.btn_item_assist_master_call:
                        SystemUtils.call(AssistOrderMasterActivity.this, entity.getMobile());
                        break;
                    case R.id.btn_item_assist_master_send:
                        // The 1 here is the request code that onActivityResult checks.
                        AssistSendActivity.startForResult(AssistOrderMasterActivity.this, ro_id, entity.getMu_id(), goAssistDetailWhenSend, 1);
                        break;
                }
            }
        }
    }
}
