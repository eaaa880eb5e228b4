// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo (not served): one
// conversation, named by the peer's id.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

public class ConversationInfo {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
