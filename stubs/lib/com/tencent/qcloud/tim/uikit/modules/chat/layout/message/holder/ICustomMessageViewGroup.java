// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup
// (not served): the row a custom message draw listener puts its views into.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {

    /** Adds a view that takes the whole row. */
    void addMessageItemView(View view);

    /** Adds a view shown as the message bubble. */
    void addMessageContentView(View view);
}
