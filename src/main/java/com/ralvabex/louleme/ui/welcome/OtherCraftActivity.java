/*
 * Lets the user pick one craft item from a list passed in by the caller, and returns it as the
 * activity result. startForResult puts the list in the intent under INTENT_EXTRA_DATA, and
 * onCreate reads it back and shows it through OtherCraftAdapter. When the list is null or empty, a
 * placeholder text is shown instead. Tapping a row puts that item under the same key with
 * RESULT_OK and finishes, so the caller gets its pick with the request code it passed.
 */
package com.ralvabex.louleme.ui.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.entity.CraftEntity;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.view.BaseAdapter;
import com.ralvabex.louleme.view.BaseViewHolder;
import com.cyvario.library.helper.ViewHelper;

import java.util.ArrayList;

public class OtherCraftActivity extends BaseActivity {

    @BindView(R.id.lv_common)
    ListView lvCommon;
    private OtherCraftAdapter mAdapter;

    public static void startForResult(Activity activity, int requestCode, ArrayList<CraftEntity.CraftItemEntity> craftItems) {
        Intent intent = new Intent(activity, OtherCraftActivity.class);
        // The ArrayList goes in as a Serializable extra, which is why onCreate reads it back with
        // getSerializableExtra and a cast.
        intent.putExtra("INTENT_EXTRA_DATA", craftItems);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_craft);
        setDisplayHomeAsUp("返回");
        setTitle("其他身份");
        // Unchecked cast; the extra is null when the activity is started without it, a case the
        // check below handles.
        ArrayList<CraftEntity.CraftItemEntity> craftItems = (ArrayList<CraftEntity.CraftItemEntity>) getIntent().getSerializableExtra("INTENT_EXTRA_DATA");
        mAdapter = new OtherCraftAdapter(this);
        mAdapter.setData(craftItems);
        // The placeholder is built only when there is nothing to list: a centered 14dp text set as
        // the list's empty view.
        if (craftItems == null || craftItems.size() == 0) {
            TextView textView = new TextView(this);
            textView.setText("暂无数据");
            textView.setTextColor(getResources().getColor(R.color.color_4d5054_font));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setGravity(Gravity.CENTER);
            ViewHelper.setEmptyView(lvCommon, textView);
        }
        lvCommon.setAdapter(mAdapter);
        lvCommon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The item comes from the adapter at the tapped position and goes back under the
                // same key used for the input list.
                CraftEntity.CraftItemEntity entity = (CraftEntity.CraftItemEntity) parent.getAdapter().getItem(position);
                intent.putExtra("INTENT_EXTRA_DATA", entity);
                setResult(Activity.RESULT_OK, intent);
                // Finishing right after setResult hands the choice back to the caller.
                finish();
            }
        });
    }

    /**
     * Supplies the row layout and view holder to BaseAdapter and fills each row from the item at
     * its index.
     */
    private static final class OtherCraftAdapter extends BaseAdapter<CraftEntity.CraftItemEntity, ViewHolder> {

        public OtherCraftAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getLayoutResourceId() {
            return R.layout.item_other_craft;
        }

        protected ViewHolder createViewHolder(View convertView) {
            return new ViewHolder(convertView);
        }

        @Override
        protected void bind(ViewHolder holder, int index) {
            CraftEntity.CraftItemEntity entity = getItem(index);
            // Only the item's name is shown in each row.
            holder.tvOtherCraft.setText(entity.getName());
        }

    }

    /**
     * Holds the row's text view; OtherCraftActivity$ViewHolder_ViewBinding fills the field from
     * the row view.
     */
    static final class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_other_craft)
        TextView tvOtherCraft;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
