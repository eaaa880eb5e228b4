// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.modules.message.MessageInfo (not served): one chat message.
// getExtra() holds the text of a text message; types from MSG_TYPE_CUSTOM (0x80) up are drawn by a custom listener.
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageInfo {

    public static final int MSG_TYPE_TEXT = 0x00;
    public static final int MSG_TYPE_CUSTOM = 0x80;
    public static final int MSG_TYPE_TIPS = 0x100;

    private String id;
    private int msgType;
    private Object extra;
    private boolean self;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
