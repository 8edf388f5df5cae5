/*
 * Shows one leak record of an order in a dialog fragment: the problem text, a pager over the
 * record's images or videos, and an "n/total" page counter. The caller passes the record to
 * setData, which stores it in the fragment arguments; onCreateView reads it back from there, so
 * setData must run before the dialog is shown. The window has no title and a rounded white
 * background, and onStart sizes it to 80% of the screen width with its height wrapping the
 * content.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.entity.AppConfigEntity;
import com.ralvabex.louleme.entity.ImageEntity;
import com.ralvabex.louleme.entity.OrderEntity;
import com.ralvabex.louleme.entity.VideoEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.main.ImageAdapter;

import java.util.List;

public class LeakWaterDialog extends DialogFragment implements View.OnClickListener {

    TextView tvDialogLeakWaterDes;
    ViewPager vpDialogLeakWater;
    TextView tvDialogLeakWaterIndicator;
    ImageButton btnClose;

    /**
     * 渗漏信息
     */
    private OrderEntity.OrderItemEntity entity;
    /**
     * 多媒体总个数
     */
    private int size;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before the dialog gets its content, which
        // DialogFragment sets after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_corners);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: on a 1080px-wide screen the dialog becomes 864px wide.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_leak_water, container, false);
        tvDialogLeakWaterDes = (TextView) root.findViewById(R.id.tv_dialog_leak_water_des);
        vpDialogLeakWater = (ViewPager) root.findViewById(R.id.vp_dialog_leak_water);
        tvDialogLeakWaterIndicator = (TextView) root.findViewById(R.id.tv_dialog_leak_water_indicator);
        btnClose = (ImageButton) root.findViewById(R.id.btn_dialog_leak_water_close);
        btnClose.setOnClickListener(this);
        // Read from the arguments, which a dialog rebuilt by the system keeps.
        entity = (OrderEntity.OrderItemEntity) getArguments().getSerializable("INTENT_EXTRA_DATA");

        // The description row is filled in only when the text is non-empty; otherwise its view
        // keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(entity.getDesc())) {
            tvDialogLeakWaterDes.setVisibility(View.VISIBLE);
            tvDialogLeakWaterDes.setText("问题描述：" + entity.getDesc());
        }

        List<ImageEntity> imgs = entity.getImgs();
        List<VideoEntity> video = entity.getVideo();
        // Images take precedence for the counter: when a record has both images and videos, size
        // counts only the images. With neither list filled, size keeps its current value, 0 on a
        // new fragment, and the counter reads "0/0".
        if (imgs != null && imgs.size() > 0) {
            size = imgs.size();
            tvDialogLeakWaterIndicator.setText("1/" + size);
        } else if (video != null && video.size() > 0) {
            size = video.size();
            tvDialogLeakWaterIndicator.setText("1/" + size);
        } else {
            tvDialogLeakWaterIndicator.setText("0/" + size);
        }

        // Without a loaded app config, the adapter receives null as the fallback image URL.
        AppConfigEntity appConfig = LoulemeApplication.getInstance().getAppConfig();
        String defaultImgUrl = null;
        if (appConfig != null) {
            defaultImgUrl = appConfig.getOrder_default_img();
        }

        // The pages live inside this fragment, so the adapter uses the child fragment manager.
        ImageAdapter adapter = new ImageAdapter(getChildFragmentManager(), imgs, video, defaultImgUrl);
        vpDialogLeakWater.setAdapter(adapter);

        vpDialogLeakWater.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions count from 0, so the third page shows "3/size".
                tvDialogLeakWaterIndicator.setText((position + 1) + "/" + size);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return root;
    }

    /**
     * Call this before the fragment is added: it stores the record in the arguments so it survives
     * the fragment being recreated, and setArguments fails once the fragment's state has been
     * saved.
     */
    public void setData(OrderEntity.OrderItemEntity item) {
        entity = item;
        Bundle args = new Bundle();
        args.putSerializable("INTENT_EXTRA_DATA", item);
        setArguments(args);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_dialog_leak_water_close) {
            dismiss();
        }
    }
}
