// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil (not served), with the
// project's patched buildTextMessage(String, int) that builds a local message of the given type.
package com.tencent.qcloud.tim.uikit.modules.message;

import java.util.UUID;

public class MessageInfoUtil {

    /** A text message typed by the user, ready to send. */
    public static MessageInfo buildTextMessage(String message) {
        MessageInfo info = build(message, MessageInfo.MSG_TYPE_TEXT);
        info.setSelf(true);
        return info;
    }

    /** A local message of msgType carrying message as its extra; not from the user. */
    public static MessageInfo buildTextMessage(String message, int msgType) {
        MessageInfo info = build(message, msgType);
        info.setSelf(msgType == MessageInfo.MSG_TYPE_TEXT);
        return info;
    }

    private static MessageInfo build(String message, int msgType) {
        MessageInfo info = new MessageInfo();
        info.setId(UUID.randomUUID().toString());
        info.setMsgType(msgType);
        info.setExtra(message);
        return info;
    }
}
