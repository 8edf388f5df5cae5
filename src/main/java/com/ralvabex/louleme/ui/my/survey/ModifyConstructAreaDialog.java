/*
 * Lets the user change the length and width of one construction area item and submit the new size.
 * setData must supply the item before the first show, because onCreate reads its position and
 * area. One text watcher listens on both inputs; on every edit it reparses both into the length
 * and width fields and shows their product as the live area. Confirm sends the item id, that
 * product and both sides to the order API and dismisses only on success, while detaching from the
 * window unbinds the views and cancels a pending request.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.ConstructAreaEntity;
import com.ralvabex.louleme.utils.AsyLoaderListener;
import com.ralvabex.louleme.utils.SchedulersCompat;

import rx.Subscription;

public class ModifyConstructAreaDialog extends Dialog {

    @BindView(R.id.tv_dialog_modify_construct_area_position)
    TextView tvDialogModifyConstructAreaPosition;
    @BindView(R.id.tv_dialog_modify_construct_area)
    TextView tvDialogModifyConstructArea;
    @BindView(R.id.et_dialog_modify_construct_area_length)
    EditText etDialogModifyConstructAreaLength;
    @BindView(R.id.et_dialog_modify_construct_area_width)
    EditText etDialogModifyConstructAreaWidth;

    private Unbinder mUnbinder;

    private Subscription subscription;

    private ConstructAreaEntity.ConstructAreaItemEntity entity;

    public ModifyConstructAreaDialog(Context context) {
        super(context, R.style.Dialog_AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_construct_area);

        // A non-null mUnbinder marks the views as bound; onAttachedToWindow and
        // onDetachedFromWindow both test it.
        mUnbinder = ButterKnife.bind(this, this);

        etDialogModifyConstructAreaLength.addTextChangedListener(watcher);
        etDialogModifyConstructAreaWidth.addTextChangedListener(watcher);
        // Shows the stored item's position and area until the user edits either side; entity must
        // already be set here.
        tvDialogModifyConstructAreaPosition.setText(entity.getPosition());
        tvDialogModifyConstructArea.setText(entity.getArea() + "㎡");

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the window width to 80% of the screen, for example 864px on a 1080px screen.
        lp.width = (int) (dm.widthPixels * 0.8);
    }

    /**
     * Latest parsed sides. An empty or unreadable field (such as ".") counts as 0; confirm sends
     * these values.
     */
    private float length, width;

    /**
     * Shared by both inputs: whichever one changes, both are reparsed, so length and width always
     * match the current text.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Editable lengthEdit = etDialogModifyConstructAreaLength.getText();
            if (!TextUtils.isEmpty(lengthEdit)) {
                String lengthStr = lengthEdit.toString();
                try {
                    length = Float.parseFloat(lengthStr);
                } catch (NumberFormatException e) {
                    length = 0;
                }
            } else {
                length = 0;
            }

            Editable widthEdit = etDialogModifyConstructAreaWidth.getText();
            if (!TextUtils.isEmpty(widthEdit)) {
                String widthStr = widthEdit.toString();
                try {
                    width = Float.parseFloat(widthStr);
                } catch (NumberFormatException e) {
                    width = 0;
                }
            } else {
                width = 0;
            }

            // Example: length "3.5" and width "2" show "7.0㎡"; clearing width shows "0.0㎡".
            tvDialogModifyConstructArea.setText(length * width + "㎡");
        }
    };

    @OnClick({R.id.btn_dialog_modify_construct_confirm,
            R.id.btn_dialog_modify_construct_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_modify_construct_confirm:
                // The area is recomputed from the parsed sides rather than read back from the text
                // view. The owner activity is cast to AsyLoaderListener for both scheduling and
                // the subscriber, so it must implement that interface; the Subscription is kept so
                // that detaching can cancel it.
                subscription = RestClient.create(OrderApi.class)
                        .editWorksLimit(entity.getRwl_id(), length * width, length, width)
                        .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers((AsyLoaderListener) getOwnerActivity()))
                        .subscribe(new ObjectSubscriber<BaseEntity>((AsyLoaderListener) getOwnerActivity()) {
                            @Override
                            protected void onSuccess(BaseEntity result) {
                                // This code closes the dialog only on success, so after a failed
                                // request it stays open.
                                ModifyConstructAreaDialog.this.dismiss();
                            }
                        });
                break;
            case R.id.btn_dialog_modify_construct_cancel:
                dismiss();
                break;
        }
    }

    public void setData(ConstructAreaEntity.ConstructAreaItemEntity data) {
        // A null item is ignored and any item set earlier is kept.
        if (data == null) {
            return;
        }
        entity = data;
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
        // Clearing mUnbinder lets the next attach bind again, and unsubscribing stops a pending
        // request from calling back into a dialog that has left the window.
        if (mUnbinder != null) mUnbinder.unbind();
        mUnbinder = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
