// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider (not served): the
// conversation list handed to loadConversation's callback.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationProvider {

    private final List<ConversationInfo> dataSource = new ArrayList<>();

    public List<ConversationInfo> getDataSource() {
        return dataSource;
    }
}
