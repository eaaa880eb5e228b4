package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Holder built on MessageBaseHolder that also accepts added content and item views through
 * ICustomMessageViewGroup.
 */
public class MessageMySelfHolder extends MessageBaseHolder implements ICustomMessageViewGroup{

    public MessageMySelfHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(MessageInfo msg, final int position) {

    }


    @Override
    public void addMessageContentView(View view) {

    }

    @Override
    public void addMessageItemView(View view) {

    }
}
