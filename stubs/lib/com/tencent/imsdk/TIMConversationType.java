// Stand-in for Tencent IM SDK (v4) com.tencent.imsdk.TIMConversationType, which cannot be had here: the kind of a conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C
}
