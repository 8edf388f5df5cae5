/*
 * Screen for composing an assist order. The user fills up to three picture slots, which are
 * revealed one after another as each is picked, and types a description. Commit uploads the picked
 * images, joins the returned addresses into a JSON array string, and sends it with ro_id, mu_id
 * and the description to OrderApi. onPickerComplete records the image paths, and commit reads
 * them. The uploader is created on the first commit, reused after that and destroyed in onDestroy.
 * On a successful send the screen can open the detail screen, then returns RESULT_OK to its caller
 * and closes.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.ui.image.ImagePickerActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.fresco.ImageHelper;
import com.ralvabex.louleme.utils.image.ImageUploader;
import com.ralvabex.louleme.utils.image.UploadImageListener;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class AssistSendActivity extends ImagePickerActivity {

    /**
     * Request code used when this screen opens the detail screen after a successful send.
     */
    private static final int REQUEST_CODE_ASSIST_DETAIL = 1;

    @BindView(R.id.et_assist_send)
    EditText etAssistSend;
    @BindView(R.id.iv_assist_send_1)
    SimpleDraweeView ivAssistSend1;
    @BindView(R.id.iv_assist_send_2)
    SimpleDraweeView ivAssistSend2;
    @BindView(R.id.iv_assist_send_3)
    SimpleDraweeView ivAssistSend3;
    @BindView(R.id.tv_assist_send_prompt)
    TextView tvAssistSendPrompt;
    @BindView(R.id.iv_assist_send_1_icon)
    ImageView ivAssistSend1Icon;
    @BindView(R.id.iv_assist_send_2_icon)
    ImageView ivAssistSend2Icon;
    @BindView(R.id.iv_assist_send_3_icon)
    ImageView ivAssistSend3Icon;
    @BindView(R.id.fl_assist_send_2)
    FrameLayout flAssistSend2;
    @BindView(R.id.fl_assist_send_3)
    FrameLayout flAssistSend3;

    /**
     * Thumbnail size in pixels for both sides, set from 80dp in onCreate and passed to every
     * ImageHelper.load call.
     */
    private int targetWidth;
    private int targetHeight;
    /**
     * Ids read from the launching intent (-1 when the extra is missing) and passed unchanged to
     * sendAssistOrder; ro_id also goes to the detail screen.
     */
    private int ro_id;
    private int mu_id;
    /**
     * Null until the first commit; after that one instance serves every later commit until
     * onDestroy.
     */
    private ImageUploader mUploader;
    /**
     * Local path of the picture in each slot, null until that slot's picker completes; picking the
     * same slot again replaces the path.
     */
    private String mImage1Path;
    private String mImage2Path;
    private String mImage3Path;
    /**
     * Whether a successful send also opens the detail screen; true when the extra is absent.
     */
    private boolean goAssistDetailWhenSend;

    /**
     * 打开发送协助订单页面
     */
    public static void startForResult(Activity activity, int ro_id, int mu_id,boolean goAssistDetailWhenSend, int requestCode) {
        // The extra keys must match the ones read in onCreate. The caller receives RESULT_OK with
        // its requestCode only after a successful send.
        Intent intent = new Intent(activity, AssistSendActivity.class);
        intent.putExtra("ro_id", ro_id);
        intent.putExtra("mu_id", mu_id);
        intent.putExtra("goAssistDetailWhenSend",goAssistDetailWhenSend);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assist_send);
        setTitle("发送订单");
        setDisplayHomeAsUp("返回");
        // The float from the dp conversion is cast to int, which drops any fraction; width and
        // height share the value, so thumbnails are square.
        targetWidth = targetHeight = (int) DensityUtils.dipToPx(80);
        ro_id = getIntent().getIntExtra("ro_id", -1);
        mu_id = getIntent().getIntExtra("mu_id", -1);
        goAssistDetailWhenSend = getIntent().getBooleanExtra("goAssistDetailWhenSend",true);
    }

    /**
     * type is the slot number given to picker in onClick. Each pick hides that slot's placeholder
     * icon and shows the next slot's frame, so slot 2 appears only after slot 1 is filled and slot
     * 3 only after slot 2. Type values other than 1, 2 and 3 are ignored.
     */
    @Override
    protected void onPickerComplete(int type, String filePath) {
        switch (type) {
            case 1:
                ivAssistSend1Icon.setVisibility(View.GONE);
                flAssistSend2.setVisibility(View.VISIBLE);
                ImageHelper.load(ivAssistSend1, filePath, targetWidth, targetHeight);
                mImage1Path = filePath;
                break;
            case 2:
                ivAssistSend2Icon.setVisibility(View.GONE);
                flAssistSend3.setVisibility(View.VISIBLE);
                ImageHelper.load(ivAssistSend2, filePath, targetWidth, targetHeight);
                mImage2Path = filePath;
                break;
            case 3:
                ivAssistSend3Icon.setVisibility(View.GONE);
                // There is no fourth slot to reveal, so filling the third hides the prompt
                // instead.
                tvAssistSendPrompt.setVisibility(View.GONE);
                ImageHelper.load(ivAssistSend3, filePath, targetWidth, targetHeight);
                mImage3Path = filePath;
                break;
        }
    }

    /**
     * Taps on the three image views start the picker with their slot number, which returns as type
     * in onPickerComplete. Commit validates the input, uploads the images and then sends the
     * order.
     */
    @OnClick({R.id.iv_assist_send_1, R.id.iv_assist_send_2, R.id.iv_assist_send_3, R.id.btn_assist_send_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_assist_send_1:
                picker(1);
                break;
            case R.id.iv_assist_send_2:
                picker(2);
                break;
            case R.id.iv_assist_send_3:
                picker(3);
                break;
            case R.id.btn_assist_send_commit:
                // The send needs at least one picture; the check passes if any one slot has a
                // path.
                if (TextUtils.isEmpty(mImage1Path) && TextUtils.isEmpty(mImage2Path) && TextUtils.isEmpty(mImage3Path)) {
                    ToastHelper.showToast("请至少上传一张图片~");
                    return;
                }
                // Declared final so the upload callback can still read it once the upload
                // finishes.
                final String desc = etAssistSend.getText().toString();
                if (TextUtils.isEmpty(desc)) {
                    ToastHelper.showToast("请描述具体情况~");
                    return;
                }
                // Only filled slots are added, under the keys image1 to image3, and onSuccess
                // reads the results back by the same keys. With slots 1 and 3 filled, the map
                // holds image1 and image3 only.
                Map<String,String> imagesMap = new HashMap<>();
                if(!TextUtils.isEmpty(mImage1Path)){
                    imagesMap.put("image1",mImage1Path);
                }
                if(!TextUtils.isEmpty(mImage2Path)){
                    imagesMap.put("image2",mImage2Path);
                }
                if(!TextUtils.isEmpty(mImage3Path)){
                    imagesMap.put("image3",mImage3Path);
                }
                // The progress shown here is hidden on the failure path.
                showProgress();
                if (mUploader == null) {
                    mUploader = new ImageUploader(this);
                }
                mUploader.upload(imagesMap, new UploadImageListener() {
                    @Override
                    public void onSuccess(Map<String, String> results) {
                        super.onSuccess(results);
                        // 拼接成 JSON 数组形式的图片地址列表
                        StringBuilder appendJsonImagesBuilder = new StringBuilder();
                        // Each returned address is wrapped in quotes and followed by a comma, in
                        // slot order. For image1 "a" and image3 "b" this builds ["a","b", before
                        // the next step.
                        appendJsonImagesBuilder.append("[");
                        if(results.containsKey("image1")){
                            appendJsonImagesBuilder.append("\"").append(results.get("image1")).append("\",");
                        }
                        if(results.containsKey("image2")){
                            appendJsonImagesBuilder.append("\"").append(results.get("image2")).append("\",");
                        }
                        if(results.containsKey("image3")){
                            appendJsonImagesBuilder.append("\"").append(results.get("image3")).append("\",");
                        }
                        // Removes the trailing comma and closes the array, turning ["a","b", into
                        // ["a","b"].
                        appendJsonImagesBuilder.deleteCharAt(appendJsonImagesBuilder.length()-1).append("]");
                        final String appendJsonImages = appendJsonImagesBuilder.toString();
                        Subscription subscription = RestClient.create(OrderApi.class)
                                .sendAssistOrder(ro_id, mu_id, desc, appendJsonImages)
                                .compose(SchedulersCompat.<BaseEntity>applySilentAsySchedulers())
                                .subscribe(new ObjectSubscriber<BaseEntity>(AssistSendActivity.this) {
                                    @Override
                                    protected void onSuccess(BaseEntity baseEntity) {
                                        ToastHelper.showToast("发送成功!");
                                        // The detail screen opens in the TAKER role because this
                                        // side sent the order.
                                        if(goAssistDetailWhenSend){
                                            AssistDetailActivity.startForResult(AssistSendActivity.this,ro_id,AssistRole.TAKER,REQUEST_CODE_ASSIST_DETAIL);
                                        }
                                        // The result is set before finish so the caller's
                                        // onActivityResult sees RESULT_OK.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                        // The subscription is handed to performRxRequest from the base class
                        // instead of being kept here.
                        performRxRequest(subscription);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Posted to the main thread so hiding the progress and the message work
                        // whichever thread reports the failure. The picked pictures stay in place
                        // for another try.
                        AssistSendActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                ToastHelper.showToast(message);
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Releases the uploader only if a commit created one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUploader != null) {
            mUploader.destroy();
        }
    }
}
