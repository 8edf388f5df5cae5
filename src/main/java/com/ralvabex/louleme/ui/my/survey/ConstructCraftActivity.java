/*
 * Lets the user pick one construction craft for a problem and hands it back to the screen that
 * launched this one. load fetches the crafts for problem_id, stores them in a local database table
 * and keeps the list in entities. The search header runs LIKE queries on that table, and clearing
 * the search restores the kept list. Pressing a row's choose button returns that craft and the
 * caller's row position as the activity result, then finishes.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.entity.ConstructCraftEntity;
import com.ralvabex.louleme.ui.base.WebActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerViewHolder;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.database.DBHelper;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class ConstructCraftActivity extends BaseRecyclerActivity {

    /**
     * Problem id, 0 when the extra is absent; it selects which crafts are fetched.
     */
    private int problem_id;
    /**
     * Caller's row index; it is passed back untouched in the result so the caller knows which row
     * the pick belongs to.
     */
    private int parentPosition;
    /**
     * Currently chosen craft id; -1 when absent, which marks no row as chosen.
     */
    private int rc_id;
    private EditText etSearch;
    /**
     * Last list from the server, restored when the search text is cleared; null before the first
     * successful load.
     */
    private List<ConstructCraftEntity.ConstructCraftItemEntity> entities;

    /**
     * Keys here must match the ones onInitView reads.
     */
    public static void startForResult(Activity context, int rc_id, int parentPosition, int problem_id, int requestCode) {
        Intent intent = new Intent(context, ConstructCraftActivity.class);
        intent.putExtra("INTENT_EXTRA_ID", rc_id);
        intent.putExtra("INTENT_EXTRA_POSITION", parentPosition);
        intent.putExtra("INTENT_EXTRA_DATA", problem_id);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitle("施工工艺");
        setDisplayHomeAsUp("返回");
        // One request returns the full list, so paging is turned off.
        setLoadingMoreEnabled(false);
        problem_id = getIntent().getIntExtra("INTENT_EXTRA_DATA", 0);
        rc_id = getIntent().getIntExtra("INTENT_EXTRA_ID", -1);
        parentPosition = getIntent().getIntExtra("INTENT_EXTRA_POSITION", 0);
        View headView = addHeader(R.layout.view_search);
        etSearch = (EditText) headView.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // Quotes are doubled so the search text stays inside the SQL string literal
                    String key = s.toString().replace("'", "''");
                    // Results come from the cached table, so they reflect the last successful
                    // load. For example, typing it's gives the clause craft_name LIKE '%it''s%'.
                    List<ConstructCraftEntity.ConstructCraftItemEntity> list = DBHelper.queryByWhere(ConstructCraftEntity.ConstructCraftItemEntity.class, "craft_name LIKE '%" + key + "%'", null);
                    // Only the adapter data is swapped; entities keeps the full list.
                    mAdapter.setData(list);
                } else {
                    mAdapter.setData(entities);
                }


            }
        });
        addDefaultItemDecoration();
    }

    @Override
    protected BaseRecyclerAdapter<?> onCreateAdapter(List<?> entities) {
        return new ConstructCraftAdapter(entities);
    }

    @Override
    protected Subscription load(int pager) {
        // The page number is ignored; the list arrives in one request.
        return RestClient.create(OrderApi.class)
                .getCraftInfo(problem_id)
                .flatMap(new Func1<ConstructCraftEntity, Observable<ConstructCraftEntity>>() {
                    @Override
                    public Observable<ConstructCraftEntity> call(ConstructCraftEntity entity) {
                        // Cache the crafts locally so the search box can query them
                        DBHelper.deleteByWhere(ConstructCraftEntity.ConstructCraftItemEntity.class, null, null);
                        List<ConstructCraftEntity.ConstructCraftItemEntity> list = entity.getList();
                        // Rows are deleted before the new ones are inserted. An empty or null list
                        // inserts nothing and leaves the table empty.
                        if (list != null && list.size() > 0) DBHelper.insert(list.toArray());
                        // The same entity is passed on unchanged to the subscriber.
                        return Observable.just(entity);
                    }
                })
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<ConstructCraftEntity>(this) {
                    @Override
                    protected void onSuccess(ConstructCraftEntity data) {
                        // Kept so an empty search can restore the full list.
                        entities = data.getList();
                        setLoadSuccess(entities);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        setLoadFailure();
                    }
                });
    }

    @Override
    public int getLastId(Object lastItem) {
        return 0;
    }

    final class ConstructCraftViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.tv_construct_craft_name)
        TextView tvConstructCraftName;
        @BindView(R.id.tv_construct_craft_unit)
        TextView tvConstructCraftUnit;
        @BindView(R.id.btn_construct_craft_choose)
        Button btnConstructCraftChoose;
        @BindView(R.id.btn_construct_craft_standard)
        Button btnConstructCraftStandard;

        public ConstructCraftViewHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    private final class ConstructCraftAdapter extends BaseRecyclerAdapter<ConstructCraftViewHolder> {
        public ConstructCraftAdapter(List<?> data) {
            super(data);
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View view, int viewType) {
            return new ConstructCraftViewHolder(view, viewType);
        }


        @Override
        protected void onBindChildViewHolder(ConstructCraftViewHolder holder, int position) {
            ConstructCraftEntity.ConstructCraftItemEntity entity = (ConstructCraftEntity.ConstructCraftItemEntity) getItem(position);
            holder.tvConstructCraftName.setText(entity.getCraft_name() + "(" + entity.getSpecs() + ")");
            holder.tvConstructCraftUnit.setText(entity.getPrice() + "/" + entity.getUnit());
            // A row shows the filled check style only when a craft was preselected and its id
            // matches. For example, with rc_id 7 only the craft whose id is 7 is marked; with the
            // default -1 no row is marked.
            if (rc_id >= 0 && entity.getRc_id() == rc_id) {
                holder.btnConstructCraftChoose.setText("√");
                holder.btnConstructCraftChoose.setBackgroundResource(R.drawable.btn_common_orange_normal);
                holder.btnConstructCraftChoose.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.btnConstructCraftChoose.setText("确认");
                holder.btnConstructCraftChoose.setBackgroundResource(R.drawable.btn_common_orange_stroke_normal);
                holder.btnConstructCraftChoose.setTextColor(getResources().getColor(R.color.color_c99463_orange));
            }
            // Both buttons share one listener class, which tells them apart by view id.
            holder.btnConstructCraftChoose.setOnClickListener(new OnViewClick(position));
            holder.btnConstructCraftStandard.setOnClickListener(new OnViewClick(position));
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent, int viewType) {
            return R.layout.item_construct_craft;
        }

        private class OnViewClick implements View.OnClickListener {
            private int position;

            public OnViewClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The item is read at click time, so while a search is active it comes from the
                // filtered list.
                ConstructCraftEntity.ConstructCraftItemEntity entity = (ConstructCraftEntity.ConstructCraftItemEntity) getItem(position);
                switch (v.getId()) {
                    case R.id.btn_construct_craft_choose:
                        Intent intent = new Intent();
                        // The whole craft travels in the result intent, so its class must be
                        // Serializable or Parcelable for this putExtra overload.
                        intent.putExtra("INTENT_EXTRA_DATA", entity);
                        intent.putExtra("INTENT_EXTRA_POSITION", parentPosition);
                        // The result is set before finish so the caller receives it in
                        // onActivityResult.
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case R.id.btn_construct_craft_standard:
                        // Opens the craft's standard address in the in-app web screen under a
                        // fixed title.
                        WebActivity.openWeb(ConstructCraftActivity.this, entity.getStandard(), "施工标准");
                        break;
                }
            }
        }
    }
}
