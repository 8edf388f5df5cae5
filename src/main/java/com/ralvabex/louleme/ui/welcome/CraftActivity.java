/*
 * Lets the user pick a craft from a server list. With the choice it either starts person
 * authentication or, in re-auth mode, submits a change request with a reason. load() splits the
 * server list into crafts shown directly and crafts of the other type, kept in mOtherCrafts, and
 * appends a synthetic last row named 其他. A tap on a row of the other type opens OtherCraftActivity
 * with mOtherCrafts, and its pick comes back through onActivityResult into the same choose() path
 * as a direct tap. isReAuth is read once from the intent in onCreate and decides which branch
 * choose() takes.
 */
package com.ralvabex.louleme.ui.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.CraftEntity;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.view.BaseAdapter;
import com.ralvabex.louleme.view.BaseViewHolder;
import com.ralvabex.louleme.view.InputDialog;
import com.cyvario.library.helper.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 个人认证第一步：选择身份（工种）。
 * 从认证页进入时选择后进入个人认证；从个人信息页重新认证时，提交修改申请后返回 RESULT_OK。
 */
public class CraftActivity extends BaseActivity {

    /**
     * onActivityResult acts only on results returned under this code.
     */
    private static final int REQUEST_CODE_OTHER_CRAFT = 1;

    @BindView(R.id.lv_craft)
    ListView lvCraft;

    private CraftAdapter mAdapter;
    /**
     * Crafts of the other type, listed on OtherCraftActivity.
     */
    private ArrayList<CraftEntity.CraftItemEntity> mOtherCrafts = new ArrayList<>();
    /**
     * True only when started through startForResult with true; start() sets no extra, so it reads
     * false.
     */
    private boolean isReAuth;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CraftActivity.class));
    }

    /**
     * The caller gets RESULT_OK back only after a change request succeeds in re-auth mode.
     */
    public static void startForResult(Activity activity, boolean isReAuth, int requestCode) {
        Intent intent = new Intent(activity, CraftActivity.class);
        intent.putExtra("INTENT_EXTRA_TYPE", isReAuth);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_craft);
        setTitle("选择身份");
        setDisplayHomeAsUp("返回");
        isReAuth = getIntent().getBooleanExtra("INTENT_EXTRA_TYPE", false);
        mAdapter = new CraftAdapter(this);
        lvCraft.setAdapter(mAdapter);
        lvCraft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CraftEntity.CraftItemEntity item = mAdapter.getItem(position);
                // Rows that report isOtherType open the second list instead of choosing directly;
                // the item picked there returns through onActivityResult.
                if (item.isOtherType()) {
                    OtherCraftActivity.startForResult(CraftActivity.this, REQUEST_CODE_OTHER_CRAFT, mOtherCrafts);
                } else {
                    choose(item.getName());
                }
            }
        });
        performLoad();
    }

    @Override
    protected Subscription load() {
        return RestClient.create(UserApi.class)
                .getIdentityInfo()
                .compose(SchedulersCompat.<CraftEntity>applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<CraftEntity>(this) {
                    @Override
                    protected void onSuccess(CraftEntity response) {
                        removeEmptyView();
                        List<CraftEntity.CraftItemEntity> crafts = new ArrayList<>();
                        // Clearing first keeps a repeated load from piling up duplicate entries.
                        mOtherCrafts.clear();
                        // A null list from the server still leaves the synthetic row. For example,
                        // a list of A (normal), B (other), C (normal) shows A, C and then 其他, and
                        // mOtherCrafts holds B.
                        if (response.getTarento() != null) {
                            for (CraftEntity.CraftItemEntity item : response.getTarento()) {
                                if (item.isOtherType()) {
                                    mOtherCrafts.add(item);
                                } else {
                                    crafts.add(item);
                                }
                            }
                        }
                        // The last row leads to the crafts of the other type.
                        CraftEntity.CraftItemEntity other = new CraftEntity.CraftItemEntity();
                        other.setType(2);
                        other.setName("其他");
                        crafts.add(other);
                        // setData sets the adapter to this list; the synthetic row is always last.
                        mAdapter.setData(crafts);
                    }
                });
    }

    @Override
    public void onLoadFailure(String msg) {
        super.onLoadFailure(msg);
        // Only a failed list load leaves the list empty; a failed submit keeps the list.
        if (mAdapter.getCount() == 0) {
            showEmptyView();
        }
    }

    /**
     * Outside re-auth mode it starts AuthPersonActivity with the name and leaves this screen open.
     * In re-auth mode it first asks for a reason in a dialog.
     */
    private void choose(final String craftName) {
        if (!isReAuth) {
            AuthPersonActivity.start(this, craftName);
            return;
        }
        final InputDialog dialog = new InputDialog(this);
        dialog.setTitle("修改为：" + craftName);
        dialog.setHint("请填写修改原因");
        dialog.setEmptyMessage("请填写原因");
        dialog.setGrayButtonListener("取消", null);
        dialog.setGreenButtonListener("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Sends the user id, the new craft name and the typed reason. Only success sets
                // RESULT_OK and closes the screen; on failure the list stays because it is not
                // empty.
                performRxRequest(RestClient.create(UserApi.class)
                        .editUserAuth(UserKeeper.getInstance().getMUId(), craftName, dialog.getInput())
                        .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(CraftActivity.this))
                        .subscribe(new ObjectSubscriber<BaseEntity>(CraftActivity.this) {
                            @Override
                            protected void onSuccess(BaseEntity entity) {
                                ToastHelper.showToast("提交成功，等待审核~");
                                setResult(RESULT_OK);
                                finish();
                            }
                        }));
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold; a cancelled pick or an absent intent does nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_OTHER_CRAFT && data != null) {
            CraftEntity.CraftItemEntity item = (CraftEntity.CraftItemEntity) data.getSerializableExtra("INTENT_EXTRA_DATA");
            // A missing or null INTENT_EXTRA_DATA extra is ignored rather than passed on to
            // choose().
            if (item != null) {
                choose(item.getName());
            }
        }
    }

    /**
     * Shows each item's name in an item_craft row; the other-type flag has no effect on how a row
     * looks.
     */
    private static final class CraftAdapter extends BaseAdapter<CraftEntity.CraftItemEntity, ViewHolder> {

        public CraftAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getLayoutResourceId() {
            return R.layout.item_craft;
        }

        @Override
        protected ViewHolder createViewHolder(View convertView) {
            return new ViewHolder(convertView);
        }

        @Override
        protected void bind(ViewHolder holder, int index) {
            holder.tvItemCraft.setText(getItem(index).getName());
        }
    }

    static final class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_item_craft)
        TextView tvItemCraft;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
