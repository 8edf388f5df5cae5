/*
 * Lets a user attach three construction-stage photos (base, structure and waterproof) to one order
 * item, then submit them with a remark and the device location. The caller passes the item and an
 * order type. For each slot, bind uses the item's server URL if it has one, else a path cached in
 * a local database keyed by ro_id, rsf_id and slot, else a placeholder icon. Picked images go into
 * the mPath fields, and back navigation writes those fields to the cache. Saving runs validation,
 * a location permission request, a location lookup, an upload of local paths and then the server
 * call, which clears the cache and returns the updated item as the result.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.common.OrderType;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.ConstructPictureDBEntity;
import com.ralvabex.louleme.entity.ConstructPictureEntity;
import com.ralvabex.louleme.ui.image.ImagePickerActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.database.DBHelper;
import com.ralvabex.louleme.utils.fresco.ImageHelper;
import com.ralvabex.louleme.utils.image.ImageUploader;
import com.ralvabex.louleme.utils.image.UploadImageListener;
import com.ralvabex.louleme.view.AlertDialog;
import com.cyvario.library.framework.permission.PermissionDenied;
import com.cyvario.library.framework.permission.PermissionGranted;
import com.cyvario.library.framework.permission.PermissionsHelper;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.sdk.location.BDLocationSDK;
import com.cyvario.library.sdk.location.BDLocationSDKListener;
import com.cyvario.library.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstructPictureAddActivity extends ImagePickerActivity {

    /**
     * Slot keys stored in the imgPosition column of cache rows. bind, onBackPressed and save all
     * build their WHERE clauses from these, so renaming one leaves rows written under the old
     * value unmatched.
     */
    private static final String IMG_BASE = "IMG_BASE";
    private static final String IMG_STRUCTURE = "IMG_STRUCTURE";
    private static final String IMG_WATERPROOF = "IMG_WATERPROOF";

    /**
     * Limits createDBEntity's position argument to the three slot keys at lint time. SOURCE
     * retention means nothing is checked at run time.
     */
    @StringDef({IMG_BASE, IMG_STRUCTURE, IMG_WATERPROOF})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ImageType {
    }

    @BindView(R.id.tv_construct_picture_add_title)
    TextView tvConstructPictureAddTitle;
    @BindView(R.id.iv_construct_picture_add_base)
    SimpleDraweeView ivConstructPictureAddBase;
    @BindView(R.id.iv_construct_picture_add_structure)
    SimpleDraweeView ivConstructPictureAddStructure;
    @BindView(R.id.iv_construct_picture_add_water)
    SimpleDraweeView ivConstructPictureAddWater;
    @BindView(R.id.et_construct_picture_add)
    EditText etConstructPictureAdd;
    @BindView(R.id.btn_construct_picture_save)
    Button btnConstructPictureSave;
    @BindView(R.id.iv_construct_picture_add_base_icon)
    ImageView ivConstructPictureAddBaseIcon;
    @BindView(R.id.iv_construct_picture_add_structure_icon)
    ImageView ivConstructPictureAddStructureIcon;
    @BindView(R.id.iv_construct_picture_add_water_icon)
    ImageView ivConstructPictureAddWaterIcon;
    @BindView(R.id.ll_construct_picture_add)
    LinearLayout llConstructPictureAdd;
    @BindView(R.id.tv_construct_picture_remark)
    TextView tvConstructPictureRemark;

    /**
     * The item being edited, read from the intent. It holds the ids, the server image URLs and the
     * remark; it is updated in place and sent back as the result.
     */
    private ConstructPictureEntity.ConstructPictureItemEntity entity;

    /**
     * Compared against OrderType.PERSON to choose the save rule: PERSON orders need all three
     * images, while other types accept a remark in place of missing images.
     */
    private int mOrderType;//维修类型
    /**
     * Local file paths, one per slot, set either from the cache in bind or by onPickerComplete.
     * Null or empty means there is no local image, and the item's server URL, if any, stands for
     * that slot.
     */
    private String mPathBase;
    private String mPathStructure;
    private String mPathWaterProof;

    /**
     * Target size in pixels for thumbnail loads: 80dp converted once at construction.
     */
    private int widthHeight;
    /**
     * Created on the first upload and reused for later saves; destroyed in onDestroy.
     */
    private ImageUploader mUploader;

    public ConstructPictureAddActivity() {
        widthHeight = (int) DensityUtils.dipToPx(80);
    }

    /**
     * Puts the item under INTENT_EXTRA_DATA and the order type under INTENT_EXTRA_TYPE. onCreate
     * reads the item back with getSerializableExtra. On success, the updated item returns under
     * the same key with RESULT_OK.
     */
    public static void startForResult(Activity activity, ConstructPictureEntity.ConstructPictureItemEntity entity, int orderType, int requestCode){
        Intent intent = new Intent(activity, ConstructPictureAddActivity.class);
        intent.putExtra("INTENT_EXTRA_DATA", entity);
        intent.putExtra("INTENT_EXTRA_TYPE", orderType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construct_picture_add);
        setDisplayHomeAsUp("返回");

        entity = (ConstructPictureEntity.ConstructPictureItemEntity)
                getIntent().getSerializableExtra("INTENT_EXTRA_DATA");
        setTitle("添加图片");
        // Supplement items get a different title. A null item keeps the default title here, but
        // bind reads the item without a null check, so callers need to pass one.
        if(entity != null && entity.isSupplement()){
            setTitle("增补图片");
        }
        // When the extra is missing, the type falls back to PERSON, which has the stricter save
        // rule.
        mOrderType = getIntent().getIntExtra("INTENT_EXTRA_TYPE", OrderType.PERSON.getValue());

        bind();
    }

    /**
     * Hides all three placeholder icons first. Each slot then re-shows its icon only when it has
     * neither a server URL nor a cached local path.
     */
    private void bind(){
        ivConstructPictureAddBaseIcon.setVisibility(View.GONE);
        ivConstructPictureAddStructureIcon.setVisibility(View.GONE);
        ivConstructPictureAddWaterIcon.setVisibility(View.GONE);

        // A server URL takes priority over the cache. When one is present, mPathBase stays unset,
        // so this slot is neither uploaded again nor cached again on back.
        if(!TextUtils.isEmpty(entity.getImg_base())){
            ImageHelper.load(ivConstructPictureAddBase, entity.getImg_base(), widthHeight, widthHeight);
        }else{
            //查找缓存
            int ro_id =entity.getRo_id();
            int rsf_id = entity.getRsf_id();
            // Looks up a cached local path for this item and slot, and only the first matching row
            // is used. Example: ro_id 12 and rsf_id 3 give ro_id = '12' AND rsf_id = '3' AND
            // imgPosition = 'IMG_BASE'.
            List<ConstructPictureDBEntity> list =
                    DBHelper.queryByWhere(ConstructPictureDBEntity.class, "ro_id = '"+ro_id+"' AND rsf_id = '"+rsf_id+"' AND imgPosition = '"+IMG_BASE+"'", null);
            if(list != null && list.size() > 0){
                mPathBase = list.get(0).getImagePath();

                ImageHelper.load(ivConstructPictureAddBase, mPathBase, widthHeight, widthHeight);
            }else{
                ivConstructPictureAddBaseIcon.setVisibility(View.VISIBLE);
            }
        }
        // Same order as the base slot (server URL, then cache, then placeholder) for the structure
        // image.
        if(!TextUtils.isEmpty(entity.getImg_structure())){
            ImageHelper.load(ivConstructPictureAddStructure, entity.getImg_structure(), widthHeight, widthHeight);
        }else{
            //查找缓存
            int ro_id =entity.getRo_id();
            int rsf_id = entity.getRsf_id();
            List<ConstructPictureDBEntity> list =
                    DBHelper.queryByWhere(ConstructPictureDBEntity.class, "ro_id = '"+ro_id+"' AND rsf_id = '"+rsf_id+"' AND imgPosition = '"+IMG_STRUCTURE+"'", null);
            if(list != null && list.size() > 0){
                mPathStructure = list.get(0).getImagePath();
                ImageHelper.load(ivConstructPictureAddStructure, mPathStructure, widthHeight, widthHeight);
            }else{
                ivConstructPictureAddStructureIcon.setVisibility(View.VISIBLE);
            }
        }
        // Same order as the base slot (server URL, then cache, then placeholder) for the
        // waterproof image.
        if(!TextUtils.isEmpty(entity.getImg_waterproof())){
            ImageHelper.load(ivConstructPictureAddWater, entity.getImg_waterproof(), widthHeight, widthHeight);
        }else{
            //查找缓存
            int ro_id =entity.getRo_id();
            int rsf_id = entity.getRsf_id();
            List<ConstructPictureDBEntity> list =
                    DBHelper.queryByWhere(ConstructPictureDBEntity.class, "ro_id = '"+ro_id+"' AND rsf_id = '"+rsf_id+"' AND imgPosition = '"+IMG_WATERPROOF+"'", null);
            if(list != null && list.size() > 0){
                mPathWaterProof = list.get(0).getImagePath();
                ImageHelper.load(ivConstructPictureAddWater, mPathWaterProof, widthHeight, widthHeight);
            }else{
                ivConstructPictureAddWaterIcon.setVisibility(View.VISIBLE);
            }
        }

        // Prefills the remark field from the item, so an earlier remark is kept when it is sent
        // again.
        etConstructPictureAdd.setText(entity.getRemark());
    }

    /**
     * 创建数据库缓存实体类
     */
    private ConstructPictureDBEntity createDBEntity(@ImageType String position, String imagePath){
        // Builds a cache row tied to the current item's ids. The local variable shadows the field,
        // so this.entity refers to the edited item.
        ConstructPictureDBEntity entity = new ConstructPictureDBEntity();
        entity.setRo_id(this.entity.getRo_id());
        entity.setRsf_id(this.entity.getRsf_id());
        entity.setImgPosition(position);
        entity.setImagePath(imagePath);
        return entity;
    }

    /**
     * Writes each non-empty local path before leaving, matched on the same three columns that bind
     * queries, so a reopened screen can restore images picked but not yet sent. Slots backed only
     * by a server URL are skipped because their mPath field is empty.
     */
    @Override
    public void onBackPressed() {
        //如果有添加图片，缓存到数据库本地
        if(!TextUtils.isEmpty(mPathBase)){
            ConstructPictureDBEntity dbEntity = createDBEntity(IMG_BASE, mPathBase);
            DBHelper.insertOrUpdateByWhere("ro_id = '"+dbEntity.getRo_id()+"' AND rsf_id = '"+dbEntity.getRsf_id()+"' AND imgPosition = '"+IMG_BASE+"'", null, dbEntity);
        }
        if(!TextUtils.isEmpty(mPathStructure)){
            ConstructPictureDBEntity dbEntity2 = createDBEntity(IMG_STRUCTURE, mPathStructure);
            DBHelper.insertOrUpdateByWhere("ro_id = '"+dbEntity2.getRo_id()+"' AND rsf_id = '"+dbEntity2.getRsf_id()+"' AND imgPosition = '"+IMG_STRUCTURE+"'", null, dbEntity2);
        }
        if(!TextUtils.isEmpty(mPathWaterProof)){
            ConstructPictureDBEntity dbEntity3 = createDBEntity(IMG_WATERPROOF, mPathWaterProof);
            DBHelper.insertOrUpdateByWhere("ro_id = '"+dbEntity3.getRo_id()+"' AND rsf_id = '"+dbEntity3.getRsf_id()+"' AND imgPosition = '"+IMG_WATERPROOF+"'", null, dbEntity3);
        }
        super.onBackPressed();
    }

    @OnClick({R.id.iv_construct_picture_add_base, R.id.iv_construct_picture_add_structure, R.id.iv_construct_picture_add_water,
            R.id.btn_construct_picture_save})
    public void onClick(View view) {
        // Slot clicks open the picker with a position number that onPickerComplete maps back: 1 is
        // base, 2 is structure and 3 is waterproof.
        switch (view.getId()) {
            case R.id.iv_construct_picture_add_base:
                picker(1);
                break;
            case R.id.iv_construct_picture_add_structure:
                // The structure image can be picked only after a base image exists, either as a
                // local path or as a server URL.
                if(!TextUtils.isEmpty(mPathBase) || !TextUtils.isEmpty(entity.getImg_base())){
                    picker(2);
                    return;
                }
                ToastHelper.showToast("请先上传基层处理图片~");
                break;
            case R.id.iv_construct_picture_add_water:
                // The waterproof image needs base and then structure, and the toast names the
                // first one missing. Example: with base present and structure absent, the
                // structure-first message is shown.
                if(!TextUtils.isEmpty(mPathBase) || !TextUtils.isEmpty(entity.getImg_base())){
                    if(!TextUtils.isEmpty(mPathStructure) || !TextUtils.isEmpty(entity.getImg_structure())){
                        picker(3);
                        return;
                    }else {
                        ToastHelper.showToast("请先上传结构修补图片~");
                    }
                }else {
                    ToastHelper.showToast("请先上传基层处理图片~");
                }
                break;
            case R.id.btn_construct_picture_save://判断是否图片都上传了
                // PERSON orders need all three slots filled, each by a local path or a server URL.
                // Example: with base and structure present and waterproof missing, the
                // three-images toast is shown.
                if(mOrderType == OrderType.PERSON.getValue()){
                    if((TextUtils.isEmpty(mPathBase) && TextUtils.isEmpty(entity.getImg_base()))
                            || (TextUtils.isEmpty(mPathWaterProof) && TextUtils.isEmpty(entity.getImg_waterproof()))
                            || (TextUtils.isEmpty(mPathStructure) && TextUtils.isEmpty(entity.getImg_structure()))){
                        ToastHelper.showToast("请上传三张图片");
                        return;
                    }
                }else {
                    // Other order types may skip images only if a remark is entered. With all
                    // three slots filled, the remark may be empty.
                    if(((TextUtils.isEmpty(mPathBase) && TextUtils.isEmpty(entity.getImg_base())) //基层处理图片没有上传
                            || (TextUtils.isEmpty(mPathWaterProof) && TextUtils.isEmpty(entity.getImg_waterproof())) //防水工程图片没有上传
                            || (TextUtils.isEmpty(mPathStructure) && TextUtils.isEmpty(entity.getImg_structure()))) //结构修补图片没有上传
                            && TextUtils.isEmpty(etConstructPictureAdd.getText())){
                        ToastHelper.showToast("请填写不上传图片的原因");
                        return;
                    }
                }

                // Saving continues only through the permission callbacks. If granted, the device
                // is located and then the upload runs. If denied, the progress is hidden and the
                // user is sent to settings.
                showProgress();
                //开始定位
                PermissionsHelper.askPermissions(this,
                        new int[]{R.string.location_permission_request},
                        1, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
        }
    }

    /**
     * Reached only through PermissionsHelper dispatch for request code 1, which matches the
     * askPermissions call in onClick. The fix's latitude and longitude go straight to upload while
     * the progress shown in onClick stays up.
     */
    @PermissionGranted(requestCode = 1, permission = Manifest.permission.ACCESS_FINE_LOCATION)
    private void location(){
        BDLocationSDK.getInstance(this).start(new BDLocationSDKListener(this){
            @Override
            protected void onLocation(BDLocation location) {
                double lat = location.getLatitude();//定位成功纬度
                double lng = location.getLongitude();//定位成功经度
                upload(lat, lng);
            }
        });
    }

    @PermissionDenied(requestCode = 1, permission = Manifest.permission.ACCESS_FINE_LOCATION)
    private void locationDenied(){
        hideProgress();
        PermissionsHelper.openSettingPermission(this, R.string.location_permission_request);
    }

    /**
     * Hands the result to PermissionsHelper, which calls location or locationDenied through their
     * annotations. Without this forwarding, saving never proceeds past the permission dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Stops the location listener and releases the uploader if one was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BDLocationSDK.getInstance(this).unregisterListener();
        if(mUploader != null){
            mUploader.destroy();
        }
    }

    /**
     * Stores the remark on the item and uploads only the slots that have a local path. It then
     * copies the returned URLs onto the item and calls save. With no local paths, it saves
     * straight away using the item's existing URLs.
     */
    private void upload(final double lat, final double lng){
        final String remark = etConstructPictureAdd.getText().toString();
        entity.setRemark(remark);

        //upload
        Map<String, String> paths = new HashMap<>();
        if(!TextUtils.isEmpty(mPathBase)){
            paths.put("base", mPathBase);
        }
        if(!TextUtils.isEmpty(mPathStructure)){
            paths.put("structure", mPathStructure);
        }
        if(!TextUtils.isEmpty(mPathWaterProof)){
            paths.put("water", mPathWaterProof);
        }

        if(paths.size() > 0){
            showProgress();

            if(mUploader == null){
                mUploader = new ImageUploader(this);
            }
            mUploader.upload(paths, new UploadImageListener() {
                @Override
                public void onSuccess(Map<String, String> results) {
                    super.onSuccess(results);
                    String base = results.get("base");
                    String structure = results.get("structure");
                    String water = results.get("water");

                    // A missing or empty result leaves the existing server URL on the item.
                    if(!TextUtils.isEmpty(base)){
                        entity.setImg_base(base);
                    }
                    if(!TextUtils.isEmpty(structure)){
                        entity.setImg_structure(structure);
                    }
                    if(!TextUtils.isEmpty(water)){
                        entity.setImg_waterproof(water);
                    }

                    save(remark, lat, lng);
                }

                @Override
                public void onFailure(String error) {
                    // Posted to the main thread because the progress view and the toast have to be
                    // touched there; the code does not assume which thread calls onFailure.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            ToastHelper.showToast(error);
                        }
                    });
                }
            });
        }else {
            save(remark, lat,lng);
        }
    }

    /**
     * Sends the ids, the three URLs (empty for skipped slots), the remark and the location through
     * performRxRequest, using the schedulers from SchedulersCompat.
     */
    private void save(String remark, double lat, double lng){
        performRxRequest(RestClient.create(OrderApi.class)
                .saveRepairImg(entity.getRi_id(), entity.getRo_id(), entity.getRsf_id(),
                        entity.getImg_base(), entity.getImg_structure(), entity.getImg_waterproof(), remark, lat, lng)
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<BaseEntity>(this){

                    @Override
                    protected void onSuccess(BaseEntity vo) {
                        // Once the server accepts, deletes this item's three cache rows so later
                        // visits do not restore stale local paths, then returns the updated item
                        // to the caller.
                        int ro_id =entity.getRo_id();
                        int rsf_id = entity.getRsf_id();
                        DBHelper.deleteByWhere(ConstructPictureDBEntity.class, "ro_id = '"+ro_id+"' AND rsf_id = '"+rsf_id+"' AND imgPosition = '"+IMG_BASE+"'", null);
                        DBHelper.deleteByWhere(ConstructPictureDBEntity.class, "ro_id = '"+ro_id+"' AND rsf_id = '"+rsf_id+"' AND imgPosition = '"+IMG_STRUCTURE+"'", null);
                        DBHelper.deleteByWhere(ConstructPictureDBEntity.class, "ro_id = '"+ro_id+"' AND rsf_id = '"+rsf_id+"' AND imgPosition = '"+IMG_WATERPROOF+"'", null);

                        Intent intent = new Intent();
                        intent.putExtra("INTENT_EXTRA_DATA", entity);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                }));
    }

    /**
     * The position matches the picker(n) calls in onClick. Each case hides the slot's placeholder,
     * shows the picked image and records its path for upload and for caching on back.
     */
    @Override
    protected void onPickerComplete(int position, String imagePath) {
        switch (position){
            case 1:
                showCacheDialog("您添加的基层处理图片已保存在本地!");
                ivConstructPictureAddBaseIcon.setVisibility(View.GONE);
                ImageHelper.load(ivConstructPictureAddBase, imagePath, widthHeight, widthHeight);
                mPathBase = imagePath;
                break;
            case 2:
                showCacheDialog("您添加的结构修补图片已保存在本地!");
                ivConstructPictureAddStructureIcon.setVisibility(View.GONE);
                ImageHelper.load(ivConstructPictureAddStructure, imagePath, widthHeight, widthHeight);
                mPathStructure = imagePath;
                break;
            case 3:
                showCacheDialog("您添加的防水施工图片已保存在本地!");

                ivConstructPictureAddWaterIcon.setVisibility(View.GONE);
                ImageHelper.load(ivConstructPictureAddWater, imagePath, widthHeight, widthHeight);
                mPathWaterProof = imagePath;
                break;
        }
    }

    /**
     * A notice with one positive button and no click action of its own.
     */
    private void showCacheDialog(String message){
        AlertDialog dialog = new AlertDialog(this);
        dialog.setMessage(message);
        dialog.setPositiveButton("好的", null);
        dialog.show();
    }

    /**
     * Returns true to the ImagePickerActivity hook; what that flag changes is decided in that
     * class.
     */
    @Override
    protected boolean getOnlyTakeType() {
        return true;
    }
}
