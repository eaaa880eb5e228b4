// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter (not served):
// shows the ChatProvider's messages; custom types (MSG_TYPE_CUSTOM up to MSG_TYPE_TIPS, so 129-134 too) are laid
// out by their holder and then drawn by the custom message draw listener.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageListAdapter extends RecyclerView.Adapter<MessageBaseHolder> {

    private final MessageLayout mRecycleView;
    private ChatProvider mProvider;
    private IOnCustomMessageDrawListener mOnCustomMessageDrawListener;

    public MessageListAdapter(MessageLayout recyclerView) {
        mRecycleView = recyclerView;
    }

    public void setDataSource(ChatProvider provider) {
        if (mProvider != null && mProvider != provider) {
            mProvider.setAdapter(null);
        }
        mProvider = provider;
        if (provider != null) {
            provider.setAdapter(this);
        }
        notifyDataSetChanged();
        mRecycleView.scrollToEnd();
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mOnCustomMessageDrawListener = listener;
        notifyDataSetChanged();
    }

    public void onMessageAdded(int position) {
        notifyItemInserted(position);
        mRecycleView.scrollToEnd();
    }

    /**
     * Positions map straight onto the provider's list, whereas TUIKit's adapter keeps position 0
     * for a loading header row and shifts every message down by one.
     */
    public MessageInfo getItem(int position) {
        return mProvider.getDataSource().get(position);
    }

    @Override
    public int getItemCount() {
        return mProvider == null ? 0 : mProvider.getDataSource().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getMsgType();
    }

    @NonNull
    @Override
    public MessageBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MessageBaseHolder.Factory.getInstance(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageBaseHolder holder, int position) {
        MessageInfo msg = getItem(position);
        holder.layoutViews(msg, position);
        if (holder instanceof ICustomMessageViewGroup && mOnCustomMessageDrawListener != null) {
            mOnCustomMessageDrawListener.onDraw((ICustomMessageViewGroup) holder, msg);
        }
    }
}
