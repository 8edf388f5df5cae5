/*
 * Runs a company verification form: a responsible person's name, an ID photo, a business licence
 * photo and a list of work types with counts. onCreate wires the name watcher and list adapter,
 * then starts the load that fetches the choices for the work-type dialog. Picks from that dialog
 * fill the on-screen list, where each row can be counted, deleted, or renamed if it is the "other"
 * entry. Commit validates the inputs, uploads both images, then sends their URLs with the JSON of
 * the checked types. On success it marks the auth status committed and opens the result page.
 */
package com.ralvabex.louleme.ui.welcome;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.common.AuthStatus;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.BaseCraftItemEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.CraftEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.image.ImageActivity;
import com.ralvabex.louleme.ui.image.ImagePickerActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.image.ImageUploader;
import com.ralvabex.louleme.utils.image.UploadImageListener;
import com.ralvabex.louleme.view.AddNumberView;
import com.ralvabex.louleme.view.AlertDialog;
import com.ralvabex.louleme.view.BaseAdapter;
import com.ralvabex.louleme.view.BaseViewHolder;
import com.ralvabex.louleme.view.FullHeightListView;
import com.ralvabex.louleme.view.InputDialog;
import com.cyvario.library.helper.JsonHelper;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.BitmapUtils;
import com.cyvario.library.utils.KeyboardUtils;
import com.cyvario.library.utils.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class AuthCompanyActivity extends ImagePickerActivity {

    /**
     * Request codes are passed to picker and come back to onPickerComplete, where they decide
     * whether the image fills the ID slot or the licence slot.
     */
    private static final int REQUEST_CODE_ID = 0;
    private static final int REQUEST_CODE_BUSINESS_LICENSE = 1;
    /**
     * Placeholder name of the appended "other" entry; getCheck treats a name still equal to it,
     * ignoring case, as not filled in.
     */
    private static final String OTHER_TYPE_NAME = "其他类型";

    public static void start(Context context) {
        Intent starter = new Intent(context, AuthCompanyActivity.class);
        context.startActivity(starter);
    }

    @BindView(R.id.et_auth_company_name)
    EditText etAuthCompanyName;
    @BindView(R.id.ibtn_auth_company_take_picture_person)
    ImageButton ibtnAuthCompanyTakePicturePerson;
    @BindView(R.id.ibtn_auth_company_take_picture_company)
    ImageButton ibtnAuthCompanyTakePictureCompany;
    @BindView(R.id.ll_auth_company_add)
    FullHeightListView lvAuthCompanyAdd;
    @BindView(R.id.btn_auth_company_commit)
    Button btnAuthCompanyCommit;

    /**
     * Decoded previews shown on the two image buttons; each is released before it is replaced, and
     * again in onDestroy.
     */
    private Bitmap mBmpId;
    private Bitmap mBmpLicense;
    /**
     * Local paths of the picked images; checkStatus and commit test whether they are set, and they
     * become the values handed to the uploader.
     */
    private String mIdPath;
    private String mLicensePath;
    private AuthCompanyAdapter mAdapter;
    private CraftAdapter mDialogAdapter;
    /**
     * List from the identity-info request plus the appended "other" entry; the dialog adapter is
     * built over this list, so check marks persist between openings of the dialog.
     */
    private List<CraftEntity.CraftItemEntity> mOtherEntities;
    /**
     * Created on the first commit and reused by later ones.
     */
    private ImageUploader mUploader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_company);
        setTitle("企业认证");
        setDisplayHomeAsUp();
        // Keeps the commit button's enabled state in step with the name field.
        etAuthCompanyName.addTextChangedListener(watcher);
        mAdapter = new AuthCompanyAdapter(this);
        lvAuthCompanyAdd.setAdapter(mAdapter);
        performLoad();
    }

    @Override
    protected Subscription load() {
        super.load();
        return RestClient.create(UserApi.class)
                .getIdentityInfo()
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<CraftEntity>(this) {
                    @Override
                    protected void onSuccess(CraftEntity response) {
                        if (response != null) {
                            mOtherEntities = response.getTarento();
                            // A local entry with type 2 and the placeholder name is appended so
                            // the user can declare a type that is not in the server list.
                            CraftEntity.CraftItemEntity itemEntity = new CraftEntity.CraftItemEntity();
                            itemEntity.setType(2);
                            itemEntity.setName(OTHER_TYPE_NAME);
                            mOtherEntities.add(itemEntity);
                            // Only the first successful load builds the dialog adapter; later
                            // loads leave the existing adapter in place.
                            if (mDialogAdapter == null)
                                mDialogAdapter = new CraftAdapter(AuthCompanyActivity.this, mOtherEntities);
                        }
                    }
                });
    }

    @OnClick({R.id.btn_auth_company_add, R.id.btn_auth_company_commit, R.id.ibtn_auth_company_take_picture_person, R.id.tv_auth_company_view_person, R.id.ibtn_auth_company_take_picture_company, R.id.tv_auth_company_view_company})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_auth_company_add:
                showChoiceDialog();
                break;
            case R.id.btn_auth_company_commit:
                // checkStatus enables the button, but every input is checked again here; each
                // failure shows a toast and stops the commit.
                final String name = etAuthCompanyName.getText().toString();
                //姓名
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.showToast("请填写负责人姓名");
                    return;
                }
                //身份证照片
                if (TextUtils.isEmpty(mIdPath)) {
                    ToastHelper.showToast("请选择负责人身份证");
                    return;
                }
                //营业执照
                if (TextUtils.isEmpty(mLicensePath)) {
                    ToastHelper.showToast("请选择公司营业执照");
                    return;
                }
                //施工类型
                List<BaseCraftItemEntity> lstCrafts = mAdapter.getCheck();
                if (lstCrafts == null) {
                    return;
                }
                final String json = JsonHelper.toJson(lstCrafts);
                Logger.e("json", json);
                HashMap<String, String> params = new HashMap<>();
                // The same "id" and "license" keys are read back from the upload result as the
                // uploaded image URLs.
                params.put("id", mIdPath);
                params.put("license", mLicensePath);
                // On upload failure, onFailure hides this progress again.
                showProgress();
                if (mUploader == null)
                    mUploader = new ImageUploader(this);
                mUploader.upload(params, new UploadImageListener() {
                    @Override
                    public void onSuccess(Map<String, String> params) {
                        super.onSuccess(params);
                        String idUrl = params.get("id");
                        String licenseUrl = params.get("license");
                        // The name and JSON captured before the upload are sent together with the
                        // two returned URLs and the current user id.
                        Subscription subscription = RestClient.create(UserApi.class)
                                .upUserAuth(json
                                        , null
                                        , idUrl
                                        , licenseUrl
                                        , name
                                        , 1
                                        , UserKeeper.getInstance().getMUId())
                                .compose(SchedulersCompat.applyAsySchedulers(AuthCompanyActivity.this))
                                .subscribe(new ObjectSubscriber<BaseEntity>(AuthCompanyActivity.this) {

                                    @Override
                                    protected void onSuccess(BaseEntity response) {
                                        // Records the committed status before opening the result
                                        // page and closing this form.
                                        UserKeeper.getInstance().setAuthStatus(AuthStatus.COMMIT.getValue());
                                        AuthingActivity.start(AuthCompanyActivity.this, AuthingActivity.AuthingPageType.COMMIT_SUCCESS);
                                        finish();
                                    }
                                });
                        performRxRequest(subscription);
                    }

                    @Override
                    public void onFailure(String info) {
                        // hideProgress goes through runOnUiThread so it runs on the main thread,
                        // whichever thread reports the failure.
                        AuthCompanyActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                            }
                        });
                    }
                });
                break;
            case R.id.ibtn_auth_company_take_picture_person:
                picker(REQUEST_CODE_ID);
                break;
            case R.id.ibtn_auth_company_take_picture_company:
                picker(REQUEST_CODE_BUSINESS_LICENSE);
                break;
            case R.id.tv_auth_company_view_person:
                // Opens a sample image whose address is read from the application's loaded config.
                ImageActivity.start(this, LoulemeApplication.getInstance().getAppConfig().getTpl_img().getEnt_idcard());
                break;
            case R.id.tv_auth_company_view_company:
                ImageActivity.start(this, LoulemeApplication.getInstance().getAppConfig().getTpl_img().getEnt_license());
                break;
        }
    }

    private void showChoiceDialog() {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setTitle("请添加施工类型");
        // mDialogAdapter is still null if the list request has not succeeded, and is passed as
        // null in that case.
        dialog.setAdapter(mDialogAdapter);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                List<CraftEntity.CraftItemEntity> lstEntities = mDialogAdapter == null ? null : mDialogAdapter.getChecked();
                // Null when the list has not loaded or the dialog list is null or empty. If nothing
                // is checked, an empty list is still passed on.
                if (lstEntities != null) {
                    mAdapter.setData(lstEntities);
                }
            }
        });
        dialog.setNegativeButton("取消", null);
        dialog.show();
    }

    @Override
    protected void onPickerComplete(int requestCode, String path) {
        // Decodes a preview at the requested size of 100 by 100. If decoding gives null, neither
        // the path nor the preview changes, so validation still treats the slot as empty.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(path, 100, 100);
        if (bitmap == null)
            return;
        switch (requestCode) {
            case REQUEST_CODE_ID:
                // The old preview is released before the new one takes its place on the button.
                BitmapUtils.release(mBmpId);
                mBmpId = bitmap;
                mIdPath = path;
                ibtnAuthCompanyTakePicturePerson.setImageBitmap(mBmpId);
                break;
            case REQUEST_CODE_BUSINESS_LICENSE:
                BitmapUtils.release(mBmpLicense);
                mBmpLicense = bitmap;
                mLicensePath = path;
                ibtnAuthCompanyTakePictureCompany.setImageBitmap(mBmpLicense);
                break;
        }
        // Runs again because a newly filled path may complete the form.
        checkStatus();
    }

    /****************************************************************************
     * 释放资源，回收生命周期
     ****************************************************************************/
    @Override
    public void onDestroy() {
        // Both previews are released, and the uploader is torn down only if a commit ever created
        // it.
        super.onDestroy();
        BitmapUtils.release(mBmpId);
        BitmapUtils.release(mBmpLicense);
        if (mUploader != null)
            mUploader.destroy();
    }

    /****************************************************************************
     * 功能方法
     ****************************************************************************/
    private void checkStatus() {
        // Enables commit only when the name is non-empty and both image paths are set; the
        // work-type list is validated only when commit is pressed.
        if (!TextUtils.isEmpty(etAuthCompanyName.getText()) &&
                !TextUtils.isEmpty(mIdPath) &&
                !TextUtils.isEmpty(mLicensePath)) {
            btnAuthCompanyCommit.setEnabled(true);
        } else {
            btnAuthCompanyCommit.setEnabled(false);
        }
    }


    /**
     * Only afterTextChanged does any work: it re-runs checkStatus after every edit of the name.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkStatus();
        }
    };

    /**************************************************************************
     * 内部适配器
     **************************************************************************/

    private static final class AuthCompanyAdapter extends BaseAdapter<CraftEntity.CraftItemEntity, ViewHolder> {

        public AuthCompanyAdapter(@NonNull Context context) {
            super(context);
        }

        /**
         * Returns the checked rows for the JSON. It returns null after a toast when the list is
         * empty, when any "other" row still has an empty or placeholder name, or when no row is
         * checked. The "other" test runs on every row, checked or not, and stops at the first
         * offender. Example: row A checked plus an "other" row still named as the placeholder
         * gives null; once that row is renamed and both are checked, both are returned.
         */
        List<BaseCraftItemEntity> getCheck() {
            List<CraftEntity.CraftItemEntity> lstEntities = getDataList();
            if (lstEntities == null || lstEntities.size() == 0) {
                ToastHelper.showToast("请选择施工类型");
                return null;
            }
            List<BaseCraftItemEntity> list = new ArrayList<>();
            for (CraftEntity.CraftItemEntity entity : lstEntities) {
                if (entity.isOtherType() && (TextUtils.isEmpty(entity.getName()) || OTHER_TYPE_NAME.equalsIgnoreCase(entity.getName()))) {
                    ToastHelper.showToast("您选择了其他类型，请填写其他类型的名称~");
                    return null;
                }
                if (entity.isChecked())
                    list.add(entity);
            }
            if (list.size() == 0) {
                ToastHelper.showToast("请选择施工类型");
                return null;
            }
            return list;
        }

        @Override
        protected int getLayoutResourceId() {
            return R.layout.item_auth_company;
        }

        @Override
        protected ViewHolder createViewHolder(View root) {
            return new ViewHolder(root);
        }

        @Override
        protected void bind(final ViewHolder holder, int position) {
            final CraftEntity.CraftItemEntity data = getItem(position);
            // The listener is removed before the number is set, so the previous row's listener,
            // which holds that row's entity, is not attached while this row's value is written.
            holder.anvItemAuthCompany.setOnNumberChangeListener(null);
            holder.anvItemAuthCompany.setIntMode(true);
            // Without this, a reused row view keeps the count of the row it showed before.
            holder.anvItemAuthCompany.setNumber(data.getNum());
            // The "other" row shows its current name as a hint with empty text and opens an input
            // dialog on tap. Ordinary rows show the name as text and drop any click listener left
            // over from a reused view.
            if (data.isOtherType()) {
                holder.tvItemAuthCompanyType.setClickable(true);
                holder.tvItemAuthCompanyType.setHint(data.getName());
                holder.tvItemAuthCompanyType.setText("");
                holder.tvItemAuthCompanyType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final InputDialog dialog = new InputDialog(getContext());
                        dialog.setTitle("填写类型");
                        dialog.setGreenButtonListener("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                String input = dialog.getInput();
                                holder.tvItemAuthCompanyType.setText(input);
                                // The typed name is stored on the entity; getCheck later compares
                                // it with the placeholder, and it goes into the JSON.
                                data.setName(input);
                                // The keyboard is hidden 100 ms later rather than at once inside
                                // the button callback.
                                LoulemeApplication.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        KeyboardUtils.hideKeyboard(holder.tvItemAuthCompanyType);
                                    }
                                }, 100);
                            }
                        });
                        dialog.setGrayButtonListener("取消", null);
                        dialog.show();
                    }
                });
            } else {
                holder.tvItemAuthCompanyType.setClickable(false);
                holder.tvItemAuthCompanyType.setHint("");
                holder.tvItemAuthCompanyType.setText(data.getName());
                holder.tvItemAuthCompanyType.setOnClickListener(null);
            }
            holder.anvItemAuthCompany.setOnNumberChangeListener(new AddNumberView.OnNumberChangeListener() {
                @Override
                public void onChanged(float number) {
                    // The float reported by the control is cast to int, which drops any fraction:
                    // 3.0 becomes 3 and 2.7 would become 2.
                    data.setNum((int) number);
                }
            });
            holder.ibtnItemAuthCompanyDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entity captured when this row was bound.
                    removeData(data);
                }
            });
        }
    }

    /**
     * Row holder for the chosen-type list; its generated ViewHolder binding fills its fields.
     */
    static final class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_item_auth_company_type)
        TextView tvItemAuthCompanyType;
        @BindView(R.id.anv_item_auth_company)
        AddNumberView anvItemAuthCompany;
        @BindView(R.id.ibtn_item_auth_company_del)
        ImageButton ibtnItemAuthCompanyDel;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Adapter for the choice dialog: one check-box row per entry, with each check written straight
     * into the entity so getChecked can collect it later.
     */
    private static final class CraftAdapter extends android.widget.BaseAdapter {

        private List<CraftEntity.CraftItemEntity> entities;
        private LayoutInflater mInflater;

        public CraftAdapter(@NonNull Context context, List<CraftEntity.CraftItemEntity> entities) {
            this.mInflater = LayoutInflater.from(context);
            this.entities = entities;
        }

        @Override
        public int getCount() {
            return entities == null ? 0 : entities.size();
        }

        @Override
        public Object getItem(int position) {
            return entities != null ? entities.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id, 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CraftViewHolder holder;
            // Each row view is inflated once, keeps its holder in the view tag, and is reused for
            // later positions.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_craft_choice, parent, false);
                holder = new CraftViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CraftViewHolder) convertView.getTag();
            }
            final CraftEntity.CraftItemEntity data = (CraftEntity.CraftItemEntity) getItem(position);
            // The old listener is cleared first because setChecked fires the listener when the
            // state changes. Without that, this row's state would be written into the entity of
            // the row the view showed before.
            holder.cbItemCraftChoice.setOnCheckedChangeListener(null);
            holder.cbItemCraftChoice.setChecked(data.isChecked());
            holder.cbItemCraftChoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    data.setChecked(isChecked);
                }
            });
            holder.tvItemCraftChoice.setText(data.getName());
            return convertView;
        }

        /**
         * Returns null for a missing or empty list; otherwise it returns the checked entries in
         * list order, which may be none.
         */
        List<CraftEntity.CraftItemEntity> getChecked() {
            if (entities == null || entities.size() == 0) {
                return null;
            }
            List<CraftEntity.CraftItemEntity> list = new ArrayList<>();
            for (CraftEntity.CraftItemEntity entity : entities) {
                if (entity.isChecked())
                    list.add(entity);
            }
            return list;
        }
    }

    /**
     * Row holder for the dialog list, filled by its generated binding.
     */
    static final class CraftViewHolder extends BaseViewHolder {

        @BindView(R.id.cb_item_craft_choice)
        CheckBox cbItemCraftChoice;
        @BindView(R.id.tv_item_craft_choice)
        TextView tvItemCraftChoice;

        public CraftViewHolder(View view) {
            super(view);
        }
    }
}
