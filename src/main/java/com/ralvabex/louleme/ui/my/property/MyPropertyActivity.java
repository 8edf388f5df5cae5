/*
 * Shows the current user's balance and opens the detail, withdrawal and bank card screens. The
 * balance is refetched when a broadcast with the payment action arrives, or when the withdrawal
 * screen returns RESULT_OK under request code 0. A refetch loads the user from the server, stores
 * it as the application's current user, and redraws from that cached copy. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.ralvabex.louleme.ui.my.property;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.UserEntity;
import com.ralvabex.louleme.entity.UserJsonEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.helper.BroadcastReceiverHelper;
import com.cyvario.library.utils.MathUtils;

import rx.Subscription;

public class MyPropertyActivity extends BaseActivity {

    @BindView(R.id.tv_my_property_balance)
    TextView tvMyPropertyBalance;

    public static void start(Context cxt) {
        cxt.startActivity(new Intent(cxt, MyPropertyActivity.class));
    }

    /**
     * The action is compared ignoring case, and any other action is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralvabex.louleme.owner.pay.final.payment".equalsIgnoreCase(intent.getAction())) {
                refreshBalance();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_property);
        setTitle("我的财产");
        setDisplayHomeAsUp("我");
        // Registers for the same action the receiver checks. It is paired with the unregister call
        // in onDestroy.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "com.ralvabex.louleme.owner.pay.final.payment");
        setData();
    }

    /**
     * Reads only the cached user, and leaves the text unchanged when there is none.
     */
    private void setData() {
        final UserEntity user = LoulemeApplication.getInstance().getCurrentUser();
        if (user != null) {
            tvMyPropertyBalance.setText(MathUtils.getDecimalPlaces(user.getBalance()));
        }
    }

    @OnClick({R.id.tv_my_property_detail, R.id.tv_my_property_cash_advance, R.id.tv_my_property_bank_card})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_property_detail: {
                PropertyDetailActivity.start(this);
            }
            break;
            case R.id.tv_my_property_cash_advance: {
                // Request code 0 matches onActivityResult, so a successful withdrawal triggers a
                // refresh. The other two screens are started without a result.
                CashAdvanceActivity.startForResult(MyPropertyActivity.this, 0);
            }
            break;
            case R.id.tv_my_property_bank_card: {
                BankCardActivity.start(this);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled withdrawal leaves the displayed balance as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    refreshBalance();
                }
                break;
            }
        }
    }

    private void refreshBalance() {
        // The id comes from UserKeeper rather than from the application's current user.
        int muId = UserKeeper.getInstance().getMUId();
        Subscription subscription = RestClient.create(UserApi.class)
                .getUser(muId)
                .compose(SchedulersCompat.<UserJsonEntity>applySilentAsySchedulers())
                .subscribe(new ObjectSubscriber<UserJsonEntity>(this) {
                    @Override
                    protected void onSuccess(UserJsonEntity response) {
                        // A null response or missing user info keeps the old balance.
                        if (response == null) {
                            return;
                        }

                        UserEntity user = response.getUser_info();
                        if (user == null) {
                            return;
                        }
                        // Storing the fresh user application-wide also updates the balance that
                        // CashAdvanceActivity checks amounts against.
                        LoulemeApplication.getInstance().setUser(user);
                        setData();
                    }
                });
        performRxRequest(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver so the finished activity gets no further broadcasts.
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
    }
}
