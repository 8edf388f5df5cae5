/*
 * Screen with two switches for new-message sound and vibration. Each switch starts from the value
 * stored in SettingsKeeper. Every flip is written back straight away, so there is no save step and
 * nothing to do when the screen closes.
 */
package com.ralvabex.louleme.ui.my.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.common.SettingsKeeper;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.view.ToggleButton;

public class NewMessageNotifyActivity extends BaseActivity {
    @BindView(R.id.tv_new_message_notify)
    TextView tvNewMessageNotify;
    @BindView(R.id.tbtn_new_message_notify_voice)
    ToggleButton tbtnNewMessageNotifyVoice;
    @BindView(R.id.tbtn_new_message_notify_shake)
    ToggleButton tbtnNewMessageNotifyShake;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message_notify);

        setTitle("新信息通知");
        setDisplayHomeAsUp("返回");

        // The stored state is applied before the listener is attached, so setting the initial
        // position cannot trigger a write back to the settings.
        tbtnNewMessageNotifyShake.setSwitchState(SettingsKeeper.getInstance().isShake());
        tbtnNewMessageNotifyShake.setOnSwitchListener(new ToggleButton.OnSwitchListener() {
            @Override
            public void onSwitched(ToggleButton toggleButton, boolean isOn) {
                // Each flip is stored immediately, so the last position the user leaves is the one
                // kept.
                SettingsKeeper.getInstance().keepShakeSettings(isOn);
            }
        });
        tbtnNewMessageNotifyVoice.setSwitchState(SettingsKeeper.getInstance().isVoice());
        tbtnNewMessageNotifyVoice.setOnSwitchListener(new ToggleButton.OnSwitchListener() {
            @Override
            public void onSwitched(ToggleButton toggleButton, boolean isOn) {
                SettingsKeeper.getInstance().keepVoiceSettings(isOn);
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NewMessageNotifyActivity.class);
        context.startActivity(intent);
    }
}
