// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout (not served): the
// message list of a chat, a RecyclerView.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;

public class MessageLayout extends RecyclerView {

    private final MessageListAdapter mAdapter;

    /**
     * Only a code constructor is offered, so unlike TUIKit's MessageLayout this list cannot be
     * inflated from XML, and scrolling to the top loads no older messages.
     */
    public MessageLayout(Context context) {
        super(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setStackFromEnd(true);
        setLayoutManager(manager);
        mAdapter = new MessageListAdapter(this);
        setAdapter(mAdapter);
    }

    public MessageListAdapter getMessageAdapter() {
        return mAdapter;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mAdapter.setOnCustomMessageDrawListener(listener);
    }

    public void scrollToEnd() {
        if (mAdapter.getItemCount() > 0) {
            scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }
}
