// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit (not served), with the
// project's patched getmCurrentProvider(). Opening a chat loads the kept C2C messages; a sent message is kept by
// ConversationManagerKit and shown.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatManagerKit {

    protected ChatInfo mCurrentChatInfo;
    protected ChatProvider mCurrentProvider;

    public void setCurrentChatInfo(ChatInfo info) {
        mCurrentChatInfo = info;
        mCurrentProvider = new ChatProvider();
        if (info != null && info.getId() != null) {
            mCurrentProvider.addMessageList(ConversationManagerKit.getInstance().getMessages(info.getId()));
        }
    }

    public ChatProvider getmCurrentProvider() {
        return mCurrentProvider;
    }

    public void sendMessage(MessageInfo message, boolean retry) {
        if (message == null || mCurrentChatInfo == null || mCurrentProvider == null) {
            return;
        }
        message.setSelf(true);
        ConversationManagerKit.getInstance().addMessage(mCurrentChatInfo.getId(), message);
        if (!mCurrentProvider.getDataSource().contains(message)) {
            mCurrentProvider.addMessageInfo(message);
        }
    }

    public void destroyChat() {
        mCurrentChatInfo = null;
        mCurrentProvider = null;
    }
}
