/*
 * Shows a single text with steps for keeping push notifications delivered, chosen by the phone's
 * system. onCreate places the section from getRomDoc between a fixed introduction and a closing
 * reminder. getRomDoc maps the ROM value from RomUtils to that system's numbered steps, with a
 * generic fallback.
 */
package com.ralvabex.louleme.ui.my.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.cyvario.library.utils.RomUtils;

/**
 * 推送通知设置提示：按手机系统说明如何保证推送通知能够送达。
 */
public class PushSettingsDocActivity extends BaseActivity {

    @BindView(R.id.tv_push_doc)
    TextView tvPushDoc;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PushSettingsDocActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_settings_doc);
        setTitle("推送通知设置提示");
        setDisplayHomeAsUp("返回");
        // The final text is the introduction, a blank line, the system section, a blank line and
        // the reminder not to clear the app from recent tasks. It is built once, when the screen
        // is created.
        tvPushDoc.setText("为了及时收到新订单和消息的推送通知，请按以下步骤设置：\n\n"
                + getRomDoc(RomUtils.getRom())
                + "\n\n设置完成后，请不要在最近任务中清除本应用。");
    }

    /**
     * Each listed ROM value returns its own numbered list of settings paths covering auto-start,
     * notifications and background or battery limits. The last of these is absent from the Flyme
     * entry.
     */
    private String getRomDoc(RomUtils.ROM rom) {
        switch (rom) {
            case MIUI:
                return "小米手机：\n1. 打开【安全中心】->【授权管理】->【自启动管理】，允许本应用自启动；\n"
                        + "2. 打开【设置】->【通知和状态栏】->【通知管理】，允许本应用的通知；\n"
                        + "3. 打开【设置】->【电量和性能】->【神隐模式】，将本应用设为“无限制”。";
            case Emotion:
                return "华为手机：\n1. 打开【手机管家】->【自启管理】，允许本应用自启动；\n"
                        + "2. 打开【设置】->【通知中心】，允许本应用的通知；\n"
                        + "3. 打开【手机管家】->【锁屏清理应用】，关闭本应用的锁屏清理。";
            case Flyme:
                return "魅族手机：\n1. 打开【手机管家】->【权限管理】->【后台管理】，允许本应用后台运行；\n"
                        + "2. 打开【设置】->【通知和状态栏】->【应用通知管理】，允许本应用的通知。";
            case VIVO_Funtouch_OS:
                return "vivo手机：\n1. 打开【i管家】->【软件管理】->【自启动管理】，允许本应用自启动；\n"
                        + "2. 打开【设置】->【状态栏与通知】，允许本应用的通知；\n"
                        + "3. 打开【设置】->【电池】->【后台高耗电】，允许本应用后台运行。";
            case OPPO_ColorOS:
                return "OPPO手机：\n1. 打开【手机管家】->【权限隐私】->【自启动管理】，允许本应用自启动；\n"
                        + "2. 打开【设置】->【通知与状态栏】->【通知管理】，允许本应用的通知；\n"
                        + "3. 打开【设置】->【电池】->【耗电保护】，关闭本应用的后台冻结。";
            case SAMSUNG:
                return "三星手机：\n1. 打开【智能管理器】->【自动运行应用程序】，允许本应用自动运行；\n"
                        + "2. 打开【设置】->【通知】，允许本应用的通知；\n"
                        + "3. 打开【设置】->【电池】->【未监视的应用程序】，添加本应用。";
            // Any ROM value not listed above gets these generic steps, so every value yields some
            // text.
            default:
                return "1. 打开手机【设置】->【应用管理】，找到本应用，允许通知、自启动和后台运行；\n"
                        + "2. 在手机的省电或电池优化设置中，将本应用设为不受限制。";
        }
    }
}
