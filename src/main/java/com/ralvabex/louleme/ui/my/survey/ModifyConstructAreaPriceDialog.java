/*
 * Shows an item's current price and collects a new price and a reason for the change. setData must
 * provide the item before the first show, because onCreate prints its price. On confirm the inputs
 * are checked in order: new price present, new price numeric, reason present, and the first failed
 * check shows a toast and returns. Views are bound in onCreate, rebound on a later attach and
 * unbound on detach, which also cancels the subscription field when one is set.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.entity.ConstructAreaEntity;
import com.cyvario.library.helper.ToastHelper;

import rx.Subscription;

public class ModifyConstructAreaPriceDialog extends Dialog {

    @BindView(R.id.tv_dialog_modify_construct_price_current)
    TextView tvDialogModifyConstructPriceCurrent;
    @BindView(R.id.et_dialog_modify_construct_price_new)
    EditText etDialogModifyConstructPriceNew;
    @BindView(R.id.et_dialog_modify_construct_price_reason)
    EditText etDialogModifyConstructPriceReason;

    private ConstructAreaEntity.ConstructAreaItemEntity entity;

    private Unbinder mUnbinder;

    private Subscription subscription;

    public ModifyConstructAreaPriceDialog(Context context) {
        super(context, R.style.Dialog_AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_construct_area_price);

        mUnbinder = ButterKnife.bind(this, this);

        // Reads entity directly, so setData must have been called with a non-null item.
        tvDialogModifyConstructPriceCurrent.setText("当前报价：￥" + entity.getPrice());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onCreate runs once, so a dialog shown again after a dismiss binds its views here.
        if (mUnbinder == null) mUnbinder = ButterKnife.bind(this, this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing mUnbinder after unbinding lets a later attach bind the views again.
        if (mUnbinder != null) mUnbinder.unbind();
        mUnbinder = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    public void setData(ConstructAreaEntity.ConstructAreaItemEntity data) {
        entity = data;
    }

    @OnClick({R.id.btn_dialog_modify_construct_price_confirm,
            R.id.btn_dialog_modify_construct_price_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_modify_construct_price_confirm:

                Editable newPrice = etDialogModifyConstructPriceNew.getText();
                // Example: "" fails the first check, "12a" fails the second, and "12.5" passes and
                // then needs a non-empty reason.
                if (TextUtils.isEmpty(newPrice)) {
                    ToastHelper.showToast("修改报价不能为空~");
                    return;
                }
                float price;
                try {
                    price = Float.parseFloat(newPrice.toString());
                } catch (NumberFormatException e) {
                    ToastHelper.showToast("请输入正确的报价~");
                    return;
                }

                Editable reason = etDialogModifyConstructPriceReason.getText();
                if (TextUtils.isEmpty(reason)) {
                    ToastHelper.showToast("修改原因不能为空~");
                    return;
                }
                String reasonStr = reason.toString();

                break;
            case R.id.btn_dialog_modify_construct_price_cancel:
                dismiss();
                break;
        }
    }
}
