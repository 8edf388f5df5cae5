/*
 * Lists the current user's bank cards in a recycler screen that works in one of two modes, chosen
 * by a boolean intent extra. In browse mode, a long press asks for confirmation and then deletes
 * the card on the server. In choice mode, a tap hands the tapped card back to the caller as an
 * activity result. The add menu opens the add-card screen with request code 1, and any return
 * under that code refetches the list. load fetches every card in one request and ignores the skip
 * offset, which is why getLastId has nothing to supply.
 */
package com.ralvabex.louleme.ui.my.property;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.entity.BankCardEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerViewHolder;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.fresco.ImageHelper;
import com.ralvabex.louleme.view.AlertDialog;
import com.cyvario.library.helper.ToastHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public class BankCardActivity extends BaseRecyclerActivity {

    /**
     * Set once in onInitView from the intent and read by the adapter's click handlers to decide
     * between returning a selection and offering deletion.
     */
    private boolean isChioceMode;

    public static void start(Context cxt) {
        cxt.startActivity(new Intent(cxt, BankCardActivity.class));
    }

    /**
     * The caller receives RESULT_OK with the picked card under "INTENT_EXTRA_DATA". Leaving
     * without tapping a card finishes with no result data.
     */
    public static void choiceBankCard(Activity act, int requestCode) {
        final Intent intent = new Intent(act, BankCardActivity.class);
        intent.putExtra("INTENT_EXTRA_TYPE", true);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        setTitle("银行卡");
        setDisplayHomeAsUp("返回");
        setDisplayMenu("添加");

        // start puts no extra, so the default false selects browse mode.
        isChioceMode = getIntent().getBooleanExtra("INTENT_EXTRA_TYPE", false);
    }

    @Override
    protected BaseRecyclerAdapter<?> onCreateAdapter(List<?> dataSource) {
        return new BankCardAdapter(dataSource);
    }

    @Override
    protected void reload() {
        // Routed to the same action as the menu button, so reload opens the add-card screen
        // instead of refetching.
        onMenuPressed();
    }

    @Override
    protected void onMenuPressed() {
        super.onMenuPressed();

        // Request code 1 matches the case in onActivityResult that refetches the list once the add
        // screen closes.
        AddBankCardActivity.start(this, 1);
    }

    @Override
    protected Subscription load(int skip) {
        // Requires a current user on the application, because its id selects whose cards are
        // fetched.
        final int muId = LoulemeApplication.getInstance().getCurrentUser().getMu_id();

        final Observable<BankCardEntity> observable = RestClient.create(UserApi.class)
                .getBankCardList(muId)
                .compose(SchedulersCompat.<BankCardEntity>applyAsySchedulers(this));

        return observable.subscribe(new ObjectSubscriber<BankCardEntity>(this) {
            @Override
            protected void onSuccess(BankCardEntity response) {
                // A null body leaves the list state as it was. Otherwise the card list goes to the
                // base class together with the add-card prompt text.
                if (response == null) {
                    return;
                }

                setLoadSuccess(response.getList(), "请添加银行卡");
            }
        });
    }

    @Override
    public int getLastId(Object lastItem) {
        // load never sends skip, so no item id is needed to continue from.
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // This runs for request code 1 whatever the resultCode, so backing out of the add
            // screen also triggers a refetch.
            case 1: {
                performLoad();
            }
            break;
        }
    }

    private final class BankCardAdapter extends BaseRecyclerAdapter<BankCardViewHolder> {

        public BankCardAdapter(List<?> dataSource) {
            super(dataSource);
        }

        @Override
        protected void onBindChildViewHolder(BankCardViewHolder holder, int position) {
            // The cast assumes the data source holds only BankCardItemEntity objects, as delivered
            // by load.
            final BankCardEntity.BankCardItemEntity bankCard = (BankCardEntity.BankCardItemEntity) getItem(position);
            holder.tvItemBankCardName.setText(bankCard.getBank_name());
            holder.tvItemBankCardNum.setText(bankCard.getCard_number());
            holder.tvItemBankCardType.setText(bankCard.getCard_type());
            // The icon is drawn as a circle with a 110 by 110 size argument.
            ImageHelper.loadAsCircle(holder.ivItemBankCardIcon, bankCard.getIcon(),110,110);
        }

        @Override
        protected BankCardViewHolder onCreateChildViewHolder(View v, int viewType) {
            return new BankCardViewHolder(v, viewType);
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent, int viewType) {
            return R.layout.item_bank_card;
        }

        @Override
        protected void onItemClick(View v, int position) {
            super.onItemClick(v, position);

            // In browse mode, a tap does nothing beyond the base handling.
            if (isChioceMode) {
                final Intent intent = new Intent();
                // The card travels as an intent extra, and CashAdvanceActivity reads it back with
                // getSerializableExtra.
                intent.putExtra("INTENT_EXTRA_DATA", (BankCardEntity.BankCardItemEntity) getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        @Override
        protected void onItemLongClick(View v, int position) {
            super.onItemLongClick(v, position);

            // Deletion is offered only while browsing, and nothing is sent until the positive
            // button is pressed.
            if (!isChioceMode) {
                final AlertDialog alertDialog = new AlertDialog(BankCardActivity.this);
                alertDialog.setMessage("确认删除银行卡?");
                alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        final int muId = LoulemeApplication.getInstance().getCurrentUser().getMu_id();
                        // The item is looked up by position when the button is pressed, not when
                        // the long press happened.
                        final BankCardEntity.BankCardItemEntity bankCard = (BankCardEntity.BankCardItemEntity) getItem(position);
                        // On success, the whole list is fetched again instead of the row being
                        // removed locally.
                        final Subscription subscription = RestClient.create(UserApi.class)
                                .deleteBankcard(muId, bankCard.getId())
                                .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(BankCardActivity.this))
                                .subscribe(new ObjectSubscriber<BaseEntity>(BankCardActivity.this) {
                                    @Override
                                    protected void onSuccess(BaseEntity response) {
                                        ToastHelper.showToast("删除成功!");
                                        performLoad();
                                    }
                                });

                        performRxRequest(subscription);
                    }
                });
                alertDialog.setNegativeButton("取消", null);
                alertDialog.show();
            }
        }
    }

    /**
     * The fields are package-private so the generated binding class in the same package can assign
     * and clear them.
     */
    static final class BankCardViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.iv_item_bank_card_icon)
        SimpleDraweeView ivItemBankCardIcon;
        @BindView(R.id.tv_item_bank_card_name)
        TextView tvItemBankCardName;
        @BindView(R.id.tv_item_bank_card_type)
        TextView tvItemBankCardType;
        @BindView(R.id.tv_item_bank_card_num)
        TextView tvItemBankCardNum;

        public BankCardViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }
}
