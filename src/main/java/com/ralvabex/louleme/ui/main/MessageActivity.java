/*
 * Shows the signed-in user's messages in a list. Opening a message shows it in a dialog and marks
 * it read on the server, and a message can be deleted after confirmation. load() fetches the full
 * list in one response and hands it to setLoadSuccess; paging is switched off in onInitView, and
 * getLastId always returns 0. read() and delete() both call changeOrDelMessage, with action 1 to
 * mark read and -1 to delete. Each one sends the subtract broadcast when the message it handled
 * was unread. The adapter binds each row, sends row taps to read() and sends delete-button taps to
 * delete().
 */
package com.ralvabex.louleme.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.MessageApi;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.MessageEntity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerViewHolder;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.view.AlertDialog;
import com.cyvario.library.helper.BroadcastReceiverHelper;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.TimeUtils;

import java.util.List;

import rx.Subscription;

/**
 * 消息中心。点击消息标记为已读并显示全文，删除消息；未读数变化后通知首页刷新角标。
 */
public class MessageActivity extends BaseRecyclerActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitle("消息");
        setDisplayHomeAsUp("返回");
        // Paging stays off because load() ignores lastId and gets every message at once.
        setLoadingMoreEnabled(false);
        addDefaultItemDecoration();
    }

    @Override
    protected BaseRecyclerAdapter<?> onCreateAdapter(List<?> data) {
        return new MessageAdapter(data);
    }

    /**
     * lastId is unused; the request carries only the current user's id.
     */
    @Override
    protected Subscription load(int lastId) {
        // The whole list comes in one response.
        return RestClient.create(MessageApi.class)
                .getMessageList(UserKeeper.getInstance().getMUId())
                .compose(SchedulersCompat.<MessageEntity>applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<MessageEntity>(this) {
                    @Override
                    protected void onSuccess(MessageEntity entity) {
                        // The empty-state text is shown when the returned list is empty.
                        setLoadSuccess(entity.getList(), "暂无消息");
                    }
                });
    }

    @Override
    public int getLastId(Object item) {
        // Always 0, because there is no paging cursor to derive.
        return 0;
    }

    /**
     * MainActivity re-reads the unread count and updates the badge on this broadcast.
     */
    private void sendSubtract() {
        BroadcastReceiverHelper.sendBroadcastReceiver(this, "com.ralvabex.louleme.message.subtract");
    }

    /**
     * The dialog opens in every case, so an already-read message can still be viewed; only an
     * unread one (is_read other than 1) goes on to the server call.
     */
    private void read(final MessageEntity.MessageItemEntity item, final int position) {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setTitle(item.getTitle());
        dialog.setMessage(item.getContent());
        dialog.setPositiveButton("确定", null);
        dialog.show();
        if (item.getIs_read() == 1) {
            return;
        }
        // Action 1 marks the message read. The local item and row change only after the server
        // accepts, so a failed call leaves the unread marker showing.
        performRxRequest(RestClient.create(MessageApi.class)
                .changeOrDelMessage(1, item.getMm_id())
                .compose(SchedulersCompat.<BaseEntity>applySilentAsySchedulers())
                .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        item.setIs_read(1);
                        mAdapter.notifyItemChanged(position);
                        // This is reached only for a message that was unread, so the unread count
                        // drops once per message.
                        sendSubtract();
                    }
                }));
    }

    /**
     * Nothing is sent until the user confirms; action -1 then deletes the message by its mm_id.
     */
    private void delete(final MessageEntity.MessageItemEntity item) {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setMessage("确认删除该消息?");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                performRxRequest(RestClient.create(MessageApi.class)
                        .changeOrDelMessage(-1, item.getMm_id())
                        .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(MessageActivity.this))
                        .subscribe(new ObjectSubscriber<BaseEntity>(MessageActivity.this) {
                            @Override
                            protected void onSuccess(BaseEntity entity) {
                                ToastHelper.showToast("删除成功!");
                                // Deleting a message that was still unread also lowers the unread
                                // count, so the badge broadcast goes out only in that case.
                                if (item.getIs_read() != 1) {
                                    sendSubtract();
                                }
                                // The list is reloaded from the server instead of the row being
                                // removed locally.
                                refresh();
                            }
                        }));
            }
        });
        dialog.show();
    }

    static final class ViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.tv_item_message_title)
        TextView tvItemMessageTitle;
        @BindView(R.id.tv_item_message_time)
        TextView tvItemMessageTime;
        @BindView(R.id.tv_item_message_content)
        TextView tvItemMessageContent;
        @BindView(R.id.tv_item_message_del)
        TextView tvItemMessageDel;
        @BindView(R.id.v_item_message_unread)
        View vItemMessageUnread;

        public ViewHolder(View itemView, int type) {
            super(itemView, type);
        }
    }

    private final class MessageAdapter extends BaseRecyclerAdapter<ViewHolder> {

        MessageAdapter(List<?> data) {
            super(data);
        }

        @Override
        protected void onBindChildViewHolder(ViewHolder holder, int position) {
            // Items are cast to MessageItemEntity, so the list given to setLoadSuccess must hold
            // only that type.
            final MessageEntity.MessageItemEntity item = (MessageEntity.MessageItemEntity) getItem(position);
            holder.tvItemMessageTitle.setText(item.getTitle());
            holder.tvItemMessageContent.setText(item.getContent());
            // c_time is shown with the pattern year-month-day hour:minute.
            holder.tvItemMessageTime.setText(TimeUtils.convertTimeStamp2Str(item.getC_time(), "yyyy-MM-dd HH:mm"));
            // INVISIBLE rather than GONE keeps the marker's space, so the row does not shift when
            // a message becomes read.
            holder.vItemMessageUnread.setVisibility(item.getIs_read() == 1 ? View.INVISIBLE : View.VISIBLE);
            // The listener is set again on every bind, so that a reused holder deletes the item it
            // now shows rather than an earlier one.
            holder.tvItemMessageDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(item);
                }
            });
        }

        @Override
        protected void onItemClick(View view, int position) {
            super.onItemClick(view, position);
            // A negative position is dropped before getItem is called.
            if (position < 0) {
                return;
            }
            read((MessageEntity.MessageItemEntity) getItem(position), position);
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View view, int viewType) {
            return new ViewHolder(view, viewType);
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent, int viewType) {
            return R.layout.item_message;
        }
    }
}
