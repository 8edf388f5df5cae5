/*
 * Lists the current user's fund movements on one page, under a header whose label picks the type
 * value sent with the request. Tapping the header opens a drop-down dialog that is built on first
 * use. Picking an entry stores its position in mType, updates the header text and calls refresh().
 * load() then requests the capital log for the user and mType and passes the returned list to
 * setLoadSuccess. The adapter shows each item as a signed amount, balance, title and date.
 */
package com.ralvabex.louleme.ui.my.property;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.entity.PropertyEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerViewHolder;
import com.ralvabex.louleme.ui.my.survey.FixOrderActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.utils.DensityUtils;
import com.cyvario.library.utils.MathUtils;
import com.cyvario.library.utils.TimeUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.List;

import rx.Subscription;

public class PropertyDetailActivity extends BaseRecyclerActivity {
	/**
	 * Index into names picked in the dialog; it is 0 until the user chooses, and is sent as-is to
	 * getCapitalLog.
	 */
	private int mType;
	/**
	 * Tracks names[mType] and is handed to the dialog adapter each time the dialog opens.
	 */
	private String mCurStatusName = names[0];

	private DialogPlus mDialog;
	private TextView tvCategory;
	private FixOrderActivity.FixOrderStatusAdapter mDialogAdapter;
	/**
	 * Dialog positions map straight to these indexes and so to the type value sent in the request,
	 * so the order matters.
	 */
	private static final String[] names = {"全部", "收入", "支出"};

	public static void start(Context context) {
		context.startActivity(new Intent(context, PropertyDetailActivity.class));
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitle("资金明细");
		setDisplayHomeAsUp("返回");
		// Only one page is ever loaded, and load() ignores pageIndex.
		setLoadingMoreEnabled(false);
		View header = addHeader(R.layout.view_header_assist_master_category);
		tvCategory = (TextView)header.findViewById(R.id.tv_view_header_assist_master_category);
		tvCategory.setText(names[0]);
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showStatusDialog();
			}
		});
		addDefaultItemDecoration();
	}

	/**
	 * Builds the dialog and its adapter only on the first call and reuses them after that. The top
	 * margin is 48dp, raised to 78dp on KitKat and later.
	 */
	private void showStatusDialog() {
		if (mDialog == null) {
			mDialogAdapter = new FixOrderActivity.FixOrderStatusAdapter(this, names);
			int margin = (int)DensityUtils.dipToPx(48f);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				margin = (int)DensityUtils.dipToPx(78f);
			}
			mDialog = DialogPlus.newDialog(this).setGravity(Gravity.TOP).setMargin(0, margin, 0, 0).setCancelable(true)
					.setContentHolder(new ListHolder()).setAdapter(mDialogAdapter).setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
					// Example: picking position 2 sets mType to 2 and the label to names[2], then
					// refresh() runs with type 2.
					mDialog.dismiss();
					mType = position;
					mCurStatusName = names[mType];
					tvCategory.setText(mCurStatusName);
					refresh();
				}
			}).create();
		}
		mDialogAdapter.setCurStatusName(mCurStatusName);
		mDialog.show();
	}

	@Override
	protected BaseRecyclerAdapter<?> onCreateAdapter(List<?> entities) {
		return new PropertyDetailAdapter(entities);
	}

	@Override
	protected Subscription load(int pageIndex) {
		// getCurrentUser() is used without a null check, so a logged-in user is required.
		int userId = LoulemeApplication.getInstance().getCurrentUser().getMu_id();
		return RestClient.create(UserApi.class).getCapitalLog(userId, mType).compose(SchedulersCompat.applyAsySchedulers(this))
										 .subscribe(new ObjectSubscriber<PropertyEntity>(this) {
											 @Override
											 protected void onSuccess(PropertyEntity propertyEntity) {
												 setLoadSuccess(propertyEntity.getList());
											 }
										 });
	}

	@Override
	public int getLastId(Object entity) {
		// Always 0; paging is turned off, and load() uses no id.
		return 0;
	}

	private static final class PropertyDetailAdapter extends BaseRecyclerAdapter<PropertyDetailViewHolder> {

		public PropertyDetailAdapter(List<?> entities) {
			super(entities);
		}

		@Override
		protected int onCreateLayoutResId(ViewGroup parent, int viewType) {
			return R.layout.item_property_detail;
		}

		@Override
		protected BaseRecyclerViewHolder onCreateChildViewHolder(View item, int viewType) {
			return new PropertyDetailViewHolder(item, viewType);
		}

		@Override
		protected void onBindChildViewHolder(PropertyDetailViewHolder holder, int position) {
			// The cast assumes every entity is a PropertyItemEntity, as the list from load()
			// provides.
			PropertyEntity.PropertyItemEntity entity = (PropertyEntity.PropertyItemEntity)getItem(position);
			// Type 1 gets a plus sign and any other type a minus. For example, type 1 with amount
			// 25 shows "+" followed by MathUtils' formatting of 25.
			String money = (entity.getType() == 1 ? "+" : "-") + MathUtils.getDecimalPlaces(entity.getAmount());
			holder.tvItemPropertyDetail.setText(money);
			holder.tvItemPropertyDetailBalance.setText("余额：" + MathUtils.getDecimalPlaces(entity.getBalance()));
			holder.tvItemPropertyDetailType.setText(entity.getTitle());
			// c_time is rendered as a yyyy-MM-dd date string.
			holder.tvItemPropertyDetailDate.setText(TimeUtils.convertTimeStamp2Str(entity.getC_time(), "yyyy-MM-dd"));
		}
	}

	static final class PropertyDetailViewHolder extends BaseRecyclerViewHolder {
		@BindView(R.id.tv_item_property_detail_type) TextView tvItemPropertyDetailType;
		@BindView(R.id.tv_item_property_detail_balance) TextView tvItemPropertyDetailBalance;
		@BindView(R.id.tv_item_property_detail_date) TextView tvItemPropertyDetailDate;
		@BindView(R.id.tv_item_property_detail) TextView tvItemPropertyDetail;

		public PropertyDetailViewHolder(View itemView, int type) {
			super(itemView, type);
		}
	}
}
