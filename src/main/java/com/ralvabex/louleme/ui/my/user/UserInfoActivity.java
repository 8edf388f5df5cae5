/*
 * Shows the signed-in user's profile (avatar, name, gender, mobile, qualification) from the
 * application's current user, and lets the user change avatar and gender, start re-certification,
 * or open the address screen. An avatar change goes from picker to onPickerComplete, which shows a
 * down-sampled preview and uploads the file, then to commit, which saves avatar, gender and zone
 * on the server. A gender change picks from a dialog and also goes through commit. The user object
 * read in onCreate is shared by these flows and updated locally only after the server reports
 * success. The qualification label doubles as state: while it shows REAUTHING, tapping that row
 * only shows a toast.
 */
package com.ralvabex.louleme.ui.my.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.UserEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.image.ImagePickerActivity;
import com.ralvabex.louleme.ui.welcome.CraftActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.fresco.ImageHelper;
import com.ralvabex.louleme.utils.image.ImageUploader;
import com.ralvabex.louleme.utils.image.UploadImageListener;
import com.ralvabex.louleme.view.AlertDialog;
import com.ralvabex.louleme.view.InputDialog;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.BitmapUtils;
import com.cyvario.library.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserInfoActivity extends ImagePickerActivity {

    /**
     * Avatar display size in pixels, 50dp converted for screen density; set in onCreate before any
     * image load.
     */
    private int targetWidth;
    /**
     * Label shown in the qualification row while a re-certification is pending; onClick compares
     * the row's text against it to block another request.
     */
    private static final String REAUTHING = "类别已切换，等待审核";

    @BindView(R.id.iv_user_info_avatar)
    SimpleDraweeView ivUserInfoAvatar;
    @BindView(R.id.tv_user_info_name)
    TextView tvUserInfoName;
    @BindView(R.id.tv_user_info_gender)
    TextView tvUserInfoGender;
    @BindView(R.id.tv_user_info_mobile)
    TextView tvUserInfoMobile;
    @BindView(R.id.tv_user_info_auth)
    TextView tvUserInfoAuth;

    /**
     * Snapshot of the current user read once in onCreate; the upload, gender and activity-result
     * callbacks all dereference it, so they rely on a signed-in user.
     */
    private UserEntity user;

    /**
     * Needs no extras, since all shown data is read from the application's current user.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);

        setTitle("个人信息");
        setDisplayHomeAsUp("我");

        targetWidth = (int) DensityUtils.dipToPx(50);

        // If no user is signed in, the views keep their layout defaults.
        user = LoulemeApplication.getInstance().getCurrentUser();
        if (user != null) {
            // Falls back to the bundled logo when the avatar URL is null or empty.
            if (!TextUtils.isEmpty(user.getAvatar())) {
                ImageHelper.loadAsCircle(
                        ivUserInfoAvatar, user.getAvatar(), targetWidth, targetWidth);
            } else {
                ImageHelper.loadAsCircle(
                        ivUserInfoAvatar, R.mipmap.ic_logo, targetWidth, targetWidth);
            }
            tvUserInfoName.setText(user.getName());
            // A pending re-certification overrides the stored qualification text.
            if (user.isReauthing()) {
                tvUserInfoAuth.setText(REAUTHING);
            } else {
                tvUserInfoAuth.setText(user.getQualification());
            }
            // Code 1 shows as male and any other value shows as female, matching showGender, which
            // sends 1 for male and 2 for female.
            tvUserInfoGender.setText(user.getGender() == 1 ? "男" : "女");
            tvUserInfoMobile.setText(user.getMobile());
        }
    }

    /**
     * Created on the first pick and reused afterwards; destroyed in onDestroy.
     */
    private ImageUploader mUploader;
    /**
     * Last decoded avatar preview; the previous bitmap is released before it is replaced, so only
     * one is held.
     */
    private Bitmap mBmpAvatar;

    /**
     * If decoding the picked file fails, nothing is shown or uploaded. Otherwise the original file
     * is uploaded, and its returned path is committed with the user's current gender and zone.
     */
    @Override
    protected void onPickerComplete(int requestCode, String filePath) {
        // 限制头像为100 * 100 分辨率
        Bitmap bmpTmp = BitmapUtils.decodeSampledBitmapFromFile(filePath, 100, 100);
        if (bmpTmp != null) {
            BitmapUtils.release(mBmpAvatar);
            mBmpAvatar = bmpTmp;
            ivUserInfoAvatar.setImageBitmap(mBmpAvatar);
            showProgress();
            if (mUploader == null) {
                mUploader = new ImageUploader(this);
            }
            mUploader.upload(filePath, new UploadImageListener() {
                @Override
                public void onSuccess(String path) {
                    super.onSuccess(path);
                    commit(path, user.getGender(), user.getZone_id());
                }

                @Override
                public void onFailure(String msg) {
                    // Hiding the progress is posted to the UI thread because this callback is not
                    // guaranteed to run on it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                }
            });
        }
    }

    // Callback receiving the text entered in an input dialog
    private abstract class InputRunnable implements Runnable {
        /**
         * The no-argument run only satisfies Runnable; callers supply run(String), which receives
         * the dialog text.
         */
        @Override
        public void run() {
        }

        public abstract void run(String input);
    }

    @OnClick({
            R.id.rl_user_info_avatar,
            R.id.rl_user_info_gender,
            R.id.rl_user_info_auth,
            R.id.rl_user_info_address
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_info_avatar:
                // The picker is started with request code 1; the result arrives in
                // onPickerComplete.
                picker(1);
                break;
            case R.id.rl_user_info_gender:
                showGender();
                break;
            case R.id.rl_user_info_auth:
                // Re-read from the application rather than taken from the field. Enterprise users
                // (auth_type 1) are refused first, then a pending review, detected by the label
                // text.
                UserEntity user = LoulemeApplication.getInstance().getCurrentUser();
                if (user != null && user.getAuth_type() == 1) {
                    ToastHelper.showToast("暂时不支持企业用户重新认证");
                } else if (REAUTHING.equals(tvUserInfoAuth.getText())) {
                    ToastHelper.showToast("您的认证申请正在审核中~");
                } else {
                    // Request code 1 is matched in onActivityResult to mark the review as pending.
                    CraftActivity.startForResult(this, true, 1);
                }
                break;
            case R.id.rl_user_info_address:
                MyAddressActivity.start(this);
                break;
            case R.id.rl_user_info_mobile:
                showInputDialog("修改电话", new InputRunnable() {
                    @Override
                    public void run(String input) {
                        tvUserInfoMobile.setText(input);
                    }
                });
                break;
            case R.id.rl_user_info_name:
                showInputDialog("修改姓名", new InputRunnable() {
                    @Override
                    public void run(String input) {
                        tvUserInfoName.setText(input);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The confirm button passes the entered text to the callback, and the cancel button only
     * closes the dialog. The callbacks used here change only the on-screen label.
     */
    private void showInputDialog(String title, final InputRunnable runnable) {
        final InputDialog dialog = new InputDialog(this);
        dialog.setTitle(title);
        dialog.setGreenButtonListener("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                runnable.run(dialog.getInput());
            }
        });
        dialog.setGrayButtonListener("取消", null);
        dialog.show();
    }

    /**
     * List position 0 maps to male (code 1) and position 1 to female (code 2). The label changes
     * at once, before the server answers, and the current avatar and zone are resent unchanged.
     */
    private void showGender() {
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setTitle("修改性别");
        dialog.setItems(new String[]{"男", "女"});
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                tvUserInfoGender.setText(position == 0 ? "男" : "女");
                int gender = position == 0 ? 1 : 2;
                // 提交到服务器
                commit(user.getAvatar(), gender, user.getZone_id());
            }
        });
        dialog.setPositiveButton("取消", null);
        dialog.show();
    }

    /**
     * Sends the request on the schedulers from SchedulersCompat, and performRxRequest hands the
     * subscription to the activity. Only on success are avatar and gender copied into the shared
     * user, so the in-memory user matches what the server accepted.
     */
    private void commit(final String avatar, final int gender, int zoneId) {
        // The id comes from UserKeeper, not from the user entity.
        int userId = UserKeeper.getInstance().getMUId();
        performRxRequest(RestClient.create(UserApi.class)
                .saveUser(avatar, gender, userId, zoneId)
                .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        user.setAvatar(avatar);
                        user.setGender(gender);
                        ToastHelper.showToast("修改成功!");
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The uploader exists only if an image was picked.
        if (mUploader != null) {
            mUploader.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the certification screen started with request code 1
        // counts.
        if (resultCode == RESULT_OK && requestCode == 1) {
            //类别已切换，再点击提示等待审核
            user.setApply_status(1);
            // After this, later taps on the row hit the pending-review toast.
            tvUserInfoAuth.setText(REAUTHING);
        }
    }
}
