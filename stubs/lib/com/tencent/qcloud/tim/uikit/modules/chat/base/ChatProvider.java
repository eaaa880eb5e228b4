// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider (not served): the messages of
// the open chat; a message added here appears in the message list.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatProvider {

    private final List<MessageInfo> dataSource = new ArrayList<>();
    private MessageListAdapter adapter;

    public List<MessageInfo> getDataSource() {
        return dataSource;
    }

    public void setAdapter(MessageListAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Always appends and redraws the whole list, whereas TUIKit's provider takes a flag to put a
     * loaded page of older messages ahead of the current ones.
     */
    public void addMessageList(List<MessageInfo> messages) {
        dataSource.addAll(messages);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addMessageInfo(MessageInfo message) {
        if (message == null) {
            return;
        }
        dataSource.add(message);
        if (adapter != null) {
            adapter.onMessageAdded(dataSource.size() - 1);
        }
    }
}
